/*
 * Combines a top AdsItem, a list of favorite entries and a list of recommended blocks.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class RecommendItemAggregate {
    public AdsItem topBlock;
    public List<RecommendFavorite> list;
    public List<RecommendItem> recommendList;

}
