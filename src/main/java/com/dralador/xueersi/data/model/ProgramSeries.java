/*
 * One series entry with Program's fields minus selectMethod and totalCount. WatchRecord copies
 * from it.
 */
package com.dralador.xueersi.data.model;

public class ProgramSeries {
    public int elementId;
    public String elementType;
    public String name;
    public String poster;
    public String description;
    public int vp;
    public int seq;
    public int playTime;
    public Corner corner;

}
