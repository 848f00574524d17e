/*
 * Wraps a list of SpecialItem entries, each mapping its pageType through getPageType.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class FirstClassification {
    public List<SpecialItem> list;
}
