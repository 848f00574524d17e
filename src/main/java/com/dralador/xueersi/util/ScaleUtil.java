/*
 * Lazily created singleton that enlarges a view by setting its scale and bringing it in front of
 * its siblings, and resets it to scale 1.
 */
package com.dralador.xueersi.util;

import android.view.View;
import android.view.ViewGroup;

public class ScaleUtil {

    private static final long DEFAULT_TRAN_DUR_ANIM = 200L;

    private static ScaleUtil INSTANCE;

    private ScaleUtil() {
    }

    public static ScaleUtil getInstance() {
        synchronized (ScaleUtil.class) {
            if (INSTANCE == null)
                INSTANCE = new ScaleUtil();
        }
        return INSTANCE;
    }

    public void scaleEnlarge(View v, float scale) {
        v.bringToFront();
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    public void scaleEnlarge(View v, float scaleX, float scaleY) {
        v.bringToFront();
        v.setScaleX(scaleX);
        v.setScaleY(scaleY);
        ((ViewGroup) v.getParent()).invalidate();
    }

    public void scaleReduce(View v) {
        v.setScaleX(1);
        v.setScaleY(1);
        // Resetting also clears all padding, so padding the view had before enlarging is lost.
        v.setPadding(0, 0, 0, 0);

    }
}
