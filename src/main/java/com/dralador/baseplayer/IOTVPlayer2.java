/*
 * Declares the operations a video player offers: reading position, duration, size and state,
 * driving playback, choosing the source and surface, and registering callbacks whose types come
 * from the PLDroid player library. The playback-control methods declare IllegalStateException, so
 * callers should expect them to fail when the player is in an unsuitable state.
 */
package com.dralador.baseplayer;

import android.view.SurfaceHolder;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;

public  interface  IOTVPlayer2 {
	public long getCurrentPosition();

	public long getDuration();

	public int getVideoHeight();

	public int getVideoWidth();

	public boolean isPlaying();

	public boolean isLooping();

	public void pause() throws IllegalStateException;

	public void prepareAsync() throws IllegalStateException;

	public void start() throws IllegalStateException;

	public void stop() throws IllegalStateException;

	/**
	 * Takes a long position, the same type returned by getCurrentPosition and getDuration.
	 */
	public void seekTo(long msec) throws IllegalStateException;

	/**
	 * IOException is checked, so every caller must catch or declare it.
	 */
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	public void setDisplay(SurfaceHolder sh) throws IllegalStateException;

	public void setScreenOnWhilePlaying(boolean screenOn);

	public void setVolume(float leftVolume, float rightVolume);

	public void setLooping(boolean looping);

	public void release();

	public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener);

	public void setOnCompletionListener(PLOnCompletionListener listener);

	public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener);

	public void setOnPreparedListener(PLOnPreparedListener listener);

	public void setOnInfoListener(PLOnInfoListener listener);

	public void setOnErrorListener(PLOnErrorListener listener);

	public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener);
	/**
	 * Reads back the source that was given to setDataSource.
	 */
	public String	getDataSource();
}
