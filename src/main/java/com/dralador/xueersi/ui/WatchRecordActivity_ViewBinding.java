/*
 * Binds the views of a WatchRecordActivity by id into the activity's fields, and later clears them
 * again. The constructor looks up seventeen views under a root view, which is the window's decor
 * view by default, and casts each one to its field's type. It also keeps the activity, so that
 * unbind can null the same fields exactly once. Construct it on the UI thread after the activity's
 * layout is set, because every lookup has to succeed.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class WatchRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  private WatchRecordActivity target;

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target) {
    // Uses the decor view as the search root, so an id anywhere in the window's content is found;
    // the layout must already be inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name is only used in that error message.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mItemWatchOne = Utils.findRequiredViewAsType(source, R.id.item_watch_one, "field 'mItemWatchOne'", LinearLayout.class);
    target.mItemWatchTwo = Utils.findRequiredViewAsType(source, R.id.item_watch_two, "field 'mItemWatchTwo'", LinearLayout.class);
    target.mItemWatchThree = Utils.findRequiredViewAsType(source, R.id.item_watch_three, "field 'mItemWatchThree'", LinearLayout.class);
    target.mItemWatchFour = Utils.findRequiredViewAsType(source, R.id.item_watch_four, "field 'mItemWatchFour'", LinearLayout.class);
    target.mItemWatchFive = Utils.findRequiredViewAsType(source, R.id.item_watch_five, "field 'mItemWatchFive'", LinearLayout.class);
    target.mItemWatchSix = Utils.findRequiredViewAsType(source, R.id.item_watch_six, "field 'mItemWatchSix'", LinearLayout.class);
    target.mItemCollectionOne = Utils.findRequiredViewAsType(source, R.id.item_collection_one, "field 'mItemCollectionOne'", LinearLayout.class);
    target.mItemCollectionTwo = Utils.findRequiredViewAsType(source, R.id.item_collection_two, "field 'mItemCollectionTwo'", LinearLayout.class);
    target.mItemCollectionThree = Utils.findRequiredViewAsType(source, R.id.item_collection_three, "field 'mItemCollectionThree'", LinearLayout.class);
    target.mItemCollectionFour = Utils.findRequiredViewAsType(source, R.id.item_collection_four, "field 'mItemCollectionFour'", LinearLayout.class);
    target.mItemCollectionFive = Utils.findRequiredViewAsType(source, R.id.item_collection_five, "field 'mItemCollectionFive'", LinearLayout.class);
    target.mItemCollectionSix = Utils.findRequiredViewAsType(source, R.id.item_collection_six, "field 'mItemCollectionSix'", LinearLayout.class);
    // The custom MainUpView is looked up the same way, so the layout must declare it with that
    // class or a subclass of it.
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    target.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'tvStudentNumber'", TextView.class);
    target.mWatchNoRecord = Utils.findRequiredViewAsType(source, R.id.watch_no_record, "field 'mWatchNoRecord'", ImageView.class);
    target.mWatchNoCollection = Utils.findRequiredViewAsType(source, R.id.watch_no_collection, "field 'mWatchNoCollection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchRecordActivity target = this.target;
    // A second unbind call ends here, because the first call nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so one call is enough to make this binding unusable
    // for another unbind.
    this.target = null;

    // After this the activity's fields are null, so activity code that runs after unbind must not
    // use them.
    target.mBackgroundImage = null;
    target.mItemWatchOne = null;
    target.mItemWatchTwo = null;
    target.mItemWatchThree = null;
    target.mItemWatchFour = null;
    target.mItemWatchFive = null;
    target.mItemWatchSix = null;
    target.mItemCollectionOne = null;
    target.mItemCollectionTwo = null;
    target.mItemCollectionThree = null;
    target.mItemCollectionFour = null;
    target.mItemCollectionFive = null;
    target.mItemCollectionSix = null;
    target.mMainUpView = null;
    target.tvStudentNumber = null;
    target.mWatchNoRecord = null;
    target.mWatchNoCollection = null;
  }
}
