/*
 * Shows one image full screen: onCreate inflates the layout, has GlideUtil load the URL from the
 * "imageUrl" intent extra into the image view, and reports the page access to TrackerLoader as
 * "IMAGE_SHOW".
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.dralador.xueersi.R;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.util.GlideUtil;

/**
 * Shows the image of the imageUrl extra full screen.
 */
public class ImageShowActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        GlideUtil.loadImage(getIntent().getStringExtra("imageUrl"), this, (ImageView) findViewById(R.id.image));
        TrackerLoader.userPageAccess(this, "IMAGE_SHOW");
    }
}
