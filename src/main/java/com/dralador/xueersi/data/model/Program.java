/*
 * One playable element with identity, text, counters and a Corner overlay. copyWatchRecord refills
 * it from a WatchRecord.
 */
package com.dralador.xueersi.data.model;

public class Program {
    public int elementId;
    public String elementType;
    public String name;
    public String poster;
    public int selectMethod;
    public String description;
    public int vp;
    public int seq;
    public int playTime;
    public int totalCount;
    public Corner corner;


    /**
     * Copies only the seven element fields. selectMethod, playTime, totalCount and corner keep
     * whatever values they held before.
     */
    public void copyWatchRecord(WatchRecord watchRecord) {
        elementId = watchRecord.elementId;
        elementType = watchRecord.elementType;
        name = watchRecord.name;
        poster = watchRecord.poster;
        description = watchRecord.description;
        vp = watchRecord.vp;
        seq = watchRecord.seq;
    }


}
