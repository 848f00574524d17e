/*
 * Live info provider that holds a MediaPlayer. Its getters return stored values, with frame rate
 * starting at -1 and bitrate at 0.
 */
package com.dralador.tracker.provider;

import android.media.MediaPlayer;

public class MediaPlayerLiveInfoProvider implements ILiveInfoProvider {

	private MediaPlayer mediaPlayer;
	private double perSecond = -1;
	private double bitrate = 0;

	public MediaPlayerLiveInfoProvider(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setFramesPerSecond(double perSecond) {
	}

	public void setBitrate(double bitrate) {
	}

	@Override
	public double getFramesPerSecond() {
		return perSecond;
	}

	@Override
	public double getBitrate() {
		return bitrate;
	}
}
