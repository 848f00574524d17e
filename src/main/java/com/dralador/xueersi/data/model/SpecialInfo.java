/*
 * Campaign detail entry; all four fields, id included, are strings.
 */
package com.dralador.xueersi.data.model;

public class SpecialInfo {
    public String id;
    public String name;
    public String pageSeq;
    public String playUri;
}
