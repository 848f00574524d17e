/*
 * Wires a UserCenterActivity to its layout: it fills the tvNumber and tvVipDate fields and
 * attaches click listeners to four views. All four listeners forward to the activity's
 * onViewClicked, which tells them apart by id. The clickable views are kept in fields only so
 * unbind can detach their listeners. unbind nulls the activity fields, removes each listener and
 * may be called only once.
 */
package com.dralador.xueersi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralador.xueersi.R;

public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the bindings as cleared.
     */
    private UserCenterActivity target;

    /**
     * Held so unbind can remove the listener; the activity has no field for these four views.
     */
    private View tvOrderView;
    private View btnPlayRecordView;
    private View btnCollectView;
    private View btnOrderRecordView;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity target) {
        // Searches the whole window, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tvVipDate, "field 'tvVipDate'", TextView.class);

        // Throws IllegalStateException naming onViewClicked when the id is missing, since the
        // click method would have no view to listen to.
        View viewTvOrder = Utils.findRequiredView(source, R.id.tvOrder, "method 'onViewClicked'");
        this.tvOrderView = viewTvOrder;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // previous one, so a rapid double tap opens one screen rather than two.
        viewTvOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View viewBtnPlayRecord = Utils.findRequiredView(source, R.id.btnPlayRecord, "method 'onViewClicked'");
        this.btnPlayRecordView = viewBtnPlayRecord;
        viewBtnPlayRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View viewBtnCollect = Utils.findRequiredView(source, R.id.btnCollect, "method 'onViewClicked'");
        this.btnCollectView = viewBtnCollect;
        viewBtnCollect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        View viewBtnOrderRecordView = Utils.findRequiredView(source, R.id.btnOrderRecord, "method 'onViewClicked'");
        this.btnOrderRecordView = viewBtnOrderRecordView;
        viewBtnOrderRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the rest so a repeat call hits the check above.
        this.target = null;

        target.tvNumber = null;
        target.tvVipDate = null;

        // Removing the listener drops the view's reference, through the anonymous class, to the
        // activity.
        tvOrderView.setOnClickListener(null);
        tvOrderView = null;
        btnPlayRecordView.setOnClickListener(null);
        btnPlayRecordView = null;
        btnCollectView.setOnClickListener(null);
        btnCollectView = null;
        btnOrderRecordView.setOnClickListener(null);
        btnOrderRecordView = null;
    }
}
