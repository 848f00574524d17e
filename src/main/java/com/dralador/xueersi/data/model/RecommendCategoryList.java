/*
 * Holds a list of RecommendCategory entries together with one categoryId.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class RecommendCategoryList {
    public List<RecommendCategory> list;
    public int categoryId;
}
