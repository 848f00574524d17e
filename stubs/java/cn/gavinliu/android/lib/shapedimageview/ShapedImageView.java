/*
 * STAND-IN for the ShapedImageView library (cn.gavinliu.android.lib.shapedimageview), which cannot
 * be had here. The project only uses it as an ImageView; the rounded shape is not drawn.
 */
package cn.gavinliu.android.lib.shapedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapedImageView extends ImageView {

	public ShapedImageView(Context context) {
		super(context);
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
