/*
 * Wires SerialSelectActivity's @BindView fields to views in its layout and clears them again. The
 * one-argument constructor searches from the activity window's decor view and delegates to the
 * two-argument one, which looks up each id and casts it to the field's type. unbind nulls every
 * field the constructor set and drops its reference to the activity, so it can succeed only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.MainUpView;

public class SerialSelectActivity_ViewBinding implements Unbinder {
  private SerialSelectActivity target;

  @UiThread
  public SerialSelectActivity_ViewBinding(SerialSelectActivity target) {
    // The decor view is the window's root, so any id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SerialSelectActivity_ViewBinding(SerialSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mMainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mMainUpView'", MainUpView.class);
    // The twelve tiles must all exist in the layout, because initView puts every one of them into
    // the grid and the index map.
    target.mSerialOne = Utils.findRequiredViewAsType(source, R.id.serial_one, "field 'mSerialOne'", RelativeLayout.class);
    target.mSerialTwo = Utils.findRequiredViewAsType(source, R.id.serial_two, "field 'mSerialTwo'", RelativeLayout.class);
    target.mSerialThree = Utils.findRequiredViewAsType(source, R.id.serial_three, "field 'mSerialThree'", RelativeLayout.class);
    target.mSerialFour = Utils.findRequiredViewAsType(source, R.id.serial_four, "field 'mSerialFour'", RelativeLayout.class);
    target.mSerialFive = Utils.findRequiredViewAsType(source, R.id.serial_five, "field 'mSerialFive'", RelativeLayout.class);
    target.mSerialSix = Utils.findRequiredViewAsType(source, R.id.serial_six, "field 'mSerialSix'", RelativeLayout.class);
    target.mSerialSeven = Utils.findRequiredViewAsType(source, R.id.serial_seven, "field 'mSerialSeven'", RelativeLayout.class);
    target.mSerialEight = Utils.findRequiredViewAsType(source, R.id.serial_eight, "field 'mSerialEight'", RelativeLayout.class);
    target.mSerialNine = Utils.findRequiredViewAsType(source, R.id.serial_nine, "field 'mSerialNine'", RelativeLayout.class);
    target.mSerialTen = Utils.findRequiredViewAsType(source, R.id.serial_ten, "field 'mSerialTen'", RelativeLayout.class);
    target.mSerialEleven = Utils.findRequiredViewAsType(source, R.id.serial_eleven, "field 'mSerialEleven'", RelativeLayout.class);
    target.mSerialTwelve = Utils.findRequiredViewAsType(source, R.id.serial_twelve, "field 'mSerialTwelve'", RelativeLayout.class);
    target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrow_up, "field 'arrowUp'", ImageView.class);
    target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SerialSelectActivity target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call hits the check above even though
    // the fields below are still being nulled.
    this.target = null;

    // From here on the activity's view fields are null and must not be used.
    target.mBackgroundImage = null;
    target.mMainUpView = null;
    target.mSerialOne = null;
    target.mSerialTwo = null;
    target.mSerialThree = null;
    target.mSerialFour = null;
    target.mSerialFive = null;
    target.mSerialSix = null;
    target.mSerialSeven = null;
    target.mSerialEight = null;
    target.mSerialNine = null;
    target.mSerialTen = null;
    target.mSerialEleven = null;
    target.mSerialTwelve = null;
    target.arrowUp = null;
    target.arrowDown = null;
    target.mTitleView = null;
    target.totalCountView = null;
  }
}
