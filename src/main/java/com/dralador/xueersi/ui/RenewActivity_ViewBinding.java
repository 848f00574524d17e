/*
 * Binds RenewActivity's recycler list, student number text, background image, QR container, QR
 * image and renew button; debounced clicks on the button call target.onViewClicked(). All lookups
 * run under the window's decor view, so setContentView must have run first. unbind() clears the
 * fields and the click listener, and may run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.CustomRecyclerView;

/**
 * Binds RenewActivity's list, texts, QR area and renew button.
 */
public class RenewActivity_ViewBinding implements Unbinder {
  private RenewActivity target;

  /**
   * The button view is held apart from target.btnRenew so its listener can still be removed after
   * the target's fields are nulled.
   */
  private View btnRenewView;

  @UiThread
  public RenewActivity_ViewBinding(RenewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewActivity_ViewBinding(final RenewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    target.tvStudentNumber = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'tvStudentNumber'", TextView.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", ImageView.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.llCode, "field 'llCode'", LinearLayout.class);
    // Looked up once as a plain View because it serves both the field and the click listener, and
    // only then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_renew, "field 'btnRenew' and method 'onViewClicked'");
    target.btnRenew = Utils.castView(view, R.id.btn_renew, "field 'btnRenew'", Button.class);
    btnRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target, which is why unbind must remove it.
        target.onViewClicked();
      }
    });
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewActivity target = this.target;
    // Throws on a second unbind because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvStudentNumber = null;
    target.mBackgroundImage = null;
    target.llCode = null;
    target.btnRenew = null;
    target.ivCode = null;

    // Clearing the listener releases the captured activity from the button.
    btnRenewView.setOnClickListener(null);
    btnRenewView = null;
  }
}
