/*
 * Focus highlight placed over the view last given to setFocusView or setFocusScaleView. show
 * records that view and calls updateFrame. updateFrame measures the view's scaled rectangle in the
 * parent's coordinates and grows it by the bridge padding and the frame width. It then resizes
 * this view through its layout params and moves it with translation. onLayout repeats the move
 * after a relayout, onDraw strokes the border, and the bridge calls updateFrame when its padding
 * changes.
 */
package com.dralador.xueersi.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

/**
 * The moving focus frame shared by the views of a screen.
 * <p>
 * setFocusView(view, scale) scales the view and places this view over the view's scaled
 * rectangle (as seen in this view's parent, plus the bridge's padding), drawing a 4 px orange
 * frame around it. Visibility rule: setFocusView and setFocusScaleView always make this view
 * VISIBLE; it is hidden only by the screens' own setVisibility(GONE/INVISIBLE) calls (until the
 * next setFocusView), or, for the drawing alone, by getEffectBridge().setVisibleWidget(true),
 * which no screen uses (they all pass false). setUnFocusView only undoes the scale, because a
 * newly focused view is entered before the old one is left.
 * <p>
 * The position is applied through the layout size and a translation from where the parent lays
 * this view out, so it works in any parent; callers bring this view to the front themselves.
 */
public class MainUpView extends View {
    private static final int FRAME_COLOR = 0xFFFF8C00;
    private static final int FRAME_WIDTH = 4;

    private final OpenEffectBridge mEffectBridge = new OpenEffectBridge(this);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Inner views scaled by setFocusScaleView, by the item framed. */
    private final WeakHashMap<View, View> mScaledInner = new WeakHashMap<>();
    /** This view's wanted bounds in its parent: the framed rectangle grown by FRAME_WIDTH. */
    private final Rect mBounds = new Rect();
    /**
     * The last framed view; while it is null, updateFrame, onLayout and onDraw leave this view's
     * placement and drawing as they are.
     */
    private View mFocusView;
    /** Places the frame again after the layout pass, for a view focused before it was laid out. */
    private final ViewTreeObserver.OnGlobalLayoutListener mPlaceWhenLaidOut =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so it runs only once; updateFrame adds it again if the view is
                    // still not laid out.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateFrame();
                }
            };

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE draws only the outline, so the framed view shows through the middle.
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(FRAME_WIDTH);
        mFramePaint.setColor(FRAME_COLOR);
    }

    public OpenEffectBridge getEffectBridge() {
        return mEffectBridge;
    }

    /**
     * Scales view by scale and frames it.
     */
    public void setFocusView(View view, float scale) {
        // Scaled before show so that updateFrame measures the enlarged size.
        view.setScaleX(scale);
        view.setScaleY(scale);
        show(view);
    }

    /**
     * Frames item (unscaled) and scales inner, a view inside it.
     */
    public void setFocusScaleView(View item, View inner, float scale) {
        inner.setScaleX(scale);
        inner.setScaleY(scale);
        mScaledInner.put(item, inner);
        show(item);
    }

    /**
     * Gives view (and the inner view scaled with it by setFocusScaleView) its normal size again.
     * The frame stays where it is.
     */
    public void setUnFocusView(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        View inner = mScaledInner.remove(view);
        if (inner != null) {
            inner.setScaleX(1f);
            inner.setScaleY(1f);
        }
    }

    private void show(View view) {
        mFocusView = view;
        setVisibility(VISIBLE);
        updateFrame();
    }

    /**
     * Places this view over the focused view as it is now.
     */
    void updateFrame() {
        View parent = (View) getParent();
        if (mFocusView == null || parent == null) {
            return;
        }
        // Before its first layout the view has no size or place, so placing waits for the next
        // layout pass.
        if (!mFocusView.isLaidOut()) {
            getViewTreeObserver().addOnGlobalLayoutListener(mPlaceWhenLaidOut);
            return;
        }
        // The window position includes the view's own scale (around its pivot) and its ancestors'.
        int[] viewPos = new int[2];
        int[] parentPos = new int[2];
        mFocusView.getLocationInWindow(viewPos);
        parent.getLocationInWindow(parentPos);
        // Window coordinates minus the parent's, plus the parent's scroll, give coordinates in the
        // parent's content, the space getLeft() uses. E.g. a 200×100 view at left 100, scaled 1.1
        // around its centre, reports left 90 and width 220; with zero padding the bounds run from
        // 86 to 314.
        int left = viewPos[0] - parentPos[0] + parent.getScrollX();
        int top = viewPos[1] - parentPos[1] + parent.getScrollY();
        int width = Math.round(mFocusView.getWidth() * mFocusView.getScaleX());
        int height = Math.round(mFocusView.getHeight() * mFocusView.getScaleY());
        Rect padding = mEffectBridge.getDrawUpRectPadding();
        mBounds.set(left - padding.left - FRAME_WIDTH, top - padding.top - FRAME_WIDTH,
                left + width + padding.right + FRAME_WIDTH, top + height + padding.bottom + FRAME_WIDTH);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params change only when the size does, because setLayoutParams asks for a new
        // layout; a pure move uses translation, which does not.
        if (lp != null && (lp.width != mBounds.width() || lp.height != mBounds.height())) {
            lp.width = mBounds.width();
            lp.height = mBounds.height();
            setLayoutParams(lp);
        }
        // The translation is the gap between the wanted left/top and where the parent laid this
        // view out.
        setTranslationX(mBounds.left - getLeft());
        setTranslationY(mBounds.top - getTop());
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFocusView != null) {
            // The new layout place may differ, so the translation is worked out again against it.
            setTranslationX(mBounds.left - left);
            setTranslationY(mBounds.top - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A hidden widget keeps its size and place; only the stroke is skipped.
        if (mFocusView == null || mEffectBridge.isWidgetHidden()) {
            return;
        }
        // The stroke is centred on a line half its width inside the band it covers: the outer
        // band (just outside the framed view) or, for the up rect, the band over the view's edge.
        float inset = mEffectBridge.isDrawUpRect() ? FRAME_WIDTH * 1.5f : FRAME_WIDTH / 2f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mFramePaint);
    }
}
