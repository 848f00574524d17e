/*
 * Element reference with id, type, category, name and image.
 */
package com.dralador.xueersi.data.model;

public class RecommendInfo {
    public int elementId;
    public String elementType;
    public int categoryId;
    public String elementName;
    public String elementImg;
}
