/*
 * Connects a SubjectInfoActivity to the views of its layout and later cuts that link. The
 * constructor looks up each required view by id inside a source view, casts it and stores it
 * straight into the activity's fields, including eight info panels gathered into one array. unbind
 * then nulls every one of those fields. Binding must happen on the UI thread after the layout is
 * set, and unbind may run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class SubjectInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private SubjectInfoActivity target;

    @UiThread
    public SubjectInfoActivity_ViewBinding(SubjectInfoActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubjectInfoActivity_ViewBinding(SubjectInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, quoting the field name given, when the id is
        // absent from source or the view is not of the requested class, so a layout mismatch
        // surfaces here rather than as a later null.
        target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
        target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
        target.mMediaContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'mMediaContainer'", RelativeLayout.class);
        target.mCurrentPlayView = Utils.findRequiredViewAsType(source, R.id.current_play, "field 'mCurrentPlayView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
        target.mSubjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'mSubjectTitle'", TextView.class);
        target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
        target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
        // Array order follows argument order, so mItemViews[0] is info_one and mItemViews[7] is
        // info_eight; any code indexing this array depends on that order.
        target.mItemViews = Utils.arrayOf(
          Utils.findRequiredViewAsType(source, R.id.info_one, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_two, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_three, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_four, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_five, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_six, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_seven, "field 'mItemViews'", RelativeLayout.class),
          Utils.findRequiredViewAsType(source, R.id.info_eight, "field 'mItemViews'", RelativeLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectInfoActivity target = this.target;
        // A second call fails fast instead of clearing an activity that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this binder stops holding the activity and any later call
        // hits the check above.
        this.target = null;

        // Dropping every view reference means the activity no longer points at these views after
        // unbinding.
        target.mBackgroundImage = null;
        target.mMainUpView = null;
        target.mMediaContainer = null;
        target.mCurrentPlayView = null;
        target.mProgressBar = null;
        target.mSurfaceView = null;
        target.mSubjectTitle = null;
        target.arrowUp = null;
        target.arrowDown = null;
        target.mItemViews = null;
    }
}
