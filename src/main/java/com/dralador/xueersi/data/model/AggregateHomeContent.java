/*
 * Groups one text advertisement with the list of recommended home entries.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class AggregateHomeContent {
    public AdsItem textAd;
    public List<RecommendItem> homeContent;
}
