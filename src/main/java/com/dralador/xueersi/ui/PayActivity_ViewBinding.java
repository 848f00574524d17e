/*
 * Connects a PayActivity to four required views: the code image, the uid text, the product name
 * and the price text. The constructor looks each one up by id under the source view and writes it
 * into the activity's field. unbind clears all four and allows only one call.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  @UiThread public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window decor view as the root, which needs setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.codeImg = Utils.findRequiredViewAsType(source, R.id.code_img, "field 'codeImg'", ImageView.class);
    target.uidText = Utils.findRequiredViewAsType(source, R.id.uidText, "field 'uidText'", TextView.class);
    target.product_Name = Utils.findRequiredViewAsType(source, R.id.product_Name, "field 'product_Name'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    PayActivity target = this.target;
    // After the first unbind target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImg = null;
    target.uidText = null;
    target.product_Name = null;
    target.priceText = null;
  }
}
