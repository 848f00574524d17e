/*
 * Extends OTVPlayer so that each playback state change is also reported to a tracking Play object
 * and to a VideoState callback. The constructor picks an info provider by play type and gets a
 * Play from PlayFactory. It then installs internal listeners on the superclass. App listeners
 * passed to the setOn...Listener overrides are only stored, and the internal listeners call them
 * after reporting. Preparation is reported once through generalEndPerparing, with a MetaInfo that
 * is built lazily and cached in meta. Buffering reported within two seconds of a seek is dropped.
 */
package com.dralador.tracker;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dralador.baseplayer.OTVPlayer;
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

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WMediaPlayer extends OTVPlayer {

  /**
   * These codes choose the info provider in the constructor and resetVideoTracker, and the
   * MetaInfo subtype in getMetaInfo; PLAYTYPE_VIDEOAD is handled the same way as PLAYTYPE_VOD.
   */
  public final static String PLAYTYPE_LIVE = "lvpl";
  public final static String PLAYTYPE_SHIFT = "sfpl";
  public final static String PLAYTYPE_VOD = "vopl";
  public final static String PLAYTYPE_VIDEOAD = "adpl";


  private Tracker vt;
  private Context context;

  private VideoInfo videoInfo;
  private String playType;

  /**
   * Receives the same state strings as play, right after play gets them.
   */
  private VideoState stateChanged;
  
  /**
   * These hold the app's listeners; the internal listeners invoke them, so a null entry means the
   * event is only tracked.
   */
  private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = null;
  private IMediaPlayer.OnCompletionListener mCompletionListener = null;
  private IMediaPlayer.OnErrorListener mErrorListener = null;
  private IMediaPlayer.OnInfoListener mInfoListener = null;
  private IMediaPlayer.OnPreparedListener mPreparedListener = null;
  private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = null;

	/**
	 * Stays false until onPrepared runs; while it is false, an error is reported as a failed
	 * preparation.
	 */
	private boolean isPrePared;

  private Play play = null;
	/**
	 * The time in ms of the last seekTo call or seek completion; the initial 0 puts the buffering
	 * filter window long in the past.
	 */
	private long seekTime = 0;

  /**
   * Bundles the constructor arguments that come from the tracking side: tracker, play type code
   * and video info.
   */
  public static class TrackerInfo {
    public Tracker tracker;
    public String playType;
    public VideoInfo videoInfo;

    public TrackerInfo(Tracker tracker, String playType, VideoInfo videoInfo){
      this.tracker = tracker;
      this.playType = playType;
      this.videoInfo = videoInfo;
    }
  }


  public WMediaPlayer(Context _context, TrackerInfo info){
    this(_context, info, VideoState.NONE);
  }

  public WMediaPlayer(Context _context, TrackerInfo info, VideoState stateChanged){
    super(_context);

    context = _context;
    if(info != null) {
      vt = info.tracker;
      videoInfo = info.videoInfo;
      playType = info.playType;
    }

    this.stateChanged = stateChanged;

    isPrePared = false;

    IInfoProvider mediaProvider = null;

    // This field provider reports position in seconds as a double, so 125900 ms becomes 125.9; the
    // provider handed to the factory is the local chosen by the switch below.
    this.mediaProvider = new IVodInfoProvider(){

      @Override
      public double getFramesPerSecond() {
        return -1;
      }

      @Override
      public double getBitrate(){
        return 0;
      }

      @Override
      public double getPosition() {
        return (double)getCurrentPosition() / 1000;
      }
    };

    // The shift provider reports zero frame rate and bitrate and no position date.
    shiftProvider  = new IShiftInfoProvider() {
      @Override
      public double getFramesPerSecond() {
        return 0;
      }

      @Override
      public double getBitrate(){
        return 0;
      }

      @Override
      public Date getPosition() {
        return null;
      }
    };

    // The VOD provider reports a frame rate of -1, a bitrate of 0 and the current position in
    // seconds.
    vodProvider = new IVodInfoProvider(){
      @Override
      public double getFramesPerSecond() {

        return -1;
      }

      @Override
      public double getBitrate(){
        return 0;
      }

      @Override
      public double getPosition() {
        return (double)getCurrentPosition() / 1000;
      }
    };

    liveProvider = new ILiveInfoProvider() {
      @Override
      public double getFramesPerSecond() {
        return 0;
      }

      @Override
      public double getBitrate(){
        return 0;
      }
    };
    // lvpl maps to the live provider, vopl and adpl to the VOD provider and sfpl to the shift
    // provider; any other code leaves the provider null.
    switch (playType) {
		case PLAYTYPE_LIVE:
			mediaProvider = liveProvider;
			break;
		case PLAYTYPE_VOD:
			mediaProvider = vodProvider;
			break;
		case PLAYTYPE_SHIFT:
			mediaProvider = shiftProvider;
			break;
		case PLAYTYPE_VIDEOAD:
        mediaProvider = vodProvider;
			break;
		}

    // play has to exist before any internal listener fires, because each of them calls it
    // unconditionally.
    play = PlayFactory.getPlayInstance(playType, vt.getAppId(), videoInfo, mediaProvider, context);


    internalOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
      @Override
      public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if(mBufferingUpdateListener != null){
          mBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
      }
    };

    internalOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(IMediaPlayer mp) {
          // Completion is reported as stopped before the app's completion listener runs.
          play.onStateChanged("stopped");
        stateChanged.onStateChanged("stopped");

        if(mCompletionListener != null){
          mCompletionListener.onCompletion(mp);
        }
      }
    };

    internalOnErrorListener = new IMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayer mp, int what, int extra) {
        boolean result = false;
        // The two known error codes are sent by name, and every other code is sent as
        // MEDIA_ERROR_UNKNOWN.
        switch (what) {
          case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            play.onError("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
            break;
          case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
            play.onError("MEDIA_ERROR_SERVER_DIED");
            break;
          default:
        	  play.onError("MEDIA_ERROR_UNKNOWN");
        }
        // error_end is sent after the error detail, then preparation failure if applicable.
        play.onStateChanged("error_end");
        stateChanged.onStateChanged("error_end");

        // An error before onPrepared reports a failed preparation, whether or not an app error
        // listener is set.
        if(!WMediaPlayer.this.isPrePared) {
        	if(meta == null) {
                meta = getMetaInfo(mp);
        	}
        	play.generalEndPerparing(false, meta);
        }
        // The app listener's return value becomes the result; with no app listener it is false.
        if(mErrorListener != null){
          result = mErrorListener.onError(mp, what, extra);
        }

        return result;
      }
    };

    internalOnInfoListener = new IMediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what){
          case IMediaPlayer.MEDIA_INFO_BUFFERING_START:{
             // A buffering start is tracked only when more than 2000 ms have passed since
             // seekTime; with a seek at 10000 ms and buffering at 11500 ms, the difference of 1500
             // is skipped.
             if (System.currentTimeMillis() - seekTime>2000) {
            	 play.onStateChanged("buffering");
            stateChanged.onStateChanged("buffering");
             }
            break;
          }
          case IMediaPlayer.MEDIA_INFO_BUFFERING_END:{
        	play.onStateChanged("playing");
            stateChanged.onStateChanged("playing");
            break;
          }
        }

        if(mInfoListener != null){
          mInfoListener.onInfo(mp, what, extra);
        }

        // The app's onInfo return value is ignored, and false is always returned.
        return false;
      }
    };

    internalOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(IMediaPlayer mp) {
        // The app hears of preparation first; meta is then filled only if setMeta or endPrepared
        // has not already supplied it.
        if(mPreparedListener != null){
          mPreparedListener.onPrepared(mp);
        }
        if(meta == null) {
        	meta = getMetaInfo(mp);
        }
        // isPrePared is set before the report, so errors after this point are no longer treated as
        // failed preparation.
        WMediaPlayer.this.isPrePared = true;
        play.generalEndPerparing(true, meta);
      }
    };
    
    internalOnSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
      @Override
      public void onSeekComplete(IMediaPlayer mp) {
    	  // seekTime is refreshed at completion too, so the two-second buffering window also
    	  // counts from the end of the seek.
    	  seekTime = System.currentTimeMillis();
        play.onStateChanged("playing");
        stateChanged.onStateChanged("playing");
        if(mSeekCompleteListener != null){
          mSeekCompleteListener.onSeekComplete(mp);
        }
      }
    };

    // The internal listeners go to super directly, because the overridden setters below only store
    // app listeners.
    super.setOnBufferingUpdateListener(internalOnBufferingUpdateListener);
    super.setOnCompletionListener(internalOnCompletionListener);
    super.setOnErrorListener(internalOnErrorListener);
    super.setOnInfoListener(internalOnInfoListener);
    super.setOnPreparedListener(internalOnPreparedListener);
    super.setOnSeekCompleteListener(internalOnSeekCompleteListener);
  }

  public void setVideoInfo(VideoInfo videoInfo){
    this.videoInfo = videoInfo;
    if(play != null) {
      play.setVideoInfo(this.videoInfo);
    }
  }

  private IMediaPlayer.OnBufferingUpdateListener internalOnBufferingUpdateListener;

  private IMediaPlayer.OnCompletionListener internalOnCompletionListener;

  private IMediaPlayer.OnErrorListener internalOnErrorListener;

  private IMediaPlayer.OnInfoListener internalOnInfoListener;

  private IMediaPlayer.OnPreparedListener internalOnPreparedListener;

  private IMediaPlayer.OnSeekCompleteListener internalOnSeekCompleteListener;

  private IShiftInfoProvider shiftProvider;

  private IVodInfoProvider vodProvider;
  private IVodInfoProvider mediaProvider;
  private ILiveInfoProvider liveProvider;
  
  /**
   * Cached metadata for the preparation report, set by setMeta or endPrepared or built by
   * getMetaInfo; resetVideoTracker clears it.
   */
  private MetaInfo meta;
  

  public void setMeta(MetaInfo meta) {
	this.meta = meta;
}

