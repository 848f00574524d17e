/*
 * Renewal screen: shows the stored student number and background, then fetches that student's
 * order history into a list. The list and a scannable code image appear only when the fetch
 * returns code 0 and a non-empty list. The renew button grows slightly while focused and, when
 * clicked, opens the order screen if ClickUtils allows the click.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.adapter.RenewAdapter;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.ActivityIntentUtil;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.SPUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class RenewActivity extends BaseActivity implements View.OnFocusChangeListener{

	/**
	 * Keeps the activity for use inside the anonymous load callback.
	 */
	private Context mContext;
	@BindView(R.id.recycler_view)
	CustomRecyclerView recyclerView;
	@BindView(R.id.student_number)
	TextView tvStudentNumber;
	@BindView(R.id.background_image)
	ImageView mBackgroundImage;
	@BindView(R.id.llCode)
	LinearLayout llCode;
	@BindView(R.id.btn_renew)
	Button btnRenew;
	@BindView(R.id.ivCode)
	ImageView ivCode;
	private RenewAdapter mAdapter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew_layout);
		ButterKnife.bind(this);
		mContext = this;
		String studentNumber = SPUtils.getStudentNumber(getApplicationContext());
		// String concatenation turns a null student number into the text "null", so the format
		// call always gets a string.
		tvStudentNumber.setText(String.format(getResources().getString(R.string.student_number), "" + studentNumber));
		String url = SPUtils.getBackgroundUrl();
		setBackgroundImage(url, mBackgroundImage);
		//界面数据初始化
		new DataLoader2().getHistoryOrderList(studentNumber, new AsyncDataLoadListener<HistoryOrderBean>() {
			@Override
			public void onDataLoaded(HistoryOrderBean result) {
				// Code 0 with at least one order is the only case that fills the screen; any other
				// result leaves it empty.
				if (result.getCode() != 0 || result.getData().getList()==null || result.getData().getList().size()<=0){  //历史订单数据为空时不做处理
					return;
				}
				LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
				recyclerView.setLayoutManager(layoutManager);
				// Focus moves to the list once it has data, so key navigation starts there.
				recyclerView.requestFocus();
				mAdapter = new RenewAdapter(mContext, result.getData().getList());
				recyclerView.setAdapter(mAdapter);
				recyclerView.setAdapter(mAdapter);
				//扫码支付图片初始化
				Bitmap bitmap = CodeUtils.createImage("",400,400,null);
				ivCode.setImageBitmap(bitmap);
			}
		});
		// This activity handles focus changes on the renew button, which drive the scale animation
		// below.
		btnRenew.setOnFocusChangeListener(this);
	}

	@OnClick(R.id.btn_renew)
	public void onViewClicked() {
		// Returns early when ClickUtils refuses the click.
		if (!ClickUtils.isClickAllowed()) {
			return;
		}
		ActivityIntentUtil.getInstance().startOrderActivity(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){
			case R.id.btn_renew:
				// Reads focus from the button itself rather than from the hasFocus argument.
				if (btnRenew.hasFocus()) {
					// On API 21 and up the button is also raised with translationZ; below that, no
					// elevation is set, and the parent is asked to lay out and redraw.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						ViewCompat.animate(btnRenew).scaleX(1.05F).scaleY(1.05F).translationZ(1).start();
					} else {
						ViewCompat.animate(btnRenew).scaleX(1.05F).scaleY(1.05F).start();
						ViewGroup parent = (ViewGroup) btnRenew.getParent();
						parent.requestLayout();
						parent.invalidate();
					}
				} else {
					// Scale 1.0 and translationZ 0 undo the focused state.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						ViewCompat.animate(btnRenew).scaleX(1.0F).scaleY(1.0F).translationZ(0).start();
					} else {
						ViewCompat.animate(btnRenew).scaleX(1.0F).scaleY(1.0F).start();
						ViewGroup parent = (ViewGroup) btnRenew.getParent();
						parent.requestLayout();
						parent.invalidate();
					}
				}
				break;
		}
	}
}
