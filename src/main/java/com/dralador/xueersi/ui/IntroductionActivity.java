/*
 * Shows an introduction screen. onCreate sets the layout, loads the stored background URL into the
 * background image and records a page access tagged "INTRODUCTION" through TrackerLoader. It then
 * hands the two QR-code containers to an IntroductionQrGroup together with one drawable for each.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.xueersi.R;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.data.model.QrInfo;
import com.dralador.xueersi.focus.IntroductionQrGroup;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends BaseActivity {

    @BindView(R.id.introduction_qr_one)
    LinearLayout mIntroductionQrOne;
    @BindView(R.id.background_image)
    ImageView mBackgroundImage;

    @BindView(R.id.introduction_qr_two)
    LinearLayout mIntroductionQrTwo;

    private IntroductionQrGroup mIntroductionQrGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        String backgroundUrl = SPUtils.getBackgroundUrl();
        this.setBackgroundImage(backgroundUrl, mBackgroundImage);
        TrackerLoader.userPageAccess(this,"INTRODUCTION");

        initView();

    }

    /**
     * The group gets a grid of one row holding both containers. Each container is mapped to an
     * index, and the two QrInfo entries are added to the list in that same index order.
     */
    private void initView() {
        mIntroductionQrGroup = new IntroductionQrGroup();
        mIntroductionQrGroup.setGroup(new View[][]{{mIntroductionQrOne, mIntroductionQrTwo}});
        mIntroductionQrGroup.map(0, mIntroductionQrOne);
        mIntroductionQrGroup.map(1, mIntroductionQrTwo);
        List<QrInfo> datas = new ArrayList<>();
        datas.add(new QrInfo(R.drawable.qr_one, ""));
        datas.add(new QrInfo(R.drawable.qr_two, ""));
        mIntroductionQrGroup.setData(datas);
    }
}
