/*
 * Block entry with id, name, image path and integer caterenderType.
 */
package com.dralador.xueersi.data.model;

public class RecommendAds {
    public int id;
    public String blockName;
    public String blockImgPath;
    public int caterenderType;
}
