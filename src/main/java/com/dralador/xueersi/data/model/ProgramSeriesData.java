/*
 * A page of ProgramSeries entries with page, pageSize, pageNum and totalCount counters.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class ProgramSeriesData {
    public List<ProgramSeries> list;
    public int page;
    public int pageSize;
    public int pageNum;
    public int totalCount;
}
