/*
 * On-demand info provider that reads the playback position from a MediaPlayer. Frame rate and
 * bitrate getters return stored defaults of -1 and 0.
 */
package com.dralador.tracker.provider;

import android.media.MediaPlayer;

public class MediaPlayerVodInfoProvider implements IVodInfoProvider {
	private MediaPlayer mediaPlayer;
	private double perSecond = -1;
	private double bitrate = 0;

	public MediaPlayerVodInfoProvider(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	// 播放位置（秒），无法获取时为-1
	@Override
	public double getPosition() {
		if (mediaPlayer != null) {
			int position;
			try {
				// Any exception thrown here, such as from a player in the wrong state, becomes -1.
				position = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				return -1.0;
			}
			// Milliseconds to seconds, e.g. 2500 ms gives 2.5.
			return position / 1000.0;
		} else {
			return -1;
		}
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
