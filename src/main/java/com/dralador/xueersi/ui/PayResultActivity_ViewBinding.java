/*
 * Connects a PayResultActivity to its success and error panels and the order number text. It also
 * routes taps on the back button to the activity's onViewClicked. The button is kept in a field so
 * that unbind can remove its listener as well as clear the three view fields.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Held only so unbind can detach the click listener it set.
   */
  private View btnBack;

  @UiThread public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    target.llPaySuccess = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'llPaySuccess'", LinearLayout.class);
    target.llPayError = Utils.findRequiredViewAsType(source, R.id.ll_pay_error, "field 'llPayError'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.orderNoText, "field 'textView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBack = view;
    // The debouncing listener ignores further taps until the current one has been handled, so
    // onViewClicked is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override @CallSuper public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPaySuccess = null;
    target.llPayError = null;
    target.textView = null;

    // Removing the listener drops the anonymous class's reference to the activity held through
    // target.
    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
