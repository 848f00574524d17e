/*
 * Binds the views of a PlayActivity layout to that activity's view fields, and clears them again
 * on unbind. The constructor looks up sixteen view ids under a root view and stores each one, cast
 * to its widget type, in the matching field. unbind nulls the same fields and may be called only
 * once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class PlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the bindings as cleared.
   */
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set first,
    // or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    // The target is stored before any lookup, so unbind always has an activity to clear.
    this.target = target;

    // Butter Knife throws if an id is missing or its view has another type; the quoted field name
    // goes into that error message.
    target.mMediaSurfaceView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mMediaSurfaceView'", SurfaceView.class);
    target.mPauseImage = Utils.findRequiredViewAsType(source, R.id.pause_image, "field 'mPauseImage'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentPositionTime = Utils.findRequiredViewAsType(source, R.id.current_position_time, "field 'mCurrentPositionTime'", TextView.class);
    target.mDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mDurationTime'", TextView.class);
    target.mSeekState = Utils.findRequiredViewAsType(source, R.id.seek_state, "field 'mSeekState'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mSeekBarPanel = Utils.findRequiredViewAsType(source, R.id.seek_bar_panel, "field 'mSeekBarPanel'", LinearLayout.class);
    target.mSeekBottomPanel = Utils.findRequiredViewAsType(source, R.id.seek_bottom_panel, "field 'mSeekBottomPanel'", LinearLayout.class);
    target.mSeekView = Utils.findRequiredViewAsType(source, R.id.seek_view, "field 'mSeekView'", RelativeLayout.class);
    target.mQuitView = Utils.findRequiredViewAsType(source, R.id.quit_view, "field 'mQuitView'", LinearLayout.class);
    target.mPlayOne = Utils.findRequiredViewAsType(source, R.id.play_one, "field 'mPlayOne'", RelativeLayout.class);
    target.mPlayTwo = Utils.findRequiredViewAsType(source, R.id.play_two, "field 'mPlayTwo'", RelativeLayout.class);
    target.mPlayThree = Utils.findRequiredViewAsType(source, R.id.play_three, "field 'mPlayThree'", RelativeLayout.class);
    target.mWatchRecordContainer = Utils.findRequiredViewAsType(source, R.id.watch_record_container, "field 'mWatchRecordContainer'", RelativeLayout.class);
    target.mRecordTimeView = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTimeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.mMediaSurfaceView = null;
    target.mPauseImage = null;
    target.mSeekBar = null;
    target.mCurrentPositionTime = null;
    target.mDurationTime = null;
    target.mSeekState = null;
    target.mProgressBar = null;
    target.mSeekBarPanel = null;
    target.mSeekBottomPanel = null;
    target.mSeekView = null;
    target.mQuitView = null;
    target.mPlayOne = null;
    target.mPlayTwo = null;
    target.mPlayThree = null;
    target.mWatchRecordContainer = null;
    target.mRecordTimeView = null;
  }
}
