/*
 * STAND-IN for the PLDroid player library (com.pili.pldroid.player), which cannot be had here:
 * only the members this project calls, handing the playing on to android.media.MediaPlayer.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * A player over android.media.MediaPlayer with PLDroid's forgiving states: start() while
 * preparing starts once prepared, start() while playing changes nothing, setDataSource() on a used
 * player resets it first, and the position and duration are 0 until prepared. Callbacks come on
 * the creating thread's looper.
 */
public class PLMediaPlayer {
	private final MediaPlayer player = new MediaPlayer();
	private String dataSource;
	private boolean prepared;
	private boolean startPending;
	private boolean renderingReported;
	private long prepareBegin;
	private PLOnPreparedListener onPrepared;
	private PLOnCompletionListener onCompletion;
	private PLOnErrorListener onError;
	private PLOnInfoListener onInfo;
	private PLOnBufferingUpdateListener onBufferingUpdate;
	private PLOnSeekCompleteListener onSeekComplete;
	private PLOnVideoSizeChangedListener onVideoSizeChanged;

	public PLMediaPlayer(Context context) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (onPrepared != null) {
					onPrepared.onPrepared((int) (SystemClock.elapsedRealtime() - prepareBegin));
				}
				if (startPending) {
					start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onCompletion != null) {
					onCompletion.onCompletion();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				prepared = false;
				startPending = false;
				return onError != null && onError.onError(what);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (onInfo != null) {
					onInfo.onInfo(what, extra);
				}
				return true;
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (onBufferingUpdate != null) {
					onBufferingUpdate.onBufferingUpdate(percent);
				}
			}
		});
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete();
				}
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (onVideoSizeChanged != null) {
					onVideoSizeChanged.onVideoSizeChanged(width, height);
				}
			}
		});
	}

	public void setDataSource(String path) throws IOException {
		if (dataSource != null) {
			player.reset();
		}
		prepared = false;
		startPending = false;
		renderingReported = false;
		dataSource = path;
		player.setDataSource(path);
	}

	public String getDataSource() {
		return dataSource;
	}

	public void prepareAsync() {
		prepareBegin = SystemClock.elapsedRealtime();
		player.prepareAsync();
	}

	public void start() {
		if (!prepared) {
			startPending = true;
			return;
		}
		startPending = false;
		if (!player.isPlaying()) {
			player.start();
		}
		if (!renderingReported) {
			// The first start after preparing shows the first frame.
			renderingReported = true;
			if (onInfo != null) {
				onInfo.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
			}
		}
	}

	public void pause() {
		startPending = false;
		if (prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public void stop() {
		startPending = false;
		if (prepared) {
			player.stop();
			prepared = false;
		}
	}

	public void release() {
		prepared = false;
		startPending = false;
		player.release();
	}

	public void seekTo(long msec) {
		if (prepared) {
			player.seekTo((int) msec);
		}
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public boolean isLooping() {
		return player.isLooping();
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public void setVolume(float leftVolume, float rightVolume) {
		player.setVolume(leftVolume, rightVolume);
	}

	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public void setOnPreparedListener(PLOnPreparedListener listener) {
		onPrepared = listener;
	}

	public void setOnCompletionListener(PLOnCompletionListener listener) {
		onCompletion = listener;
	}

	public void setOnErrorListener(PLOnErrorListener listener) {
		onError = listener;
	}

	public void setOnInfoListener(PLOnInfoListener listener) {
		onInfo = listener;
	}

	public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
		onBufferingUpdate = listener;
	}

	public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
		onSeekComplete = listener;
	}

	public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
		onVideoSizeChanged = listener;
	}
}
