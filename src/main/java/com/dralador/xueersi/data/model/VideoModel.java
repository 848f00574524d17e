/*
 * Playback data: a play URL, a VIP flag and two id strings.
 */
package com.dralador.xueersi.data.model;

public class VideoModel {
    public String playUrl;
    public boolean isVip;
    public String abId;
    public String cpId;
}
