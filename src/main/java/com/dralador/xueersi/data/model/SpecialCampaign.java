/*
 * One campaign entry with poster, link, channel and paging fields. createTime is held as a float.
 */
package com.dralador.xueersi.data.model;

public class SpecialCampaign {
    public String name;
    public float createTime;
    public String channelId;
    public String poster;
    public String linkUri;
    public int id;
    public int current;
    public int pageSize;
    public String channelName;
    public int currentPage;
}
