/*
 * A classification entry whose string pageType selects one of two page kinds.
 */
package com.dralador.xueersi.data.model;

public class SpecialItem {
    public int id;
    public String title;
    public String pageType;
    public String iconImg;

    public static enum PageType {
        RECOMMEND,
        SUBJECT
    }


    /**
     * Maps "2" to RECOMMEND and "3" to SUBJECT. Null or any other string also gives RECOMMEND, so
     * the result is never null.
     */
    public PageType getPageType() {
        if ("2".equals(pageType)) {
            return PageType.RECOMMEND;
        } else if ("3".equals(pageType)) {
            return PageType.SUBJECT;
        }
        return PageType.RECOMMEND;
    }
}
