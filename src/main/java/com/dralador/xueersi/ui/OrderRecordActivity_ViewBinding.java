/*
 * Connects an OrderRecordActivity to its three views. The constructor finds each view by id under
 * a source view and stores it in the matching activity field. unbind later sets those fields back
 * to null. Every field counts as required, so a missing id or wrong view type fails at bind time.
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
import com.dralador.xueersi.commonview.CustomRecyclerView;

public class OrderRecordActivity_ViewBinding implements Unbinder {
  private OrderRecordActivity target;

  @UiThread public OrderRecordActivity_ViewBinding(OrderRecordActivity target) {
    // Searches the activity's window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public OrderRecordActivity_ViewBinding(OrderRecordActivity target, View source) {
    this.target = target;

    target.mBackgroundImage =
        Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    target.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'tvStudentNumber'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    OrderRecordActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.recyclerView = null;
    target.tvStudentNumber = null;
  }
}
