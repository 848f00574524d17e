/*
 * Wraps a SpecialInfoData page under specialCampaignsDetail.
 */
package com.dralador.xueersi.data.model;

public class SpecialInfoReq {
    public SpecialInfoData specialCampaignsDetail;
}
