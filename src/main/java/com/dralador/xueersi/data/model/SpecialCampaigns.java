/*
 * A page of SpecialCampaign results with paging metadata: first-page and last-page flags,
 * neighbouring page numbers, start and end indexes, and totals.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class SpecialCampaigns {
    public boolean lastPage;
    public List<SpecialCampaign> result;
    public int pageCount;
    public String unit;
    public int endIndex;
    public int nextPage;
    public int previousPage;
    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int startIndex;
    public boolean firstPage;
}
