/*
 * Describes a home button by id, name, code, two image strings and integer seq order.
 */
package com.dralador.xueersi.data.model;

public class HomeBtn {

    /**
     * Fixed string values that button fields can be matched against: three camel-case words and
     * one Chinese label.
     */
    public static final String WEITOUPIN = "微投屏";
    public static final String SEARCH = "search";
    public static final String PERSONALCENTER = "personalCenter";
    public static final String COMPANYPROFILE = "companyProfile";


    public int id;
    public String name;
    public String btnCode;
    public String btnImage;
    public String onchangeImage;
    public int seq;
}
