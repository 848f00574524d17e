/*
 * Wraps the SpecialCampaigns page under specialCampaigns.
 */
package com.dralador.xueersi.data.model;

public class SpecialData {
    public SpecialCampaigns specialCampaigns;
}
