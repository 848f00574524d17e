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
        WindowManager wm1 = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        Drawable drawable = imageView.getDrawable();
        int by = drawable.getIntrinsicWidth();  // 获取图片的原变宽高
        int bx = drawable.getIntrinsicHeight();

        float ratio1 = (float)width / (float)height;
        float ratio2 = (float)by / (float)bx;
        if(ratio1 > ratio2){
            width =  (int)(((float)height) * ( ((float)by) / ((float)bx) ) );
        }else if(ratio1 < ratio2){
            height = (int)( ((float)bx) / (((float)by) / ((float)width)) );
        }

        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(laParams);
    }
}
