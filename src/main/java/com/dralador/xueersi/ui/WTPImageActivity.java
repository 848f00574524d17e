/*
 * Shows one bundled image: after binding the layout it hands the bg_wtp drawable to GlideUtil for
 * the image view and reports a page access labelled IMAGE_SHOW.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.xueersi.R;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.util.GlideUtil;

public class WTPImageActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        // Must come before the load, because mImageView is null until bound.
        ButterKnife.bind(this);
        GlideUtil.loadImage(R.drawable.bg_wtp, this, mImageView);
        TrackerLoader.userPageAccess(this, "IMAGE_SHOW");
    }
}
