/*
 * Short string keys, four play-type strings, and two mutable static fields for the session ID and
 * IP store info, shared process-wide.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.entity.IpStoreInfo;

public class Constants
{

    /**
     * Every string value in this class is distinct, so any new key must use a string not already
     * listed here.
     */
    public static final String COMMAND_KEY = "gscm";

    public static final String VERSION_KEY = "gsve";

    //hit种类
    public static final String ACTION_KEY = "ac";

    //点击观看的id，有直播ch、点播vd等
    public static final String VIDEOID_KEY = "vd";

    //cookie id
    public static final String COOKIEID_KEY = "v";

    public static final String PAGEURL_KEY = "pu";
    
    public static final String PAGETITLE_KEY = "t";
    
    public static final String PAGEORIGINALURL_KEY = "o";

    public static final String SERIALNUMBER_KEY = "sn";

    //时区
    public static final String TIMEZONE_KEY = "tz";

    //OTV统计的播放视频唯一id
    public static final String PLAYID_KEY = "p";

    //视频卡顿次数
    public static final String STICKTIMES_KEY = "s";

    //视频卡顿时长
    public static final String STICKTIMESPAN_KEY = "ss";

    //视频帧率
    public static final String FRAMERATE_KEY = "fr";

    //视频播放观看时长
    public static final String PLAYACTIVETIME_KEY = "at";

    //视频卡顿次数列表
    public static final String RECENTSTICKTIMES_KEY = "rs";

    //一次播放中视频页面被激活的次数
    public static final String PLAYEDCOUNT_KEY = "pc";

    //视频名字
    public static final String VIDEONAME_KEY = "n";

    //视频原始名字
    public static final String VIDEOORIGINALNAME_KEY = "on";
    
    //视频标签
    public static final String VIDEOTAG_KEY = "tg";

    //视频流uri，失败时使用
    public static final String VIDEOURL_KEY = "u";

    public static final String VIDEOTVCHANNEL_KEY = "ch";
    
    public static final String VIDEOWEBCHANNEL_KEY = "wch";

    //视频播放时长
    public static final String VIDEODURATION_KEY = "d";

    public static final String ERRORMESSAGE_KEY = "e";
    
    //平均帧率
    public static final String AVERAGEFRAMERATE_KEY = "af";
    
    //最近卡顿帧率列表
    public static final String RECENTFLUENCY_KEY = "rf";
    
    //标准清晰度id
    public static final String SDPROFILEID_KEY = "sp";
    
    public static final String FLUENCY_KEY = "fl";
    
    //播放失败标志，1为播放失败，0为播放成功
    public static final String ISPLAYFAILED_KEY = "f";
    
    //观看Loading时间
    public static final String LOADINGTIME_KEY = "l";
    
    //观看码率列表
    public static final String BITRATE_KEY = "r";
    
    //当前观看码率
    public static final String CURRENTBITRATE_KEY = "cr";
    
    //视频观看占比
    public static final String VIEWEDRATE_KEY = "vr";
    
    public static final String ADSCOUNT_KEY = "adc";
    
    //高清profileId
    public static final String VDPROFILEID_KEY = "vp";
    
    public static final String BROWSER_KEY = "bs";
    
    public static final String PLATFORM_KEY = "pf";
    
    public static final String GEOGRAPHY_KEY = "ge";
    
    //上一个播放id，主要是广告、直播、时移等一系列
    public static final String PARENTPLAY_KEY = "pp";
    
    //click映射表，点播回溯，index为点播片段id
    public static final String CVCS_KEY = "cv";
    
    //开始播放是否被bounce
    public static final String ISBOUNCE_KEY = "b";
    
    public static final String ISADVBOUNCED_KEY = "ab";
    
    public static final String BOUNCEDADVID_KEY = "ba";
    
    public static final String FOCUS_KEY = "fo";
    
    //采样率
    public static final String SAMPLINGRATE_KEY = "sr";
    
    //最近卡顿时长列表
    public static final String RECENTSTICKTIMESPAN_KEY = "rss";
    
    public static final String VIDEOEDITOR_KEY = "ed";
    
    public static final String OS_KEY = "os";
    
    public static final String CDN_KEY = "cdn";
    
    public static final String LIVEPLAY = "lvpl";
    
    public static final String VODPLAY = "vopl";
    
    public static final String VIDEOADPLAY = "adpl";
    
    public static final String SHIFTPLAY = "sfpl";
	
	/**
	 * Not final and static, so every user of Constants reads and writes the same value; it is null
	 * until something assigns it.
	 */
	public static String sessionId;
	/**
	 * Likewise shared and null until assigned.
	 */
	public static IpStoreInfo ipStoreInfo;

}
