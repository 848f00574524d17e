/*
 * Turns a drawable resource into a BitmapDrawable of a fixed pixel size by painting it onto a
 * fresh ARGB_8888 bitmap.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * The drawable resource resId drawn into a w x h bitmap (a bitmap resource is scaled to that
     * size), e.g. for SeekBar.setThumb. w and h must be above 0.
     */
    public static BitmapDrawable getSeekThumbDrawable(Context context, int resId, int w, int h) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // createBitmap throws IllegalArgumentException for a width or height of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds set the drawn size, so any resource fills the whole w x h bitmap, stretched
        // if its aspect ratio differs.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
