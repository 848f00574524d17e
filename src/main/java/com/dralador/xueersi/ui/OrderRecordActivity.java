/*
 * Shows the order history for the student number stored by SPUtils. onCreate binds the views,
 * prints that number in the header and gives the list a vertical LinearLayoutManager before asking
 * DataLoader2 for the orders. The list gets a RenewAdapter only when the loader's callback reports
 * success with at least one order. Otherwise no adapter is set and the list stays empty.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.R;
import com.dralador.xueersi.adapter.RenewAdapter;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.SPUtils;

public class OrderRecordActivity extends AppCompatActivity {

  /**
   * Saved so the anonymous callback can pass the activity to the RenewAdapter as its Context.
   */
  private Context mContext;
  @BindView(R.id.background_image) ImageView mBackgroundImage;
  @BindView(R.id.recycler_view) CustomRecyclerView recyclerView;
  private RenewAdapter mAdapter;
  @BindView(R.id.student_number) TextView tvStudentNumber;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_record);
    ButterKnife.bind(this);
    mContext = this;

    // The same number is both shown in the header and sent as the order query key.
    String studentNumber = SPUtils.getStudentNumber(getApplicationContext());

    // Concatenating with "" turns a null number into the text "null" instead of throwing.
    tvStudentNumber.setText(String.format(getResources().getString(R.string.student_number), ""+studentNumber));
    LinearLayoutManager manager = new LinearLayoutManager(mContext);

    recyclerView.setLayoutManager(manager);

    // The adapter is created in the callback, not here, so the list has nothing to show until the
    // data arrives.
    new  DataLoader2().getHistoryOrderList(studentNumber ,new AsyncDataLoadListener<HistoryOrderBean>() {
      @Override public void onDataLoaded(HistoryOrderBean historyOrderBean) {
        //code 0 表示成功
        //data 返回的是list 对象
        if(historyOrderBean.getCode() == 0 && historyOrderBean.getData().getList() != null && historyOrderBean.getData().getList().size() > 0 ){
          // Reached only when code is 0 and the list is non-null and non-empty, checked in that
          // order so getList() is never sized when null.
          recyclerView.requestFocus();
          mAdapter = new RenewAdapter(mContext ,historyOrderBean.getData().getList());
          recyclerView.setAdapter(mAdapter);
        }

      }
    });

  }
}
