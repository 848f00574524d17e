/*
 * Draws one chosen child above its siblings without reordering the row, by overriding
 * bringChildToFront and the drawing order.
 */
package com.dralador.xueersi.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout in which child.bringToFront() only draws that child last (above its scaled-up
 * neighbours); the children keep their places in the row.
 */
public class MainLinearLayout extends LinearLayout {
    private View mFrontChild;

    public MainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void bringChildToFront(View child) {
        mFrontChild = child;
        // Only a redraw: the child list and the layout stay as they are.
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int front = mFrontChild == null ? -1 : indexOfChild(mFrontChild);
        // front is -1 when no child is set or it was removed, and then the drawing order stays
        // normal.
        if (front < 0 || front >= childCount) {
            return i;
        }
        // The front child is drawn last; the others keep their order.
        if (i == childCount - 1) {
            return front;
        }
        // E.g. with 4 children and front at index 1, the children are drawn in the order 0, 2, 3,
        // 1.
        return i < front ? i : i + 1;
    }
}
