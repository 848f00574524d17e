/*
 * Wraps the platform MediaPlayer so that each playback step is also reported to a Play object that
 * PlayFactory builds from a play type, an app id, a VideoInfo and an info provider. The lifecycle
 * overrides report a state string to play before calling the base method. Internal listeners
 * registered with the base player report buffering, errors, preparation and seeks, then pass each
 * callback on to the listener the caller stored through the setOn...Listener overrides. play and
 * the internal listeners exist only after the two-argument constructor or setTrackerInfo has run,
 * and resetVideoTracker swaps play for a new one that those same listeners then report to.
 */
package com.dralador.tracker;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.dralador.tracker.entity.LiveMetaInfo;
import com.dralador.tracker.entity.MetaInfo;
import com.dralador.tracker.entity.ShiftMetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.play.Play;
import com.dralador.tracker.play.PlayFactory;
import com.dralador.tracker.provider.IInfoProvider;
import com.dralador.tracker.provider.ILiveInfoProvider;
import com.dralador.tracker.provider.IShiftInfoProvider;
import com.dralador.tracker.provider.IVodInfoProvider;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Date;

/**
 * Every lifecycle override dereferences play, so one of the two setup paths must have run before
 * it is called.
 */
public class OTVMediaPlayer extends MediaPlayer {
	private Context context;

	private IVodInfoProvider mediaProvider;
	private Tracker tracker;

	private VideoInfo videoInfo;
	private IVodInfoProvider vodProvider;
	private IShiftInfoProvider shiftProvider;
	private ILiveInfoProvider liveProvider;
	private Play play;
	private String playType;
	/**
	 * Wall-clock millis of the last seekTo call or seek completion; buffering that starts within
	 * two seconds of it is not reported.
	 */
	private long seekTime;
	/**
	 * False from setup until the internal onPrepared runs; it decides whether an error also ends
	 * the preparing phase as failed.
	 */
	private boolean isPrepared;

	public static final String PLAYTYPE_LIVE = "lvpl";
	public static final String PLAYTYPE_VOD = "vopl";
	public static final String PLAYTYPE_VIDEOAD = "adpl";
	public static final String PLAYTYPE_SHIFT = "sfpl";

	/**
	 * Sent with generalEndPerparing; built from the player on first need unless setMeta or
	 * endPrepared supplied it first.
	 */
	private MetaInfo meta;

	/**
	 * Registers no internal listeners and creates no play, so stored caller listeners receive
	 * nothing until setTrackerInfo runs.
	 */
	public OTVMediaPlayer(Context context) {
		super();
		// A partial wake lock keeps the CPU running during playback; the base player needs the
		// WAKE_LOCK permission for this to take effect.
		setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		this.context = context;

	}

	/**
	 * Ends the current play and builds a fresh play, providers and internal listeners, so the
	 * caller must register its own listeners again after this call.
	 */
	public void setTrackerInfo(TrackerInfo trackerInfo) {
		// Clears the caller's listeners so listeners set for the previous video get no callbacks
		// for the new one.
		this.mBufferingUpdateListener = null;
		this.mCompletionListener = null;
		this.mErrorListener = null;
		this.mInfoListener = null;
		this.mPreparedListener = null;
		this.mSeekCompleteListener = null;
		// The previous play is ended before it is replaced, so its statistics close first.
		if (this.play != null) {
			this.play.endPlay();
		}
		this.play = null;
		// With seekTime at 0, now minus seekTime is far above 2000, so the first buffering start
		// is reported.
		this.seekTime = 0;

		// A null argument keeps tracker, videoInfo and playType from the earlier setup.
		if (trackerInfo != null) {
			this.tracker = trackerInfo.tracker;
			this.videoInfo = trackerInfo.videoInfo;
			this.playType = trackerInfo.playType;
		}

		// The fresh play starts unprepared.
		this.isPrepared = false;
		// The next onPrepared builds meta for the new video.
		this.meta = null;

		IInfoProvider infoProvider = null;
		this.mediaProvider = new IVodInfoProvider() {

			@Override
			public double getPosition() {
				// The base player reports milliseconds; 12500 ms becomes 12.5.
				return getCurrentPosition() / 1000.0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return -1;
			}
		};

		shiftProvider = new IShiftInfoProvider() {

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return 0;
			}

			@Override
			public Date getPosition() {
				// Shift playback reports no position date.
				return null;
			}
		};

		vodProvider = new IVodInfoProvider() {

			@Override
			public double getPosition() {
				return getCurrentPosition() / 1000.0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return -1;
			}
		};

