/*
 * Sizes an ImageView to the largest box that keeps its drawable's aspect ratio and still fits the
 * screen, filling the screen's width or height.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 *　描述: 图片铺满整个屏幕的工具类
 */
public class ImageViewUtil {
    /**
     * 图片拉伸，撑满整个屏幕
     * @param context
     * @param imageView
     */
    public static void matchAll(Context context,ImageView imageView){
        //获取手机屏幕的高宽
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Reads the display's size in pixels, which is the box the image has to fit.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // A drawable must already be set on the view, because its intrinsic pixel size gives the
        // ratio.
        Drawable drawable = imageView.getDrawable();
        int imageWidth = drawable.getIntrinsicWidth();  // 获取图片的原变宽高
        int imageHeight = drawable.getIntrinsicHeight();

        float screenRatio = (float)width / height;
        float imageRatio = (float)imageWidth / imageHeight;
        // On a 1920x1080 screen a 1000x1000 image gets 1080x1080 and a 2000x1000 image gets
        // 1920x960; equal ratios keep the full screen size.
        if(screenRatio > imageRatio){
            width =  (int)(height * ((float)imageWidth / imageHeight));
        }else if(screenRatio < imageRatio){
            height = (int)(imageHeight / ((float)imageWidth / width));
        }

        // New RelativeLayout params replace the old ones, so any rules or margins the view had are
        // dropped.
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(laParams);
    }
}
