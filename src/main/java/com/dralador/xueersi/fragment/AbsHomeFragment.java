/*
 * Abstract base for fragments that get data of type T through initData; setMainUpView does nothing
 * by default, and setTextMarquee sets a TextView's selection, skipping null.
 */
package com.dralador.xueersi.fragment;

import android.widget.TextView;

import com.dralador.xueersi.commonview.MainUpView;

/**
 * 初始化数据 抽象类
 */
public abstract class AbsHomeFragment<T> extends BaseFragment {

    public abstract void initData(T data);

    public void setMainUpView(MainUpView mainUpView){

    }

    public void setTextMarquee(TextView tv, boolean marquee) {
        if (tv != null) {
            tv.setSelected(marquee);
        }
    }

}
