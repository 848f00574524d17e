/*
 * Wraps one PLMediaPlayer behind the IOTVPlayer2 interface, so callers depend on the interface and
 * not on the player library. Every method passes its arguments unchanged to the same player
 * instance and keeps no state of its own. Playback state, listeners and thrown exceptions all
 * belong to the player. A call the player does not allow in its current state surfaces as the
 * IllegalStateException that the methods declare.
 */
package com.dralador.baseplayer;

import android.content.Context;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;

/**
 * {@link IOTVPlayer2} over a PLMediaPlayer: every call and listener is handed on to it.
 */
public class OTVPlayer2 implements IOTVPlayer2 {

	/**
	 * Created once in the constructor and never reassigned here; it is protected so a subclass can
	 * reach player calls that the interface does not expose.
	 */
	protected PLMediaPlayer mMediaPlayer;

	public OTVPlayer2(Context context) {
		mMediaPlayer = new PLMediaPlayer(context);
	}

	@Override
	public long getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	@Override
	public boolean isLooping() {
		return mMediaPlayer.isLooping();
	}

	@Override
	public void pause() throws IllegalStateException {
		mMediaPlayer.pause();
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		// Returns before preparation ends; readiness is reported later through the listener set
		// with setOnPreparedListener.
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void start() throws IllegalStateException {
		mMediaPlayer.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		mMediaPlayer.stop();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		// msec is a position in milliseconds, handed on as is.
		mMediaPlayer.seekTo(msec);
	}

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		// path goes to the player untouched, and any failure to use it comes back as one of the
		// declared exceptions.
		mMediaPlayer.setDataSource(path);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
		mMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void setLooping(boolean looping) {
		mMediaPlayer.setLooping(looping);
	}

	@Override
	public void release() {
		// The field still points at the released player afterwards, so no other method of this
		// wrapper should be called after this one.
		mMediaPlayer.release();
	}

	@Override
	public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
		mMediaPlayer.setOnBufferingUpdateListener(listener);
	}

	@Override
	public void setOnCompletionListener(PLOnCompletionListener listener) {
		mMediaPlayer.setOnCompletionListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
		mMediaPlayer.setOnVideoSizeChangedListener(listener);
	}

	@Override
	public void setOnPreparedListener(PLOnPreparedListener listener) {
		mMediaPlayer.setOnPreparedListener(listener);
	}

	@Override
	public void setOnInfoListener(PLOnInfoListener listener) {
		mMediaPlayer.setOnInfoListener(listener);
	}

	@Override
	public void setOnErrorListener(PLOnErrorListener listener) {
		mMediaPlayer.setOnErrorListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
		mMediaPlayer.setOnSeekCompleteListener(listener);
	}

	@Override
	public String getDataSource() {
		return mMediaPlayer.getDataSource();
	}
}
