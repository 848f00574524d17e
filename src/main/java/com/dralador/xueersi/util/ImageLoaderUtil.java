/*
 * Displays images in plain ImageViews through Universal Image Loader, with the same style numbers
 * 0 to 3 as the Fresco helper. Every public method hands the URL to the ImageLoader singleton,
 * together with options built by getDisplayImageOptions. The singleton must already be configured
 * when these are called.
 */
package com.dralador.xueersi.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;

public class ImageLoaderUtil {

	public static void loadImage(String url, ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(0));
	}
	public static void loadDrawableImage(int id, ImageView imageView){
		ImageLoader.getInstance().displayImage("drawable"+"://"+id, imageView, getDisplayImageOptions(0));
	}

	public static void loadOneImage(String url, ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(1));
	}
	public static void loadTwoImage(String url, ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(2));
	}
	public static void loadThreeImage(String url, ImageView imageView){
		ImageLoader.getInstance().displayImage(url, imageView, getDisplayImageOptions(3));
	}

	/**
	 * Builds a new options object on each call; types 1 to 3 get identical settings, all using the
	 * style 1 drawables.
	 */
	private static DisplayImageOptions getDisplayImageOptions(int type){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		
		switch (type){
			// Type 0 sets no loading, empty or failure image, so the view shows nothing while
			// loading and keeps nothing in place if the URL is empty or the load fails.
			case 0:
				break;
			case 1:
				builder.showImageOnLoading(R.drawable.image_loading_1);
				// Shown in place of a load when the URL is null or empty, so these types need no
				// empty-check of their own.
				builder.showImageForEmptyUri(R.drawable.image_load_fail_1);
				builder.showImageOnFail(R.drawable.image_load_fail_1);
				// Rounds the bitmap's corners at draw time with a pixel radius taken from the y20
				// dimension.
				builder.displayer(new RoundedBitmapDisplayer(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
				break;
			case 2:
				builder.showImageOnLoading(R.drawable.image_loading_1);
				builder.showImageForEmptyUri(R.drawable.image_load_fail_1);
				builder.showImageOnFail(R.drawable.image_load_fail_1);
				builder.displayer(new RoundedBitmapDisplayer(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
				break;
			case 3:
				builder.showImageOnLoading(R.drawable.image_loading_1);
				builder.showImageForEmptyUri(R.drawable.image_load_fail_1);
				builder.showImageOnFail(R.drawable.image_load_fail_1);
				builder.displayer(new RoundedBitmapDisplayer(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
				break;
		}
        // Every load starts at once, for every type. RGB_565 has no alpha and uses 2 bytes per
        // pixel, so a 1000x1000 image takes 2 MB instead of 4 MB.
        builder.delayBeforeLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

}
