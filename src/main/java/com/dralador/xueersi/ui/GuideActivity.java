/*
 * Launcher activity that starts a 2-second timer and, alongside it, an asynchronous load of the
 * startup image. The timer, not the load, decides when the home screen opens.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.DataLoader;
import com.dralador.xueersi.data.model.StartupPageImage;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.GlideUtil;

/**
 * The launcher: shows the startup image, then opens the home screen after a short pause.
 */
public class GuideActivity extends BaseActivity {
    private static final long GUIDE_TIME = 2000;

    private ImageView mGuideImage;
    /**
     * Created on the main thread during construction, so mStartMain runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mStartMain = new Runnable() {
        @Override
        public void run() {
            ActivityIntentUtil.getInstance().startMainActivity(GuideActivity.this);
            // finish so that Back from the home screen does not return here.
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mGuideImage = (ImageView) findViewById(R.id.guide_image);
        new DataLoader(this).getStartupPageBgImg(new AsyncDataLoadListener<StartupPageImage>() {
            @Override
            public void onDataLoaded(StartupPageImage image) {
                // A null result leaves whatever the layout shows.
                if (image != null) {
                    GlideUtil.loadImage(image.keyValue, GuideActivity.this, mGuideImage);
                }
            }
        });
        mHandler.postDelayed(mStartMain, GUIDE_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending start so that a guide screen closed early opens nothing.
        mHandler.removeCallbacks(mStartMain);
    }
}
