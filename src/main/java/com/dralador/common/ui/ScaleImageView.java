package com.dralador.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralador.common.R;

/**
 * This view can be highlighted to show the user that the focus is here. The
 * attribute {@link com.dralador.common.R.styleable.ScaleImageView#glowerBg}
 * can be set for the highlighted background resource.
 * <p/>
 * In order to keep the real view's size unchanged, this view is scaled using
 * {@link View#setScaleX(float)} and {@link View#setScaleY(float)}. The real
 * view's size is called actual size.
 */
public class ScaleImageView extends ImageView {
    private static final float DEFAULT_EXPAND_FACTOR = 1.2F;
    private static final int INVALID_RESID = 0;
    private static final String TAG = "ScaleImageView";
    private float mExpandFactor;
    private float mGlowerScaleX;
    private float mGlowerScaleY;

    /**
     * This view's background in a highlighted state.
     */
    private Drawable mGlowerBg;

    /**
     * Tells whether the view is highlighted or not.
     */
    private boolean mIsHighlighted = false;

    /**
     * Original scale factor before any scaling is performed.
     */
    private float mScaleOrigin = 1.0F;

    /**
     * Another view associated with this view in order to layout together. For
     * now, it's mainly used to set margins.
     */
    private int mBindViewResId;

    /**
     * Without attrs, mExpandFactor stays 0, not DEFAULT_EXPAND_FACTOR, until setExpandFactor is
     * called.
     */
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        setCropToPadding(true);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView, defStyle, 0);
        mExpandFactor = typedArray.getFloat(R.styleable.ScaleImageView_expandFactor, DEFAULT_EXPAND_FACTOR);
        mGlowerBg = typedArray.getDrawable(R.styleable.ScaleImageView_glowerBg);
        mBindViewResId = typedArray.getResourceId(R.styleable.ScaleImageView_bindView, INVALID_RESID);
        typedArray.recycle();
        Log.d(TAG, "constructor: mGlowerBg=" + mGlowerBg);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context) {
        this(context, null, 0);
    }

    /**
     * Scale only the view itself to avoid other views' layout intervention.
     *
     * @param sx
     * @param sy
     */
    private void scaleView(float sx, float sy) {
        setScaleX(sx);
        setScaleY(sy);
        Log.d(TAG, "after scale, padding left=" + getPaddingLeft());
        Log.d(TAG, "scaleView(" + sx + ", " + sy + ")");
        Log.d(TAG, "before bringChildToFront");
    }

    /**
     * The scale factor is calculated necessarily to fill the highlighted
     * padding.
     */
    private void calculateGloweredScale() {
        // Needs a laid-out view. With width or height 0 the float division gives Infinity or NaN.
        float w = getWidth();
        float h = getHeight();
        float px = getPaddingLeft() + getPaddingRight();
        float py = getPaddingTop() + getPaddingBottom();
        Log.i(TAG, "w=" + w);
        Log.i(TAG, "h=" + h);
        Log.d(TAG, "px=" + px);
        Log.d(TAG, "py=" + py);
        // Extra scale grows the view over its own padding. For example, w=200, padding 10+10,
        // factor 1.2 gives 1.2 + 20/200 = 1.3.
        mGlowerScaleX = mExpandFactor + px / w;
        mGlowerScaleY = mExpandFactor + py / h;
    }

    /**
     * Highlight the view.
     */
    public void highlight() {
        // Repeated calls are ignored until removeHighlight.
        if (mIsHighlighted) {
            return;
        }
        mIsHighlighted = true;
        if (mGlowerBg != null) {
            setBackground(mGlowerBg);
        }
        calculateGloweredScale();
        scaleView(mGlowerScaleX, mGlowerScaleY);
        // The parent must be a ViewGroup, as the cast below assumes.
        getParent().bringChildToFront(this);
        getParent().requestLayout();
        ((ViewGroup) getParent()).invalidate();
        // The scaled view overhangs half its extra height on each side of its centre. For example,
        // scaleY 1.3 and height 100 give round(0.3*100/2) = 15 px of top margin for the bind view.
        int offset = Math.round((mGlowerScaleY - 1.0F) * getHeight() / 2);
        offsetBindView(offset);

    }

    /**
     * Remove highlight of the view.
     */
    public void removeHighlight() {
        if (!mIsHighlighted) {
            return;
        }
        mIsHighlighted = false;
        // The background and padding are cleared rather than restored. A later highlight therefore
        // scales by mExpandFactor alone.
        setBackgroundResource(0);
        setPadding(0, 0, 0, 0);
        // mScaleOrigin is never changed here, so this always returns to 1.0.
        scaleView(mScaleOrigin, mScaleOrigin);
        offsetBindView(0);
    }

    private void offsetBindView(int offset) {
        if (mBindViewResId == INVALID_RESID) {
            return;
        }
        try {
            // The context must be an Activity, and the bind view must use MarginLayoutParams. Any
            // failure is only printed.
            View bv = ((Activity) getContext()).findViewById(mBindViewResId);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bv.getLayoutParams();
            mlp.topMargin = offset;
            bv.setLayoutParams(mlp);
            // The bind view is raised only while it is pushed down, so it draws above neighbours
            // it overlaps.
            if (offset > 0) {
                bv.getParent().bringChildToFront(bv);
            }
            bv.requestLayout();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setGlowerBg(Drawable glowerBg) {
        mGlowerBg = glowerBg;
    }

    public void setExpandFactor(float expandFactor) {
        mExpandFactor = expandFactor;
    }

    public void setBindViewResId(int resId) {
        mBindViewResId = resId;
    }

    /**
     * Get the bind view of the host view.
     *
     * @return the bind view or null if it is not set.
     */
    public View getBindView() {
        if (mBindViewResId == INVALID_RESID) {
            return null;
        }
        try {
            return ((Activity) getContext()).findViewById(mBindViewResId);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
