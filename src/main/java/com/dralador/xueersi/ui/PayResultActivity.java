/*
 * Result screen opened by PayActivity. The "paySuccess" extra decides whether the success panel or
 * the error panel shows, and the "orderNo" extra is shown as text.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.xueersi.R;

/**
 * The result of a payment: the success or the error panel, and the order number.
 */
public class PayResultActivity extends BaseActivity {
    @BindView(R.id.ll_pay_success)
    LinearLayout llPaySuccess;
    @BindView(R.id.ll_pay_error)
    LinearLayout llPayError;
    @BindView(R.id.orderNoText)
    TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        ButterKnife.bind(this);
        // A missing extra counts as failure, so the error panel shows.
        boolean success = getIntent().getBooleanExtra("paySuccess", false);
        // The two panels are always set to opposite visibilities, so exactly one of them is
        // visible.
        llPaySuccess.setVisibility(success ? View.VISIBLE : View.GONE);
        llPayError.setVisibility(success ? View.GONE : View.VISIBLE);
        textView.setText(getIntent().getStringExtra("orderNo"));
    }

    /**
     * Closes the result screen.
     */
    public void onViewClicked() {
        finish();
    }
}
