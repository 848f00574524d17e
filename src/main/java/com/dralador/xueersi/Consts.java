/*
 * Shared constant keys for video, program and screen-type data, plus the two values that go with
 * SCREEN_TYPE: 1 for normal and 2 for big.
 */
package com.dralador.xueersi;

public interface Consts {
    String VIDEO_URL = "video_url";
    String VIDEO_TITLE = "video_title";
    String VIDEO_ISVIP = "isVip";

    String PROGRAM_WATCH_RECORD = "program_watch_record";
    String PROGRAM_PROGRAM ="program";
    String PROGRAM_SERIES ="series";
    String PROGRAM_ELEMENT_TYPE = "program_element_type";
    String PROGRAM_ELEMENT_ID = "program_element_id";
    String PROGRAM_SERIES_NAME = "program_series_name";
    String PROGRAM_SERIES_IMG = "program_img";
    String SCREEN_TYPE = "screen_type";
    int SCREEN_TYPE_NORMAL = 1;
    int SCREEN_TYPE_BIG = 2;
    String PROGRAM_SPECIAL_CAMPAIGN="specialCampaign";
}
