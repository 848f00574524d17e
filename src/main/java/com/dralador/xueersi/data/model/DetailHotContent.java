/*
 * Pairs a list of Program entries with one AdsItem advertisement.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class DetailHotContent {
    public List<Program> list;
    public AdsItem advertisement;
}
