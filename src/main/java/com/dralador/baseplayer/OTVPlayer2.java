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

	protected PLMediaPlayer mIjkMediaPlayer;

	public OTVPlayer2(Context context) {
		mIjkMediaPlayer = new PLMediaPlayer(context);
	}

	@Override
	public long getCurrentPosition() {
		return mIjkMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mIjkMediaPlayer.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return mIjkMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return mIjkMediaPlayer.getVideoWidth();
	}

	@Override
	public boolean isPlaying() {
		return mIjkMediaPlayer.isPlaying();
	}

	@Override
	public boolean isLooping() {
		return mIjkMediaPlayer.isLooping();
	}

	@Override
	public void pause() throws IllegalStateException {
		mIjkMediaPlayer.pause();
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		mIjkMediaPlayer.prepareAsync();
	}

	@Override
	public void start() throws IllegalStateException {
		mIjkMediaPlayer.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		mIjkMediaPlayer.stop();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		mIjkMediaPlayer.seekTo(msec);
	}

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		mIjkMediaPlayer.setDataSource(path);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
		mIjkMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mIjkMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mIjkMediaPlayer.setVolume(leftVolume, rightVolume);
	}

	@Override
	public void setLooping(boolean looping) {
		mIjkMediaPlayer.setLooping(looping);
	}

	@Override
	public void release() {
		mIjkMediaPlayer.release();
	}

	@Override
	public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
		mIjkMediaPlayer.setOnBufferingUpdateListener(listener);
	}

	@Override
	public void setOnCompletionListener(PLOnCompletionListener listener) {
		mIjkMediaPlayer.setOnCompletionListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
		mIjkMediaPlayer.setOnVideoSizeChangedListener(listener);
	}

	@Override
	public void setOnPreparedListener(PLOnPreparedListener listener) {
		mIjkMediaPlayer.setOnPreparedListener(listener);
	}

	@Override
	public void setOnInfoListener(PLOnInfoListener listener) {
		mIjkMediaPlayer.setOnInfoListener(listener);
	}

	@Override
	public void setOnErrorListener(PLOnErrorListener listener) {
		mIjkMediaPlayer.setOnErrorListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
		mIjkMediaPlayer.setOnSeekCompleteListener(listener);
	}

	@Override
	public String getDataSource() {
		return mIjkMediaPlayer.getDataSource();
	}
}
