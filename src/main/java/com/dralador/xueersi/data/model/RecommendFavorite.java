/*
 * A favorite entry that ties an element id and type to a category, a sequence, a name and an
 * image.
 */
package com.dralador.xueersi.data.model;

public class RecommendFavorite {
    public int elementId;
    public String elementType;
    public int categoryId;
    public int sequence;
    public String elementName;
    public String elementImg;
}
