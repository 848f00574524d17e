/*
 * Holds descriptive fields for one video, most of them starting at "-". Two setters normalise a
 * path-like value into at most five parts joined by "~".
 */
package com.dralador.tracker.entity;

public class VideoInfo 
{
    public String VideoID = null;

	public String VideoOriginalName = "-";

	/**
	 * 视频文件片段名称
	 */
	public String VideoName = "-";

	/**
	 * 视频播放源地址
	 */
	public String VideoUrl = "-";

	public String VideoParent;
    public String VideoTag = "-";

	/**
	 * Strips "~", turns "/" into "~", then keeps only the first five parts when there are more.
	 * "a/b/c/d/e/f" becomes "a~b~c~d~e", while "a/b" becomes "a~b". A null value throws
	 * NullPointerException.
	 */
	public void setVideoTag(String value) {
		value = value.replace("~", "");
		String tmp = value.replace("/", "~");
		String[] category = tmp.split("~");
		if (category.length > 5) {
			tmp = category[0];
			for (int i = 1; i<5; i++) {
				tmp += "~" + category[i];
			}
		}
		VideoTag = tmp;
	}

	/**
	 * 频道名称
	 */
    public String VideoTVChannel = "-";

	public String VideoWebChannel = "-";
	/**
	 * Same normalisation as setVideoTag, e.g. "x/y~z" becomes "x~yz".
	 */
	public void setVideoWebChannel(String value) {
		value = value.replace("~", "");
		String tmp = value.replace("/", "~");
		String[] category = tmp.split("~");
		if (category.length > 5) {
			tmp = category[0];
			for (int i = 1; i<5; i++) {
				tmp += "~" + category[i];
			}
		}
		VideoWebChannel = tmp;
	}

	/**
	 * 视频所属 CDN
	 */
	public String Cdn = "-";

    public String VideoFocus;
	public String extendProperty1;
	public String extendProperty2;
	public String extendProperty3;
	public String extendProperty4;
	public String extendProperty5;
	public String extendProperty6;
	public String extendProperty7;
	public String extendProperty8;
	public String extendProperty9;
	public String extendProperty10;
	public String userId;

	/**
	 * Only VideoID is set here. VideoParent, VideoFocus, userId and the extendProperty fields stay
	 * null.
	 */
	public VideoInfo(String videoId) {
		VideoID = videoId;
	}
}