		liveProvider = new ILiveInfoProvider() {

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return 0;
			}
		};

		// Ad playback shares the VOD provider; a type matching no case leaves infoProvider null
		// for PlayFactory.
		switch (this.playType) {
		case PLAYTYPE_LIVE:
			infoProvider = liveProvider;
			break;
		case PLAYTYPE_VOD:
			infoProvider = vodProvider;
			break;
		case PLAYTYPE_SHIFT:
			infoProvider = shiftProvider;
			break;
		case PLAYTYPE_VIDEOAD:
			infoProvider = vodProvider;
			break;
		}

		// tracker must already be set, from this TrackerInfo or an earlier one, or getAppId() throws.
		this.play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(),
				this.videoInfo, infoProvider, this.context);

		// Each internal listener reads play and the m... fields when the callback fires, so later
		// changes to them take effect without registering again.
		internalOnBufferingUpdateListener = new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mBufferingUpdateListener != null) {
					mBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		};

		internalOnCompletionListener = new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.onStateChanged("stopped");
				if (mCompletionListener != null)
					mCompletionListener.onCompletion(mp);
			}
		};

		internalOnErrorListener = new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				// Only two platform error codes get their own name; every other code, and extra,
				// reach play as MEDIA_ERROR_UNKNOWN.
				switch (what) {

				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
					break;

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					play.onError("MEDIA_ERROR_SERVER_DIED");
					break;

				default:
					play.onError("MEDIA_ERROR_UNKNOWN");
					break;

				}
				play.onStateChanged("error_end");

				// Only an error raised before onPrepared closes the preparing phase, and it closes
				// it as failed, whether or not the caller listens for errors. After onPrepared,
				// isPrepared is true and this report is skipped.
				if (!isPrepared) {
					if (meta == null) {
						meta = getMetaInfo(mp);
					}
					play.generalEndPerparing(false, meta);
				}
				if (mErrorListener != null) {
					return mErrorListener.onError(mp, what, extra);
				}

				// By the platform contract, returning false makes the base player also call the
				// completion listener, so play then also receives "stopped".
				return false;
			}

		};

		internalOnInfoListener = new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					// Example: seek done at 10000 ms, buffering at 11500 gives 1500, which is
					// skipped; at 12100 it gives 2100, which is reported.
					if ((System.currentTimeMillis() - seekTime) > 2000) {
						play.onStateChanged("buffering");
					}

					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					play.onStateChanged("playing");
					break;
				}
				if (mInfoListener != null) {
					mInfoListener.onInfo(mp, what, extra);
				}

				// The caller listener's result is dropped; the base player always gets false.
				return false;
			}

		};

		internalOnPreparedListener = new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The caller's listener runs first, so a setMeta call made inside it decides the
				// meta sent below.
				if (mPreparedListener != null) {

					mPreparedListener.onPrepared(mp);

				}
				if (meta == null) {
					meta = getMetaInfo(mp);
				}
				isPrepared = true;

				// The preparing phase opened by prepare or prepareAsync closes as a success here.
				play.generalEndPerparing(true, meta);

			}

		};

		internalOnSeekCompleteListener = new OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Setting seekTime again here starts the two-second buffering window from seek
				// completion, not only from the seekTo call.
				seekTime = System.currentTimeMillis();
				play.onStateChanged("playing");
				if (mSeekCompleteListener != null) {
					mSeekCompleteListener.onSeekComplete(mp);
				}
			}

		};

		// The base setters are called directly because this class's setOn...Listener overrides
		// only store the caller's listener.
		super.setOnBufferingUpdateListener(internalOnBufferingUpdateListener);
		super.setOnCompletionListener(internalOnCompletionListener);
		super.setOnErrorListener(internalOnErrorListener);
		super.setOnInfoListener(internalOnInfoListener);
		super.setOnPreparedListener(internalOnPreparedListener);
		super.setOnSeekCompleteListener(internalOnSeekCompleteListener);
	}

	/**
	 * Does the same setup as setTrackerInfo without ending an earlier play; trackerInfo must be
	 * non-null, since a null tracker makes tracker.getAppId() throw NullPointerException.
	 */
	public OTVMediaPlayer(Context context, TrackerInfo trackerInfo) {
		super();

		setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

		this.mBufferingUpdateListener = null;
		this.mCompletionListener = null;
		this.mErrorListener = null;
		this.mInfoListener = null;
		this.mPreparedListener = null;
		this.mSeekCompleteListener = null;
		this.play = null;
		this.seekTime = 0;
		this.context = context;

		if (trackerInfo != null) {
			this.tracker = trackerInfo.tracker;
			this.videoInfo = trackerInfo.videoInfo;
			this.playType = trackerInfo.playType;
		}

		this.isPrepared = false;

		IInfoProvider infoProvider = null;

		this.mediaProvider = new IVodInfoProvider() {

			@Override
			public double getPosition() {
				return getCurrentPosition() / 1000.0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return -1;
			}
		};

		shiftProvider = new IShiftInfoProvider() {

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return 0;
			}

			@Override
			public Date getPosition() {
				return null;
			}
		};

		vodProvider = new IVodInfoProvider() {

			@Override
			public double getPosition() {
				return getCurrentPosition() / 1000.0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return -1;
			}
		};

		liveProvider = new ILiveInfoProvider() {

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getFramesPerSecond() {
				return 0;
			}
		};

		switch (this.playType) {
		case PLAYTYPE_LIVE:
			infoProvider = liveProvider;
			break;
		case PLAYTYPE_VOD:
			infoProvider = vodProvider;
			break;
		case PLAYTYPE_SHIFT:
			infoProvider = shiftProvider;
			break;
		case PLAYTYPE_VIDEOAD:
			infoProvider = vodProvider;
			break;
		}

		this.play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(),
				this.videoInfo, infoProvider, this.context);

		internalOnBufferingUpdateListener = new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mBufferingUpdateListener != null) {
					mBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		};

		internalOnCompletionListener = new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play.onStateChanged("stopped");
				if (mCompletionListener != null)
					mCompletionListener.onCompletion(mp);
			}
		};

		internalOnErrorListener = new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				switch (what) {

				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
					break;

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					play.onError("MEDIA_ERROR_SERVER_DIED");
					break;

				default:
					play.onError("MEDIA_ERROR_UNKNOWN");
					break;

				}
				play.onStateChanged("error_end");

				// As in setTrackerInfo, an error that arrives before preparation finishes also
				// closes the preparing phase as failed.
				if (!isPrepared) {
					if (meta == null) {
						meta = getMetaInfo(mp);
					}
					play.generalEndPerparing(false, meta);
				}
				if (mErrorListener != null) {
					return mErrorListener.onError(mp, what, extra);
				}

				return false;
			}

		};

		internalOnInfoListener = new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					// Same two-second window as the public onStateChanged.
					if ((System.currentTimeMillis() - seekTime) > 2000) {
						play.onStateChanged("buffering");
					}

					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					play.onStateChanged("playing");
					break;
				}
				if (mInfoListener != null) {
					mInfoListener.onInfo(mp, what, extra);
				}

				return false;
			}

		};

		internalOnPreparedListener = new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mPreparedListener != null) {

					mPreparedListener.onPrepared(mp);

				}
				if (meta == null) {
					meta = getMetaInfo(mp);
				}
				isPrepared = true;

				play.generalEndPerparing(true, meta);

			}

		};

		internalOnSeekCompleteListener = new OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				seekTime = System.currentTimeMillis();
				play.onStateChanged("playing");
				if (mSeekCompleteListener != null) {
					mSeekCompleteListener.onSeekComplete(mp);
				}
			}

		};

		super.setOnBufferingUpdateListener(internalOnBufferingUpdateListener);
		super.setOnCompletionListener(internalOnCompletionListener);
		super.setOnErrorListener(internalOnErrorListener);
		super.setOnInfoListener(internalOnInfoListener);
		super.setOnPreparedListener(internalOnPreparedListener);
		super.setOnSeekCompleteListener(internalOnSeekCompleteListener);

	}

	/**
	 * Plain holder of the three values that setTrackerInfo and the two-argument constructor copy
	 * into the player.
	 */
	public static class TrackerInfo {
		public Tracker tracker;
		public String playType;
		public VideoInfo videoInfo;

		public TrackerInfo(Tracker tracker, String playType,
				VideoInfo videoInfo) {
			this.tracker = tracker;
			this.playType = playType;
			this.videoInfo = videoInfo;
		}

	}

	/**
	 * Updates the current play too, and the stored value is reused when resetVideoTracker or
	 * setTrackerInfo builds the next play.
	 */
	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
		if (this.play != null) {
			this.play.setVideoInfo(videoInfo);
		}
	}

	/**
	 * Because onPrepared builds meta only when it is null, meta set here wins; setTrackerInfo and
	 * resetVideoTracker clear it, so call this after them.
	 */
	public void setMeta(MetaInfo meta) {
		this.meta = meta;
	}

	/**
	 * 结束当前播放统计，并按新的播放类型重新创建
	 */
	public void resetVideoTracker(Context context, String playType,
			VideoInfo videoInfo) {
		// Keeps tracker, the caller's listeners and the internal listeners; only play, meta,
		// isPrepared and the video fields change, and seekTime is not reset.
		if (play != null) {
			play.endPlay();
		}
		IInfoProvider infoProvider = null;

		this.meta = null;
		// The new play is not prepared yet, so an error before its onPrepared reports a failed
		// preparation.
		this.isPrepared = false;
		this.context = context;
		this.videoInfo = videoInfo;
		this.playType = playType;

		// playType must be non-null; the providers are those made by the last setup, and they are
		// still null if only the one-argument constructor ran.
		if (this.playType.equals(PLAYTYPE_LIVE)) {
			infoProvider = liveProvider;
		} else if (this.playType.equals(PLAYTYPE_VOD)) {
			infoProvider = vodProvider;
		} else if (this.playType.equals(PLAYTYPE_SHIFT)) {
			infoProvider = shiftProvider;
		} else if (this.playType.equals(PLAYTYPE_VIDEOAD)) {
			infoProvider = vodProvider;
		}

		// tracker is kept from construction or setTrackerInfo, so it must already be set.
		this.play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(),
				this.videoInfo, infoProvider, this.context);

	}

	/**
	 * True once a tracker has been supplied by either setup path.
	 */
	public boolean isTracker() {
		return tracker != null;
	}

	// 改变播放状态;
	public void onStateChanged(String playStatus) {
		// seek 后 2 秒内的缓冲不上报
		if ("buffering".equals(playStatus))
		{
			// At exactly 2000 ms this check reports, while the internal info listener, which needs
			// more than 2000 ms, does not.
			if ((System.currentTimeMillis() - seekTime) < 2000) {
				return;
			}
		}
		// Unlike the lifecycle overrides, this call is skipped rather than failing when no play
		// exists.
		if (this.play != null) {
			this.play.onStateChanged(playStatus);
		}

	}

	/**
	 * 获取MatedInfo
	 * 
	 * @param mp
	 * @return MetaInfo
	 */
	private MetaInfo getMetaInfo(MediaPlayer mp) {
		// Example: a VOD duration of 90500 ms gives 90 by integer division, and a -1 "unknown"
		// duration gives 0; a type matching no branch returns null.
		MetaInfo meta = null;
		if (this.playType.equals(PLAYTYPE_VIDEOAD)
				|| this.playType.equals(PLAYTYPE_VOD)) {
			meta = new VodMetaInfo();
			((VodMetaInfo) meta).videoDuration = mp.getDuration() / 1000;
		} else if (this.playType.equals(PLAYTYPE_LIVE)) {
			meta = new LiveMetaInfo();
		} else if (this.playType.equals(PLAYTYPE_SHIFT)) {
			meta = new ShiftMetaInfo();
		}
		return meta;

	}

	/**
	 * 暂停播放
	 */
	public void pause() throws IllegalStateException {

		// The state is reported before the base call, so it is sent even if super.pause throws
		// IllegalStateException.
		this.play.onStateChanged("paused");

		super.pause();
	}

	/**
	 * 准备播放资源
	 */
	public void prepare() throws IOException, IllegalStateException {
		// Opens the preparing phase that generalEndPerparing closes, from the internal listeners
		// or endPrepared.
		this.play.beginPerparing();
		this.play.onStateChanged("preparing");
		super.prepare();
	}

	/**
	 * 异步准备播放资源
	 */
	public void prepareAsync() throws IllegalStateException {
		// The outcome arrives later through the internal onPrepared or onError listener.
		this.play.beginPerparing();
		this.play.onStateChanged("preparing");
		super.prepareAsync();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Ends play before the base player is released.
		this.play.endPlay();
		super.release();
	}

	/**
	 * 跳跃到播放到指定的位置
	 */
	public void seekTo(int msec) throws IllegalStateException {
		// Recorded before the base seek so buffering raised by the seek itself falls inside the
		// two-second window.
		this.seekTime = System.currentTimeMillis();

		this.play.onStateChanged("seeking");

		super.seekTo(msec);
	}

	/**
	 * 设置资源
	 */

	public void setDataSource(Context context, Uri uri) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		// The setDataSource overloads delegate unchanged and report nothing to play.
		super.setDataSource(context, uri);
	}

	public void setDataSource(FileDescriptor fd, long offset, long length)
			throws IOException, IllegalArgumentException, IllegalStateException {
		super.setDataSource(fd, offset, length);
	}

	public void setDataSource(FileDescriptor fd) throws IOException,
			IllegalArgumentException, IllegalStateException {
		super.setDataSource(fd);
	}

	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, IllegalStateException {
		super.setDataSource(path);
	}

	/**
	 * 多次播放
	 */
	public void setLooping(boolean looping) {
		// Delegates unchanged and reports nothing to play.
		super.setLooping(looping);
	}

	/**
	 * 自定义回调实现
	 */

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
	/**
	 * The caller's listeners, which the internal listeners call after reporting; null means none.
	 */
	private OnCompletionListener mCompletionListener;
	private OnErrorListener mErrorListener;
	private OnInfoListener mInfoListener;
	private OnPreparedListener mPreparedListener;
	private OnSeekCompleteListener mSeekCompleteListener;

	/**
	 * 注册监听事件
	 */

	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener listener) {
		// Only stores the listener; the internal listener registered with the base player stays in
		// place and forwards to it.
		this.mBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.mCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		this.mErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mInfoListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		this.mPreparedListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		this.mSeekCompleteListener = listener;
	}

	/**
	 * 
	 * 事件实现
	 */
	// Internal Listeners

	private MediaPlayer.OnBufferingUpdateListener internalOnBufferingUpdateListener;
	/**
	 * Registered with the base player by setup and never exposed to callers.
	 */
	private OnCompletionListener internalOnCompletionListener;
	private OnErrorListener internalOnErrorListener;
	private OnInfoListener internalOnInfoListener;
	private OnPreparedListener internalOnPreparedListener;
	private OnSeekCompleteListener internalOnSeekCompleteListener;

	/**
	 * 设置播放状态为开始
	 * 
	 */
	public void start() throws IllegalStateException {
		// Reports "playing" before the base start, so it is sent even if super.start throws.
		this.play.onStateChanged("playing");
		this.setScreenOnWhilePlaying(true);
		super.start();
	}

	/**
	 * 设置播放状态为停止
	 */
	public void stop() throws IllegalStateException {
		// Same "stopped" state the internal completion listener sends.
		this.play.onStateChanged("stopped");
		super.stop();
	}

	/**
	 * 结束准备
	 */
	public void endPrepared(Boolean success, MetaInfo metainfo) {
		// A null metainfo keeps the stored meta; if none is stored either, nothing is reported and
		// the preparing phase stays open, and isPrepared is not changed.
		if (metainfo != null) {
			this.meta = metainfo;
		}
		if (this.meta != null) {
			this.play.generalEndPerparing(success, this.meta);
		}

	}

	// 尝试一次性去记录并发送数据
	public boolean traceEvent(String eventName, String extraInfo,
			String contentType, int times) {
		// Forwards to play and returns its result.
		return this.play.traceEvent(eventName, extraInfo, contentType, times);
	}

	public boolean traceEvent(String eventName, String extraInfo) {
		// The shorter overloads fill "-" for extraInfo and contentType and 1 for times.
		return this.play.traceEvent(eventName, extraInfo, "-", 1);
	}

	public boolean traceEvent(String eventName, int times) {
		return this.play.traceEvent(eventName, "-", "-", times);
	}

	public boolean traceEvent(String eventName) {
		return this.play.traceEvent(eventName, "-", "-", 1);
	}

	// 尝试记录事件，不发送数据
	public int beginEvent(String eventName, String extraInfo,
			String contentType, int times) {
		// Returns play's int result; the shorter overloads use the same "-" and 1 defaults as
		// traceEvent.
		return this.play.beginEvent(eventName, extraInfo, contentType, times);
	}

	public int beginEvent(String eventName, int times) {
		return this.play.beginEvent(eventName, "-", "-", times);
	}

	public void setVisible(boolean visibility) {
		// Only play is told; the base player's output is unchanged.
		this.play.setVisibility(visibility);

	}

	public int beginEvent(String eventName) {
		return this.play.beginEvent(eventName, "-", "-", 1);
	}

	public int beginEvent(String eventName, String extraInfo) {
		return this.play.beginEvent(eventName, extraInfo, "-", 1);
	}

	/**
	 * timerId is handed to play unchanged and its result returned.
	 */
	public boolean endEvent(int timerId) {
		return this.play.endEvent(timerId);
	}

	public int getCurrentBitrate() {
		// Comes from play, not from the base player.
		return this.play.getCurrentBitrate();
	}

	public void startSend() {
		// startSend and stopSend only delegate to play; stopSend also writes an error-level log
		// line.
		this.play.startSend();

	}

	public void stopSend() {
		Log.e("OTVMediaPlayer", "--------------------stopSend");
		this.play.stopSend();
	}

}
