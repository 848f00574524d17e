/*
 * Shows the student's number and membership expiry, and opens the order, watch record and order
 * record screens. onCreate binds the views, fills the number from stored preferences and shows
 * today's date as a provisional expiry. It then asks DataLoader2 for the order history and
 * replaces that date with the first order's expiry time when the reply succeeds. Clicks from four
 * views all arrive in onViewClicked, which picks the screen by view id.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterActivity extends AppCompatActivity {
    private Context mContext;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvVipDate)
    TextView tvVipDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Must come before any use of tvNumber or tvVipDate, which stay null until bound.
        ButterKnife.bind(this);
        mContext = this;

        String studentNum = SPUtils.getStudentNumber(this.getApplicationContext());
        // Concatenating with an empty string turns a null student number into the text null
        // instead of throwing.
        tvNumber.setText(String.format(getResources().getString(R.string.student_number), "" + studentNum));
        // Placeholder shown until the history reply arrives; it stays if the reply has a nonzero
        // code or an empty list.
        tvVipDate.setText("会员有效期:" + stampToDate(System.currentTimeMillis()));

        DataLoader2 loader2 = new DataLoader2();
        loader2.getHistoryOrderList(studentNum, new AsyncDataLoadListener<HistoryOrderBean>() {
            @Override
            public void onDataLoaded(HistoryOrderBean orderBean) {
                // Only a code of 0 with a non-empty list counts; the first entry is used and its
                // expireTime is treated as milliseconds since the epoch.
                if (orderBean.getCode() == 0 && orderBean.getData().getList() != null && orderBean.getData().getList().size() > 0) {
                    tvVipDate.setText("会员有效期:" + stampToDate(orderBean.getData().getList().get(0).expireTime));
                }
            }
        });
    }

    //将时间戳转为日期字符串
    public String stampToDate(long timeMillis) {
        // Gives a four-digit year and a zero-padded two-digit month and day, each followed by its
        // Chinese unit character, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(timeMillis);
        String res = sdf.format(date);
        return res;
    }

    @OnClick({R.id.tvOrder, R.id.btnPlayRecord, R.id.btnCollect, R.id.btnOrderRecord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvOrder:
                startActivity(new Intent(mContext, OrderActivity2.class));
                break;
            case R.id.btnPlayRecord:
            // The play record and collect buttons fall through to the same call, so both open the
            // same screen.
            case R.id.btnCollect:
                ActivityIntentUtil.getInstance().startWatchRecordActivity(this);
                break;
            case R.id.btnOrderRecord:
                startActivity(new Intent(mContext, OrderRecordActivity.class));
                break;
        }
    }
}
