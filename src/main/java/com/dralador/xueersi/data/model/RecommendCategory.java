/*
 * A category whose isHot flag picks its layout. Equality compares id alone, so two entries with
 * the same id but different names are equal.
 */
package com.dralador.xueersi.data.model;

public class RecommendCategory {
    public int id;
    public String name;
    public int isHot;

    public enum LayoutType {
        RECOMMEND,
        LIST
    }

    public LayoutType layout;

    /**
     * Maps isHot 1 to RECOMMEND and 0 to LIST, and returns null for any other value such as 2. The
     * layout field is not read here.
     */
    public LayoutType getLayoutType() {
        LayoutType type = null;
        switch (isHot) {
            case 1:
                type = LayoutType.RECOMMEND;
                break;
            case 0:
                type = LayoutType.LIST;
                break;
        }
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        RecommendCategory other = (RecommendCategory) obj;
        return id == other.id;
    }

}
