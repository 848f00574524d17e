/*
 * Declares the media-player contract used by the player classes, modeled on the Android
 * MediaPlayer API and using the ijk IMediaPlayer listener types. It covers setting a data source,
 * preparing and controlling playback, querying position, duration and video size, and registering
 * event listeners. Implementations receive callbacks through the listeners set here.
 */
package com.dralador.baseplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

public interface IOTVPlayer {
	void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
	void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
	/**
	 * The annotation marks this headers overload as needing API level 14 (ICE_CREAM_SANDWICH) or
	 * later.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
	void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

	long getCurrentPosition();

	long getDuration();
	
	String getDataSource();

	void setAudioStreamType(int streamtype);
	void setLooping(boolean looping);
	boolean isLooping();
	boolean isPlaying();
	void setVolume(float leftVolume, float rightVolume);

	int getAudioSessionId();
	MediaInfo getMediaInfo();
	void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);
	void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);
	void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);
	void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);
	void setOnErrorListener(IMediaPlayer.OnErrorListener listener);
	void setOnInfoListener(IMediaPlayer.OnInfoListener listener);
	void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener);
	int getVideoSarNum();
	int getVideoSarDen();

	/**
	 * Preparation is asynchronous; completion is signaled through the listener set with
	 * setOnPreparedListener.
	 */
	void prepareAsync() throws IllegalStateException;
	void start() throws IllegalStateException;
	void stop() throws IllegalStateException;
	void pause() throws IllegalStateException;
	void setDisplay(SurfaceHolder sh) throws IllegalStateException;
	void setScreenOnWhilePlaying(boolean screenOn);
	int getVideoWidth();
	int getVideoHeight();
	/**
	 * The position is given in milliseconds as a long.
	 */
	void seekTo(long msec) throws IllegalStateException;
	void release();
	void reset();
}
