/*
 * Loads images into ImageViews through Glide, by URL or by resource id, with fixed disk caching
 * and no fade animation. The numbered variant also sets a placeholder and an error drawable for
 * each style.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dralador.xueersi.R;

public class GlideUtil {

    /**
     * 加载图片，不使用动画效果
     * @param url
     * @param context
     * @param img
     */
    public static void loadImage(String url, Context context,ImageView img) {
        RequestOptions options = new RequestOptions();
        // Caches both the source and the transformed result on disk, and shows the image without a
        // fade.
        options.dontAnimate() .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(img);

    }
    /**
     * A resource id load uses Glide's defaults, because no options are applied.
     */
    public static void  loadImage(int resId, Context context, ImageView headerImage) {
        Glide.with(context).load(resId).into(headerImage);
    }

    /**
     * 按类型设置占位图和加载失败图，不使用动画效果，缓存全部
     * @param url
     * @param context
     * @param img
     */
    public static void loadImage(String url, Context context,ImageView img,int num) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Styles 1 and 2 differ only in their drawables, style 3 also center-crops, and style 4
        // uses the main background both while loading and on failure. Any other num starts no
        // request, so the view keeps what it already shows.
        if(num==1){
            options.dontAnimate() .placeholder(R.drawable.image_loading_1) .error(R.drawable.image_load_fail_1);
            Glide.with(context).load(url). apply(options) .into(img);
        }else if(num==2){
            options.dontAnimate() .placeholder(R.drawable.image_loading_2) .error(R.drawable.image_load_fail_2);
            Glide.with(context).load(url). apply(options) .into(img);
        }else if(num==3){
            options.dontAnimate() .placeholder(R.drawable.image_loading_3) .error(R.drawable.image_load_fail_3) .centerCrop();
            Glide.with(context).load(url). apply(options) .into(img);
        }else if (num==4){
            options.dontAnimate() .placeholder(R.drawable.main_background) .error(R.drawable.main_background);
            Glide.with(context).load(url). apply(options) .into(img);
        }


    }

}
