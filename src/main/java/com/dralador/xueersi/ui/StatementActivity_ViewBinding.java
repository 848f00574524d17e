package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

/**
 * Attaches a click handler to btnBack that calls StatementActivity.onViewClicked, and removes that
 * handler on unbind. The button is kept in a field only so unbind can detach the listener from it.
 */
public class StatementActivity_ViewBinding implements Unbinder {
  private StatementActivity target;

  /**
   * Holds the button so unbind can clear its listener.
   */
  private View view2131165231;

  @UiThread
  public StatementActivity_ViewBinding(StatementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementActivity_ViewBinding(final StatementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btnBack is absent from the layout; the string names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view2131165231 = view;
    // DebouncingOnClickListener lets only the first of several rapid clicks through, so repeated
    // presses call onViewClicked once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only target and the listener are released here; a second call throws.
    target = null;

    view2131165231.setOnClickListener(null);
    view2131165231 = null;
  }
}
