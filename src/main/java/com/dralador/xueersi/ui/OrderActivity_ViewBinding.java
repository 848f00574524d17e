/*
 * Connects OrderActivity's recycler list and protocol button to their views in the window.
 * Debounced clicks on the button go to target.onViewClicked(), and unbind() undoes all of it.
 * Construct it on the main thread after setContentView has run, and call unbind only once.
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

/**
 * Binds OrderActivity's list and protocol button, as OrderActivity2_ViewBinding does.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  /**
   * Kept apart from target.btnProtocol so unbind can still detach the click listener after the
   * target's fields are nulled.
   */
  private View btnProtocolView;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // The ids are looked up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", CustomRecyclerView.class);
    // Looked up once as a plain View because it serves both the field and the click listener, and
    // only then cast to Button.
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
    OrderActivity target = this.target;
    // A second unbind throws rather than passing quietly, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnProtocol = null;

    // The anonymous listener captures target, so removing it stops the button from keeping the
    // activity reachable.
    btnProtocolView.setOnClickListener(null);
    btnProtocolView = null;
  }
}
