/*
 * Wraps a single list of Program entries under list.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class RecommendHotAggregate {
    public List<Program> list;
}
