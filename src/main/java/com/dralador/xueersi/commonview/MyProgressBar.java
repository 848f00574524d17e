/*
 * Horizontal ProgressBar whose track and progress colours can be set at run time from colour
 * resources; both setters go through tintLayer.
 */
package com.dralador.xueersi.commonview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download progress bar. setMax and setProgress are ProgressBar's, which may be called
 * from a worker thread (the redraw is posted to the UI thread). The colour setters recolour the
 * layers of the horizontal progress drawable (android:id/background, android:id/progress).
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar horizontal even when the layout
        // gives no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Colours the track with the colour resource colorResId.
     */
    public void setBarBgColor(int colorResId) {
        tintLayer(android.R.id.background, colorResId);
    }

    /**
     * Colours the progress part with the colour resource colorResId.
     */
    public void setBarSeekColor(int colorResId) {
        tintLayer(android.R.id.progress, colorResId);
    }

    private void tintLayer(int layerId, int colorResId) {
        // ContextCompat.getColor resolves the resource the same way on every API level; an id that
        // is not a colour throws.
        int color = ContextCompat.getColor(getContext(), colorResId);
        Drawable drawable = getProgressDrawable();
        if (drawable == null) {
            return;
        }
        // mutate() so that other progress bars sharing the drawable's state keep their colours.
        drawable = drawable.mutate();
        // Layers can be looked up by id only in a LayerDrawable; any other drawable gives null
        // here.
        Drawable layer = drawable instanceof LayerDrawable
                ? ((LayerDrawable) drawable).findDrawableByLayerId(layerId) : null;
        if (layer != null) {
            // SRC_IN keeps the layer's shape and alpha and replaces its colour.
            layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (layerId == android.R.id.progress) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        invalidate();
    }
}
