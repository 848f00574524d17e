/*
 * Lets the user enter a code for the product named by the "productId" extra and submit it with the
 * stored student number through DataLoader2.ticketOrder. The reply's state picks what happens.
 * State 1 shows the success panel and, three seconds later, restarts MainActivity as a new task.
 * States -4 and -5 show the failure panel with a message and hide it again after three seconds.
 * State -6 leaves the failure panel up until onKeyDown closes it, and any other state shows the
 * server's message as a toast.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.MainActivity;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.ExchangeGiftBean;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.SPUtils;
import com.dralador.xueersi.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GiftActivity extends AppCompatActivity {

    @BindView(R.id.student_number)
    TextView tvStudentNumber;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.etGift)
    EditText etGift;
    @BindView(R.id.rlFail)
    RelativeLayout rlFail;
    @BindView(R.id.rlSuccess)
    RelativeLayout rlSuccess;

    /**
     * Set once in onCreate and sent with every submission; it is the empty string when the extra
     * is absent.
     */
    private String productId;
    private String studentNumber;
    private DataLoader2 dataLoader;
    private Context mContext;
    /**
     * Only the success path's timer is kept here, so onDestroy can cancel the pending restart.
     */
    private Disposable mRestartTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);

        // The launching intent must carry an extras bundle, as OrderActivity2 does, because
        // getExtras() is dereferenced directly.
        productId = getIntent().getExtras().getString("productId", "");

        mContext = this;
        studentNumber = SPUtils.getStudentNumber(getApplicationContext());
        tvStudentNumber.setText(String.format(getResources().getString(R.string.student_number), studentNumber + ""));

        dataLoader = new DataLoader2();
    }


    /**
     * Submits only while the success panel is hidden, so no code is sent again during the three
     * seconds before the restart.
     */
    @OnClick(R.id.tvGift)
    public void onViewClicked() {
        if (rlSuccess.getVisibility() == View.GONE) {
            // The entered code is trimmed first, so surrounding spaces are not sent to the server.
            dataLoader.ticketOrder(productId, studentNumber, etGift.getText().toString().trim(), new AsyncDataLoadListener<ExchangeGiftBean>() {
                @Override
                public void onDataLoaded(final ExchangeGiftBean bean) {
                    // A code of 0 means the request was handled; bean.data.state then chooses the
                    // outcome, and any other code toasts bean.msg instead.
                    if (bean.code == 0) {
                        if (bean.data.state == 1) {
                            rlSuccess.setVisibility(View.VISIBLE);
                            // The timer emits once after three seconds and is observed on the main
                            // thread, so startActivity runs on the UI thread.
                            mRestartTimer = Observable.timer(3, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long tick) throws Exception {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the current task, so
                                    // pressing back in MainActivity cannot return to this screen
                                    // or the order list.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else if (bean.data.state == -4 || bean.data.state == -5) {
                            tvCode.setText("请输入正确的兑换码！");
                            rlFail.setVisibility(View.VISIBLE);
                            // Hides the failure panel automatically; the user may also close it
                            // sooner with the centre or back key.
                            Observable.timer(3, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long tick) throws Exception {
                                    rlFail.setVisibility(View.GONE);
                                }
                            });
                        } else if (bean.data.state == -6) {
                            // No timer is started here, so the panel stays until onKeyDown hides
                            // it.
                            tvCode.setText("您的兑换次数已用完！");
                            rlFail.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showShortToast(mContext, bean.data.msg);
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, bean.msg);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre and back are consumed only while the failure panel is visible, where they just
        // hide it; otherwise the default handling runs, so back closes the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (rlFail.getVisibility() == View.VISIBLE) {
                    rlFail.setVisibility(View.GONE);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (rlFail.getVisibility() == View.VISIBLE) {
                    rlFail.setVisibility(View.GONE);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the three seconds are up starts nothing afterwards.
        if (mRestartTimer != null) {
            mRestartTimer.dispose();
        }
    }
}
