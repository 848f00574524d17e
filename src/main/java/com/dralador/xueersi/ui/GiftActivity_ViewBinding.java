/*
 * Connects GiftActivity's annotated fields to the views with matching ids and sends clicks on the
 * tvGift view to onViewClicked. unbind clears those fields and the listener, and works only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  /**
   * Kept only so unbind can remove its listener, because the activity has no field for this view.
   */
  private View tvGiftView;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    // Searches the whole window, so the layout must already be set; GiftActivity binds right after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(final GiftActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'tvStudentNumber'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.etGift = Utils.findRequiredViewAsType(source, R.id.etGift, "field 'etGift'", EditText.class);
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.rlFail, "field 'rlFail'", RelativeLayout.class);
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.rlSuccess, "field 'rlSuccess'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvGift, "method 'onViewClicked'");
    tvGiftView = view;
    // The debouncing listener drops a repeat click that arrives right after another, so one tap
    // cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above with IllegalStateException.
    this.target = null;

    target.tvStudentNumber = null;
    target.tvCode = null;
    target.etGift = null;
    target.rlFail = null;
    target.rlSuccess = null;

    tvGiftView.setOnClickListener(null);
    tvGiftView = null;
  }
}
