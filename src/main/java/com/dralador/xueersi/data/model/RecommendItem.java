/*
 * A recommendation block with id, name, image, content text, render kind and a target element id
 * and type.
 */
package com.dralador.xueersi.data.model;

public class RecommendItem {

    /**
     * Same 2-to-8 value set as the AdsItem constants, used for caterenderType.
     */
    public static final int CATERENDER_TYPE_2 = 2;
    public static final int CATERENDER_TYPE_3 = 3;
    public static final int CATERENDER_TYPE_4 = 4;
    public static final int CATERENDER_TYPE_5 = 5;
    public static final int CATERENDER_TYPE_6 = 6;
    public static final int CATERENDER_TYPE_7 = 7;
    public static final int CATERENDER_TYPE_8 = 8;

    public int id;
    public String blockName;
    public String blockImgPath;
    public String content;
    public int caterenderType;
    public String elementType;
    public int elementId;

}
