/*
 * Shows purchasable products in a horizontal list loaded once in onCreate through
 * DataLoader2.getOrderList. Choosing an item, when ClickUtils allows the click, creates an order
 * for the stored student number and that product's id. On success it opens PayActivity with the
 * payment code URL, price, name and order number. A protocol button under the list opens
 * StatementActivity; its text colour follows focus, and up and down keys move focus between it and
 * the list. Back sets RESULT_OK for the caller.
 */
package com.dralador.xueersi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.App;
import com.dralador.xueersi.R;
import com.dralador.xueersi.adapter.OrderAdapter;
import com.dralador.xueersi.bean.CreatOrderBean;
import com.dralador.xueersi.bean.OrderListBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;
import com.dralador.xueersi.data.DataLoader2;
import com.dralador.xueersi.util.ClickUtils;
import com.dralador.xueersi.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.recycler_view)
    CustomRecyclerView recyclerView;
    @BindView(R.id.btn_protocol)
    Button btnProtocol;
    private DataLoader2 dataLoader;
    /**
     * Starts as the empty list given to the adapter and is replaced by the server list after a
     * successful load. The click handler and onKeyDown read this field, so they see the loaded
     * list.
     */
    private List<OrderListBean.DataBean.ProductsBean> products = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        mContext = this;
        dataLoader = new DataLoader2();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Gives the list focus first, so D-pad navigation starts on the products and not on the
        // button.
        recyclerView.requestFocus();
        orderAdapter = new OrderAdapter(mContext, products);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new CustomRecyclerView.CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Clicks that ClickUtils rejects create no order.
                if (ClickUtils.isClickAllowed()) {
                    getImgCodeUrl(position);
                }

            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        btnProtocol.setOnFocusChangeListener(this);

        getOrderList();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Runs for both the down and the up event of back, before the default handling
            // finishes the activity, so the caller always receives RESULT_OK.
            setResult(RESULT_OK, new Intent());
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * position indexes the current products list. Only a response code of 0 opens PayActivity; any
     * other code is dropped without feedback.
     */
    public void getImgCodeUrl(final int position) {
        String studentNumber = SPUtils.getStudentNumber(App.getInstance());
        // The product id comes from the list entry at the clicked position, read when the click
        // happens.
        dataLoader.creatOrder(studentNumber, products.get(position).id, new AsyncDataLoadListener<CreatOrderBean>() {
            @Override
            public void onDataLoaded(CreatOrderBean bean) {
                if (bean.getCode() == 0) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("imgUrl", bean.getData().getCode_url());
                    intent.putExtra("price", bean.getData().getOrderPrice());
                    intent.putExtra("name", bean.getData().getProductName());
                    intent.putExtra("orderNo", bean.getData().getOrderNo());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A reply with a non-zero code changes nothing, so the list stays as it was (empty at first)
     * and no message is shown.
     */
    public void getOrderList() {
        dataLoader.getOrderList(new AsyncDataLoadListener<OrderListBean>() {
            @Override
            public void onDataLoaded(OrderListBean bean) {
                if (bean.getCode() == 0) {
                    products = bean.getData().getProducts();
                    // After the adapter receives the new list, notifyDataSetChanged makes the list
                    // show it.
                    orderAdapter.setList(products);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.btn_protocol) {
            if (hasFocus) {
                btnProtocol.setTextColor(ContextCompat.getColor(mContext, R.color.color_29b6f6));
            } else {
                btnProtocol.setTextColor(ContextCompat.getColor(mContext, R.color.color_707374));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // getChildAt(0) is the first child the layout manager currently holds, not
                // necessarily product 0 after scrolling, and is null when the list is empty.
                if (btnProtocol.hasFocus() && products != null) {
                    View view = recyclerView.getLayoutManager().getChildAt(0);
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down always moves focus to the protocol button, wherever focus was.
                btnProtocol.requestFocus();
                break;
        }
        // The keys are not consumed here, so the default handling still runs after any focus
        // change.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_protocol)
    public void onViewClicked() {
        startActivity(new Intent(this, StatementActivity.class));
    }
}
