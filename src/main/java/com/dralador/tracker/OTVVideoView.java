/*
 * Reports the playback lifecycle of a VideoView to a Play object, which PlayFactory builds from a
 * Tracker, a VideoInfo and a play type code. Every constructor installs internal completion, error
 * and prepared listeners on the superclass. The public listener setters only store the client's
 * listeners, which the internal ones call after reporting state to Play. setVideoTracker must run
 * before setVideoURI, start, pause, seekTo, stopPlayback or the event methods, because those use
 * play, and only setVideoTracker assigns it. start launches a Timer that polls every 100 ms to
 * derive playing, paused and buffering states.
 */
package com.dralador.tracker;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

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

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OTVVideoView extends VideoView
{
	
	/**
	 * Created anew by each start; pause, stopPlayback and finalize cancel it. Its task runs on the
	 * Timer's own thread.
	 */
	private Timer bufferTimer;
	/**
	 * Last play state the poller reported; a state is reported only when isPlaying() differs from
	 * this value.
	 */
	private boolean isPlaying;
	/**
	 * Set once a stalled position has been reported as buffering, so the poller reports "playing"
	 * again when the position moves.
	 */
	private boolean isBuffering;
	/**
	 * Position in milliseconds seen on the previous tick; it starts at 0.
	 */
	private long lastPosition;
	
	/**
	 * Handed to Play when preparation ends; when setMeta supplied none, onPrepared builds one on
	 * the first prepare and keeps it for later ones.
	 */
	private MetaInfo meta;
	
	/**
	 * setVideoTracker accepts only these four codes and picks the info provider from them.
	 */
	public static final String	PLAYTYPE_LIVE				= "lvpl";	
	
	public static final String	PLAYTYPE_SHIFT				= "sfpl";
	
	public static final String	PLAYTYPE_VOD 				= "vopl";
	
	public static final String	PLAYTYPE_VIDEOAD			= "adpl";
	
	/**
	 * Poller period in milliseconds, so ten ticks a second.
	 */
	public static final int BUFFERTIMER_DELAY = 100;
	
	/**
	 * Reports "stopped" first, then forwards to the listener given to setOnCompletionListener.
	 */
	private OnCompletionListener internalOnCompletionListener = new OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			play.onStateChanged("stopped");
			if (mCompletionListener != null)
				mCompletionListener.onCompletion(mp);			
		}
	};
	
	private OnErrorListener internalOnErrorListener = new OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Any code other than the two named ones is reported as MEDIA_ERROR_UNKNOWN.
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				play.onError("MEDIA_ERROR_SERVER_DIED");
				break;
			default:
				play.onError("MEDIA_ERROR_UNKNOWN");
			}
			// "error_end" follows the error name whatever the code was.
			play.onStateChanged("error_end");
			
			// The client listener's return value goes back to VideoView, so a client that handled
			// the error stops VideoView's own handling; without a client listener false is returned.
			if (mErrorListener != null)
				return mErrorListener.onError(mp, what, extra);
			
			return false;
		}

		
	};
	
	/**
	 * Builds meta when needed, ends Play's preparing phase, then forwards to the client listener.
	 */
	private OnPreparedListener internalOnPreparedListener = new OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			if(meta == null)
			{
				if(playType.equals(PLAYTYPE_LIVE))
				{
					meta = new LiveMetaInfo();
				}
				else if(playType.equals(PLAYTYPE_VOD))
				{
					// Duration comes in milliseconds and integer division truncates it, so 125400
					// ms gives 125 seconds.
					meta = new VodMetaInfo();
					((VodMetaInfo)meta).videoDuration = mp.getDuration() / 1000;
				}
				else if(playType.equals(PLAYTYPE_SHIFT))
				{
					meta = new ShiftMetaInfo();
				}
				else if(playType.equals(PLAYTYPE_VIDEOAD))
				{
					// Video ads reuse the VOD meta type, along with its duration.
					meta = new VodMetaInfo();
					((VodMetaInfo)meta).videoDuration = mp.getDuration() / 1000;
				}
			}
			
			// meta is still null here when setMeta was never called and the play type matches none
			// of the four codes.
			play.generalEndPerparing(true, meta);
			
			if (mPreparedListener != null)
				mPreparedListener.onPrepared(mp);
			
		}		
	};
	
	/**
	 * Assigned only by setVideoTracker; most public methods forward straight to it.
	 */
	private Play play = null;
	private OnCompletionListener mCompletionListener = null;
	private OnErrorListener mErrorListener = null;
	private OnPreparedListener mPreparedListener = null;
	
	private Tracker tracker = null;
	private VideoInfo videoInfo = null;
	private Context context;
	
	/**
	 * Set from the XML attribute, setPlayType or the three-argument setVideoTracker;
	 * setVideoTracker turns any value other than the four codes into null.
	 */
	private String playType;

	public OTVVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		playType = null;
		// Registered on super because the overriding setters below only store client listeners.
		super.setOnCompletionListener(internalOnCompletionListener);
		super.setOnErrorListener(internalOnErrorListener);
		super.setOnPreparedListener(internalOnPreparedListener);
		// The namespace is null, so the attribute is matched only when written as playtype without
		// a prefix.
		String playTypeAttribute = attrs.getAttributeValue(null,"playtype");
		if(playTypeAttribute != null)
			playType = attrs.getAttributeValue(null,"playtype");
	}
	
	public OTVVideoView(Context context) {
		super(context);
		this.context = context;
		playType = null;
		super.setOnCompletionListener(internalOnCompletionListener);
		super.setOnErrorListener(internalOnErrorListener);
		super.setOnPreparedListener(internalOnPreparedListener);
	}

	public OTVVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		playType = null;
		super.setOnCompletionListener(internalOnCompletionListener);
		super.setOnErrorListener(internalOnErrorListener);
		super.setOnPreparedListener(internalOnPreparedListener);
		String playTypeAttribute = attrs.getAttributeValue(null,"playtype");
		if(playTypeAttribute != null)
			playType = attrs.getAttributeValue(null,"playtype");
	}
	
	/**
	 * If tracker, videoInfo or the play type check fails, it throws IllegalArgumentException and
	 * play keeps its previous value.
	 */
	public void setVideoTracker(Tracker tracker , VideoInfo videoInfo)
	{
		this.tracker = tracker;
		this.videoInfo = videoInfo;
		// An unknown code such as "xyz" becomes null here, so the check below throws.
		if(playType != null && (playType.equals("lvpl") ||playType.equals("sfpl") ||playType.equals("adpl") ||playType.equals("vopl"))){
		}
		else{
			playType = null;
		}
		
		IInfoProvider provider = null;
		if(PLAYTYPE_LIVE.equals(this.playType))
		{
			provider = liveProvider;
		}
		else if(PLAYTYPE_VOD.equals(this.playType))
		{
			provider = vodProvider;
		}
		else if(PLAYTYPE_SHIFT.equals(this.playType))
		{
			provider = shiftProvider;
		}
		else if(PLAYTYPE_VIDEOAD.equals(this.playType))
		{
			// Video ads share the VOD provider, so their position is reported too.
			provider = vodProvider;
		}
		
		// Non-short-circuit & evaluates all three operands, and a single null leads to the
		// exception.
		if((tracker != null) & (videoInfo!= null) & (playType!= null)){
			play = PlayFactory.getPlayInstance(this.playType, tracker.getAppId(), this.videoInfo, provider, context);
		}
		else{
			throw new IllegalArgumentException("Illegal Argument For VideoTracker");
		}	
	}
	
	/**
	 * The given type replaces any value from the XML attribute before validation.
	 */
	public void setVideoTracker(Tracker tracker , VideoInfo videoInfo, String playType)
	{
		this.playType = playType;
		setVideoTracker(tracker,videoInfo);
	}
	
	/**
	 * Takes effect only at the next setVideoTracker, where play is built.
	 */
	public void setPlayType(String playType)
	{
		this.playType = playType;
	}
	
	/**
	 * Only used if set before preparation ends, since onPrepared keeps an existing meta.
	 */
	public void setMeta(MetaInfo meta)
	{
		this.meta = meta;
	}
	
	/**
	 * Unlike the overridden playback methods, this does nothing before setVideoTracker.
	 */
	public void onStateChanged(String stateCode)
	{
		if (play != null)
			play.onStateChanged(stateCode);
	}
	
	@Override
	public void pause() {
		play.onStateChanged("paused");
		super.pause();
		// The poller stops with playback; start() starts a new one.
		if(bufferTimer != null)
		{
			bufferTimer.cancel();
		}
	}

	@Override
	public void seekTo(int msec) {
		// "seeking" is reported before the seek starts.
		play.onStateChanged("seeking");
		super.seekTo(msec);
		// Makes the poller report the play state again on its next tick, ending "seeking".
		isPlaying = false;
	}

	@Override
	public void setMediaController(MediaController controller) {
		super.setMediaController(controller);
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener l) {
		mCompletionListener = l;
	}

	@Override
	public void setOnErrorListener(OnErrorListener l) {
		mErrorListener = l;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener l) {
		mPreparedListener = l;
	}

	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Preparation is begun and reported before the superclass starts loading the URI.
		play.beginPerparing();
		play.onStateChanged("preparing");
		super.setVideoURI(uri);
	}

	@Override
	public void start() {
		// The state is reported at once. Any older poller is cancelled, and the new one ticks with
		// zero delay, so its first tick records the current state and position.
		play.onStateChanged("playing");
		super.start();
		if(bufferTimer != null)
		{
			bufferTimer.cancel();
		}
		bufferTimer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				bufferTimerTick();
			}
		};
		bufferTimer.schedule(task, 0, BUFFERTIMER_DELAY);
	}
	
	// Polled by the buffer timer to report play/pause and buffering state changes.
	private void bufferTimerTick()
	{
		// Runs on the Timer thread, so isPlaying() and getCurrentPosition() are read from there
		// rather than the UI thread.
		if(isPlaying != isPlaying())
		{
			// Remembered, so a state is reported once per change.
			isPlaying = isPlaying();
			if(isPlaying)
			{
				play.onStateChanged("playing");	
			}
			else
			{
				play.onStateChanged("paused");	
			}		
		}
		
		// While playing, a position unchanged since the previous tick is reported as buffering on
		// every tick it persists.
		if(isPlaying() && this.getCurrentPosition() == lastPosition)
		{
			// Example: positions 5000 and 5000 on consecutive ticks report buffering; a later tick
			// at 5100 with isBuffering set reports playing. The first tick after start also
			// reports buffering if the position is still 0.
			play.onStateChanged("buffering");
			isBuffering = true;
		}
		else if(isPlaying() && isBuffering)
		{
			play.onStateChanged("playing");
			isBuffering = false;
		}
		// The position is recorded on every tick.
		lastPosition = this.getCurrentPosition();
	}
	
	@Override
	public void stopPlayback() {
		play.onStateChanged("stopped");
		super.stopPlayback();
		// The poller stops with playback, so its thread no longer holds this view.
		if(bufferTimer != null)
		{
			bufferTimer.cancel();
			bufferTimer = null;
		}
	}

	/**
	 * The shorter overloads fill a missing value or subject with "-" and valid with 1.
	 */
	public boolean traceEvent(String eventType, String eventValue, String subject, int valid){
		return play.traceEvent(eventType, eventValue, subject, valid);
		
	}
	
	public boolean traceEvent(String eventType, String eventValue){
		return play.traceEvent(eventType, eventValue, "-", 1);
	}
	
	public boolean traceEvent(String eventType, int valid){
		return play.traceEvent(eventType, "-", "-", valid);
	}
	
	public boolean traceEvent(String eventType){
		return play.traceEvent(eventType, "-", "-", 1);
	}
	
	/**
	 * The returned id is what endEvent expects.
	 */
	public int beginEvent(String eventType, String eventValue, String subject, int valid){
		return play.beginEvent(eventType, eventValue, subject, valid) ;
	}
	
	public int beginEvent(String eventType, int valid){
		return play.beginEvent(eventType, "-", "-", valid) ;
	}
	
	public int beginEvent(String eventType){
		return play.beginEvent(eventType, "-", "-", 1) ;
	}
	
	public int beginEvent(String eventType, String eventValue){
		return play.beginEvent(eventType, eventValue, "-", 1) ;
	}

	public boolean endEvent(int eventId){
		return play.endEvent(eventId);
	}
	
	/**
	 * Play's result is returned as a Boolean.
	 */
	public Boolean onError(String errorMsg){
		return play.onError(errorMsg);
		
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		// A fallback that stops the poller if stopPlayback was never called.
		if(bufferTimer != null)
		{
			bufferTimer.cancel();
			bufferTimer = null;
		}
		super.finalize();
	}
	
	/**
	 * Reports zero for frame rate and bitrate.
	 */
	ILiveInfoProvider liveProvider = new ILiveInfoProvider() {
		
		@Override
		public double getFramesPerSecond() {
			return 0;
		}
		
		@Override
		public double getBitrate() {
			return 0;
		}
	};
	
	/**
	 * Frame rate is -1. Position converts milliseconds to seconds, so 12345 ms gives 12.345.
	 */
	IVodInfoProvider vodProvider = new IVodInfoProvider() {
		
		@Override
		public double getFramesPerSecond() {
			return -1;
		}
		
		@Override
		public double getPosition() {
			return OTVVideoView.this.getCurrentPosition()/(double)1000;
		}
		
		@Override
		public double getBitrate() {
			return 0;
		}
	};
	
	/**
	 * Position is null, and frame rate and bitrate are zero.
	 */
	IShiftInfoProvider shiftProvider = new IShiftInfoProvider() {
		
		@Override
		public Date getPosition() {
			return null;
		}
		
		@Override
		public double getFramesPerSecond() {
			return 0;
		}
		
		@Override
		public double getBitrate() {
			return 0;
		}
	};
}
