/*
 * STAND-IN for the PLDroid player library (com.pili.pldroid.player), which cannot be had here:
 * only the members this project calls, handing the playing on to android.media.MediaPlayer.
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
	int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	void onInfo(int what, int extra);
}
