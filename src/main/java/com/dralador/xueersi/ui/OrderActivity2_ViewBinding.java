/*
 * Sets OrderActivity2's list and protocol-button fields from the views with matching ids, and
 * sends button clicks through a debouncing listener to onViewClicked. unbind clears both fields
 * and the listener and may run only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;
import com.dralador.xueersi.commonview.CustomRecyclerView;

public class OrderActivity2_ViewBinding implements Unbinder {
  private OrderActivity2 target;

  /**
   * Keeps the button's view so unbind can remove the click listener after the activity's field has
   * been nulled.
   */
  private View btnProtocolView;

  @UiThread
  public OrderActivity2_ViewBinding(OrderActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity2_ViewBinding(final OrderActivity2 target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    // One lookup serves both the field and the click listener. castView then checks that the view
    // is a Button and throws, naming the field, if it is not.
    view = Utils.findRequiredView(source, R.id.btn_protocol, "field 'btnProtocol' and method 'onViewClicked'");
    target.btnProtocol = Utils.castView(view, R.id.btn_protocol, "field 'btnProtocol'", Button.class);
    btnProtocolView = view;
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
    OrderActivity2 target = this.target;
    // target is nulled below, so a second unbind call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnProtocol = null;

    btnProtocolView.setOnClickListener(null);
    btnProtocolView = null;
  }
}
