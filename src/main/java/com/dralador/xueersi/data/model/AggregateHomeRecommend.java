/*
 * Wraps a single list of Program entries under recommend.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class AggregateHomeRecommend {
    public List<Program> recommend;
}
