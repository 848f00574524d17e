/*
 * Holds one advertisement or block entry. Its public fields carry an id, a target element, display
 * text and image, a button code and an integer render kind.
 */
package com.dralador.xueersi.data.model;

public class AdsItem {
    /**
     * These constants cover the values 2 through 8 for caterenderType.
     */
    public static final int CATERENDER_TYPE_2 = 2;
    public static final int CATERENDER_TYPE_3 = 3;
    public static final int CATERENDER_TYPE_4 = 4;
    public static final int CATERENDER_TYPE_5 = 5;
    public static final int CATERENDER_TYPE_6 = 6;
    public static final int CATERENDER_TYPE_7 = 7;
    public static final int CATERENDER_TYPE_8 = 8;

    public int id;
    public int elementId;
    public String elementType;
    public String blockName;
    public String blockImgPath;
    public String content;
    public String btnCode;
    public int caterenderType;

}
