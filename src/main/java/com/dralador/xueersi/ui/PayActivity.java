/*
 * Payment screen. onCreate draws the QR code of the "imgUrl" extra and fills in the product, price
 * and student number. While the activity is resumed, a Runnable on the main Handler asks
 * DataLoader2 for the order's state every POLL_TIME ms. onResume schedules the first poll and
 * onPause removes pending ones, so polls run only while the screen is visible. Once the state is
 * anything but unpaid, polling stops, PayResultActivity opens with the outcome and this screen
 * finishes.
 */
package com.dralador.xueersi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.OrderListStateBean;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.SPUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Shows an order's payment code as a QR image with the product, price and student number, and
 * asks for the order's payment state every few seconds while it is shown. A paid or failed order
 * opens PayResultActivity.
 */
public class PayActivity extends BaseActivity {
    /**
     * Delay between polls in ms: the first poll runs 3 s after onResume, then every 3 s.
     */
    private static final long POLL_TIME = 3000;

    @BindView(R.id.code_img)
    ImageView codeImg;
    @BindView(R.id.uidText)
    TextView uidText;
    @BindView(R.id.product_Name)
    TextView product_Name;
    @BindView(R.id.priceText)
    TextView priceText;

    private String mOrderNo;
    private DataLoader2 mDataLoader = new DataLoader2();
    private Handler mHandler = new Handler();
    private Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            mDataLoader.getOrderListState(mOrderNo, new AsyncDataLoadListener<OrderListStateBean>() {
                @Override
                public void onDataLoaded(OrderListStateBean bean) {
                    // A failed reply (code not 0) or one without data counts as still unpaid, so
                    // polling simply goes on.
                    int state = bean.getCode() == 0 && bean.getData() != null ? bean.getData().getState()
                            : OrderListStateBean.STATE_UNPAID;
                    // Replies arriving after finish() are ignored too, so a late answer from an
                    // earlier poll cannot open a second result screen.
                    if (isFinishing() || state == OrderListStateBean.STATE_UNPAID) {
                        return;
                    }
                    mHandler.removeCallbacks(mPoll);
                    Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                    // Any state that is neither unpaid nor paid is passed on as a failure (false).
                    intent.putExtra("paySuccess", state == OrderListStateBean.STATE_PAID);
                    intent.putExtra("orderNo", mOrderNo);
                    startActivity(intent);
                    finish();
                }
            });
            // Rescheduled at once, without waiting for the reply, so polls keep their 3 s rhythm
            // even while an answer is pending.
            mHandler.postDelayed(this, POLL_TIME);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mOrderNo = intent.getStringExtra("orderNo");
        // Encodes the extra's text itself as a 400x400 QR bitmap, with no logo (null).
        codeImg.setImageBitmap(CodeUtils.createImage(intent.getStringExtra("imgUrl"), 400, 400, null));
        product_Name.setText(intent.getStringExtra("name"));
        priceText.setText(intent.getStringExtra("price"));
        uidText.setText(String.format(getString(R.string.student_number), SPUtils.getStudentNumber(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(mPoll, POLL_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mPoll);
    }
}
