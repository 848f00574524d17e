/*
 * Loads images into Fresco SimpleDraweeView widgets, each public method picking a style number
 * from 0 to 3 that decides the placeholder, failure image, scale type and corner rounding. Each
 * load first restyles the view's hierarchy through setHierarchay, then builds an ImageRequest
 * sized from the view, and wraps it in a controller that replaces the view's current one. Styles 1
 * to 3 fall back to a bundled failure drawable when the URL is empty, while style 0 leaves the
 * view untouched. All resource lookups go through the App singleton, so it must exist before any
 * call.
 */
package com.dralador.xueersi.util;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;

import jp.wasabeef.fresco.processors.CombinePostProcessors;

public class FrescoImageUtil {

    public static void loadImage(String url, SimpleDraweeView imageView){
        LogUtil.d("loadImage-------------url="+url);
        // An empty or null URL returns without touching the view, so whatever image or controller
        // it already had stays on screen.
        if(!TextUtils.isEmpty(url)) {
            setHierarchay(imageView.getHierarchy(),0);
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = FrescoImageUtil.getImageRequest(uri, imageView);
            DraweeController draweeController = FrescoImageUtil.getController(imageRequest, imageView.getController());
            imageView.setController(draweeController);
        }
    }
    public static void loadDrawableImage(int id, SimpleDraweeView  imageView){
        setHierarchay(imageView.getHierarchy(),0);
        Uri uri = Uri.parse("res:///"+id);
        ImageRequest imageRequest = FrescoImageUtil.getImageRequest(uri, imageView);
        DraweeController draweeController = FrescoImageUtil.getController(imageRequest, imageView.getController());
        imageView.setController(draweeController);
    }

    public static void loadOneImage(String url, SimpleDraweeView  imageView){
        LogUtil.d("loadOneImage-------------url="+url);
        if(!TextUtils.isEmpty(url)){
            setHierarchay(imageView.getHierarchy(),1);
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = FrescoImageUtil.getImageRequest(uri, imageView);
            DraweeController draweeController = FrescoImageUtil.getController(imageRequest, imageView.getController());
            imageView.setController(draweeController);
        }else{
            loadDrawableImage(R.drawable.image_load_fail_1,imageView);
        }
    }

    public static void loadTwoImage(String url, SimpleDraweeView  imageView){
        LogUtil.d("loadTwoImage-------------url="+url);
        if(!TextUtils.isEmpty(url)){
            setHierarchay(imageView.getHierarchy(),2);
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = FrescoImageUtil.getImageRequest(uri, imageView);
            DraweeController draweeController = FrescoImageUtil.getController(imageRequest, imageView.getController());
            imageView.setController(draweeController);
        }else{
            loadDrawableImage(R.drawable.image_load_fail_2,imageView);
        }
    }

    public static void loadThreeImage(String url, SimpleDraweeView  imageView){
        LogUtil.d("loadThreeImage-------------url="+url);
        if(!TextUtils.isEmpty(url)){
            setHierarchay(imageView.getHierarchy(),3);
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = FrescoImageUtil.getImageRequest(uri, imageView);
            DraweeController draweeController = FrescoImageUtil.getController(imageRequest, imageView.getController());
            imageView.setController(draweeController);
        }else{
            loadDrawableImage(R.drawable.image_load_fail_3,imageView);
        }
    }

    /**
     * Asks Fresco to decode the image no larger than the view's size, so a large source is
     * downscaled in memory before it is drawn.
     */
    private static ImageRequest getImageRequest(Uri uri, SimpleDraweeView simpleDraweeView){

        int width, height;
        // Below API 16 the view's current laid-out size is used, which is 0 before layout and then
        // skips resizing; newer levels read the view's max width and height instead.
        if (Build.VERSION.SDK_INT < 16) {
            width = simpleDraweeView.getWidth();
            height = simpleDraweeView.getHeight();
        } else {
            width = simpleDraweeView.getMaxWidth();
            height = simpleDraweeView.getMaxHeight();
        }
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(uri);
        // Resizing applies only when both sides are positive, for example a 300x200 view gives
        // ResizeOptions(300, 200), while a zero in either side decodes at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        new CombinePostProcessors.Builder();
        return builder.build();
    }

    /**
     * The previous controller may be null on a view's first load; passing it lets Fresco reuse it
     * rather than build a new one for every call.
     */
    private static DraweeController getController(ImageRequest imageRequest, @Nullable DraweeController draweeController){

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(imageRequest);
        // Tapping a failed image does nothing, and animated images such as GIFs start playing as
        // soon as they are loaded.
        builder.setTapToRetryEnabled(false);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(draweeController);
        return builder.build();
    }

    /**
     * Mutates the view's existing hierarchy in place, so each setting here remains for later loads
     * unless another call overwrites it; a null hierarchy is ignored.
     */
    private static void setHierarchay(GenericDraweeHierarchy hierarchy,int type){
        if(hierarchy!=null) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Type 0 matches no case, so it only sets FIT_CENTER and changes no placeholder,
            // failure image or rounding.
            switch (type) {
                case 1:
                    hierarchy.setFailureImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_load_fail_1, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setPlaceholderImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_loading_1, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setRoundingParams(RoundingParams.asCircle());
                    // Corner radius comes from the y20 dimension, converted to whole pixels for
                    // the current screen density.
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
                    break;
                case 2:
                    hierarchy.setFailureImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_load_fail_2, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setPlaceholderImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_loading_2, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setRoundingParams(RoundingParams.asCircle());
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
                    // Types 2 and 3 finish with CENTER_CROP for the loaded image, filling the view
                    // and cropping the overflow, while the placeholder and failure drawables keep
                    // FIT_CENTER.
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    break;
                case 3:
                    hierarchy.setFailureImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_load_fail_3, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setPlaceholderImage(ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.image_loading_3, null), ScalingUtils.ScaleType.FIT_CENTER);
                    hierarchy.setRoundingParams(RoundingParams.asCircle());
                    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(App.getInstance().getResources().getDimensionPixelOffset(R.dimen.y20)));
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    break;
            }
        }
    }

}
