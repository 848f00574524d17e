/*
 * A page of SpecialInfo results with page count, page size and current page.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class SpecialInfoData {
    public int pageCount;
    public int pageSize;
    public int currentPage;
    public List<SpecialInfo> result;
}
