/*
 * A page of RecommendInfo entries with page, pageNum, pageSize and totalCount.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class RecommendInfoList {
    public List<RecommendInfo> list;
    public int page;
    public int pageNum;
    public int pageSize;
    public int totalCount;
}
