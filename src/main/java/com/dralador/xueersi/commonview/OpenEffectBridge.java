/*
 * Option holder tied to one MainUpView; each setter stores its value and asks that view to redraw
 * or, for padding, to place the frame again.
 */
package com.dralador.xueersi.commonview;

import android.graphics.Rect;

/**
 * Drawing settings of a MainUpView's focus frame (see MainUpView):
 * <ul>
 * <li>setVisibleWidget(hide): true hides the frame drawing; false (the default, and what every
 * screen sets) draws it.</li>
 * <li>setDrawUpRectEnabled(up): true draws the frame over the framed view's edge (the "up" rect,
 * covering its border); false (the default) draws it just outside the view.</li>
 * <li>setDrawUpRectPadding(padding): moves each edge of the framed rectangle outwards by that many
 * pixels (a negative value moves it inwards).</li>
 * </ul>
 */
public class OpenEffectBridge {
    private final MainUpView mView;
    private boolean mDrawUpRect;
    private boolean mHideWidget;
    private final Rect mUpRectPadding = new Rect();

    /**
     * Package-private, so it is made within this package, as MainUpView does for itself.
     */
    OpenEffectBridge(MainUpView view) {
        mView = view;
    }

    public void setDrawUpRectEnabled(boolean drawUpRect) {
        mDrawUpRect = drawUpRect;
        // Only the drawing changes, so invalidate is enough.
        mView.invalidate();
    }

    public void setVisibleWidget(boolean hide) {
        mHideWidget = hide;
        mView.invalidate();
    }

    public void setDrawUpRectPadding(Rect padding) {
        // The values are copied, so the caller may reuse its Rect; updateFrame runs because the
        // padding changes this view's bounds.
        mUpRectPadding.set(padding);
        mView.updateFrame();
    }

    boolean isDrawUpRect() {
        return mDrawUpRect;
    }

    boolean isWidgetHidden() {
        return mHideWidget;
    }

    Rect getDrawUpRectPadding() {
        // Returns the live Rect, not a copy: changing it moves nothing until the next updateFrame.
        return mUpRectPadding;
    }
}