/**
 * Ends the current tracking session before creating a new Play for the new source. meta is cleared
 * so the next prepare rebuilds it, and isPrePared so an error before that prepare is reported as a
 * failed preparation.
 */
public void resetVideoTracker(Context _context, String _playType, VideoInfo _videoInfo) {
    play.endPlay();
    meta = null;
    isPrePared = false;
    
    context = _context;
    videoInfo = _videoInfo;
    playType = _playType;
    // The providers created in the constructor are reused, so the new Play reads position from
    // this same player.
    IInfoProvider mediaProvider = null;
    if(playType.equals(PLAYTYPE_LIVE)){
      mediaProvider = liveProvider;
    }else if(playType.equals(PLAYTYPE_VOD)){
      mediaProvider = vodProvider;
    }else if(playType.equals(PLAYTYPE_SHIFT)){
      mediaProvider = shiftProvider;
    }else if(playType.equals(PLAYTYPE_VIDEOAD)){
        mediaProvider = vodProvider;
    }

    play = PlayFactory.getPlayInstance(playType,vt.getAppId(), videoInfo, mediaProvider, context);
  }

  /**
   * External state reports pass through the same seek filter: buffering at 1500 ms after a seek is
   * dropped. Nothing is sent while play is null.
   */
  public void onStateChanged(String state) {
    // buffering reported shortly after a seek is ignored
    if ("buffering".equals(state) && System.currentTimeMillis() - seekTime<2000) {
    	return;
    }
    if(play != null) {
      play.onStateChanged(state);
      stateChanged.onStateChanged(state);
    }
  }
  
  /**
   * VOD and ad types get a VodMetaInfo whose duration is converted from ms to whole seconds by
   * long division (125900 gives 125); live and shift get empty subtypes, and any other type gets
   * null.
   */
  private MetaInfo getMetaInfo(IMediaPlayer mp){
  	MetaInfo _meta = null;
	  if (playType.equals(PLAYTYPE_VIDEOAD) || playType.equals(PLAYTYPE_VOD)) {
		_meta = new VodMetaInfo();
		((VodMetaInfo)_meta).videoDuration = mp.getDuration() / 1000;
	  } else {
		if (playType.equals(PLAYTYPE_LIVE)) {
		  _meta = new LiveMetaInfo();
		}else if (playType.equals(PLAYTYPE_SHIFT)) {
		  _meta = new ShiftMetaInfo();
		}
	  }
	  return _meta;
  }



  /**
   * 暂停
   * @throws IllegalStateException
   */
  @Override
  public void pause() throws IllegalStateException {
    // The state is reported before super.pause, so it is sent even if that call throws.
    play.onStateChanged("paused");
    stateChanged.onStateChanged("paused");
    super.pause();
  }

  @Override
  public void prepareAsync() throws IllegalStateException{
    // This opens preparation tracking in play; generalEndPerparing in onPrepared or onError closes
    // it.
    play.beginPerparing();
    play.onStateChanged("preparing");
    stateChanged.onStateChanged("preparing");
    super.prepareAsync();
  }

  @Override
  public void release(){
    // The tracking session ends before the native player is released.
    play.endPlay();
    super.release();
  }



  /**
   * This takes an int and does not override the long seekTo; it stamps seekTime so the buffering
   * that follows is filtered.
   */
  public void seekTo(int msec) throws IllegalStateException
  {
	seekTime = System.currentTimeMillis();
    play.onStateChanged("seeking");
    stateChanged.onStateChanged("seeking");
    super.seekTo(msec);
  }


  /**
   * The data-source and looping overrides only delegate to the superclass.
   */
  @Override
  public void setDataSource(Context context, Uri uri)
          throws IOException, IllegalArgumentException, SecurityException,
          IllegalStateException {
    super.setDataSource(context, uri);
  }

  @Override
  public void setDataSource(FileDescriptor fd)
          throws IOException, IllegalArgumentException, IllegalStateException {
    super.setDataSource(fd);
  }

  @Override
  public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
    super.setDataSource(path);
  }

  @Override
  public void setLooping(boolean looping) {
    super.setLooping(looping);
  }

  /**
   * The listener setters only store the app listener; the internal one stays registered on the
   * superclass.
   */
  @Override
  public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
    mBufferingUpdateListener = listener;
  }

  @Override
  public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    mCompletionListener = listener;
  }

  @Override
  public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {

    mErrorListener = listener;
  }

  @Override
  public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    mInfoListener = listener;
  }

  @Override
  public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    mPreparedListener = listener;
  }
  
  @Override
  public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    mSeekCompleteListener = listener;
  }

  @Override
  public void start() throws IllegalStateException {
	  play.onStateChanged("playing");
	  stateChanged.onStateChanged("playing");

    // The screen is kept on while playing, and the state is reported before playback actually
    // starts.
    setScreenOnWhilePlaying(true);

    super.start();
  }

  @Override
  public void stop() throws IllegalStateException {
	  play.onStateChanged("stopped");
	  stateChanged.onStateChanged("stopped");

    super.stop();
  }

  /**
   * This lets callers report the preparation result themselves: a non-null argument replaces meta,
   * and with no meta at all nothing is reported.
   */
  public void endPrepared(Boolean isSuccessful, MetaInfo _metaData){
	  if(_metaData != null)
	  meta = _metaData;
	  if(meta != null)
	  play.generalEndPerparing(isSuccessful, meta);
  }
  /**
   * The shorter traceEvent overloads fill missing category and item with "-" and count with 1.
   */
  public boolean traceEvent(String actionName, String category, String itemName, int count){
	  return play.traceEvent(actionName,category,itemName,count);
  }
  public boolean traceEvent(String actionName, String category){
	  return play.traceEvent(actionName,category,"-",1);
  }
  public boolean traceEvent(String actionName, int count){
	  return play.traceEvent(actionName,"-","-",count);
  }
  public boolean traceEvent(String actionName){
	  return play.traceEvent(actionName, "-", "-", 1);
  }
  /**
   * The beginEvent overloads use the same defaults and return the int from play.beginEvent;
   * endEvent takes an int index.
   */
  public int beginEvent(String actionName, String category, String itemName, int count){
	  return play.beginEvent(actionName, category, itemName, count);
  }
  public int beginEvent(String actionName, int count){
	  return play.beginEvent(actionName, "-", "-", count);
  }

  public void setVisible(boolean isShow){
	  play.setVisibility(isShow);
  }
    
  public int beginEvent(String actionName){
	  return play.beginEvent(actionName,"-","-",1);
  }  
  public int beginEvent(String actionName, String category){
	  return play.beginEvent(actionName,category,"-",1);
  }
  public boolean endEvent(int index){
	  return play.endEvent(index);
  }

  /**
   * The bitrate comes from play, not from the info providers, whose bitrate is always 0.
   */
  public int getCurrentBitrate(){
    return play.getCurrentBitrate();
  }

  public void startSend(){
	  play.startSend();
  }
  
  /**
   * The call is logged at error level under the OTVMediaPlayer tag before sending stops.
   */
  public void stopSend(){
	  Log.e("OTVMediaPlayer","--------------------stopSend");
	  play.stopSend();
  }


}
