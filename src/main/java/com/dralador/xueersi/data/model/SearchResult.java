/*
 * A page of matching Program entries, with page and pageNum.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class SearchResult {
    public List<Program> list;
    public int page;
    public int pageNum;
}
