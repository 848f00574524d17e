/*
 * Carries header data: logo and background image strings, a button list and a user id.
 */
package com.dralador.xueersi.data.model;

import java.util.List;

public class AggregateHomeHeader {
    public String logo;
    public String bgImg;
    public List<HomeBtn> homeBtn;
    public String userId;
}
