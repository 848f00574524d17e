/*
 * Binds order-history entries into rows of a CustomRecyclerView and restyles a row as it gains or
 * loses focus. Each bind first resets the row to its unfocused look and then fills in the order
 * number, product name, price and two dates built from millisecond timestamps. Focus changes swap
 * the text colours between the color_515151 and color_FFFFFF resources. The focused state also
 * gets a Glide-loaded background, which onItemGetNormal and setFocusPos clear again.
 */
package com.dralador.xueersi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the order-history rows. Rows are read from list while the row count comes from
 * mData. Both are always the same reference (the constructor and setList set both).
 */
public class RenewAdapter extends CustomRecyclerView.CustomAdapter<HistoryOrderBean.DataBean.ListBean> {
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemClick {
        void onClick(View view, int pppid, int keyCode);
    }

    /**
     * Must hold an entry for every position below getCount(), because onSetItemData indexes it
     * directly with no bounds check.
     */
    private List<HistoryOrderBean.DataBean.ListBean> list;
    /**
     * Replaces the list that rows are read from and mData with it, so the row count follows the
     * new list.
     */
    public void setList(List<HistoryOrderBean.DataBean.ListBean> list) {
        this.list = list;
        mData = list;
    }
    /**
     * The data list goes to the base adapter and into list. This keeps the row count and the row
     * contents on one list from the start.
     */
    public RenewAdapter(Context context, List<HistoryOrderBean.DataBean.ListBean> data) {
        super(context, data);
        mContext = context;
        list = data;
    }

    /**
     * Set once in the constructor and used for every colour lookup and as the scope of the Glide
     * request.
     */
    private Context mContext;

    /**
     * Wraps each row view in a ViewHolder, so the child views are looked up once per created row
     * rather than on every bind.
     */
    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.ll_item.setBackgroundResource(0);
        viewHolder.tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        viewHolder.tvProduct.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        viewHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        viewHolder.tvDateStart.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        viewHolder.tvDateEnd.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        // A null order number or product name shows as an empty string.
        viewHolder.tvNumber.setText(list.get(position).orderNo == null ? "" : list.get(position).orderNo);
        viewHolder.tvProduct.setText(list.get(position).productName == null ? "" : list.get(position).productName);
        // Both dates go through stampToDate, so start and end are formatted the same way.
        viewHolder.tvDateStart.setText(stampToDate(list.get(position).subscribeTime));
        viewHolder.tvDateEnd.setText(stampToDate(list.get(position).expireTime));
        // A null price leaves the cell empty. Otherwise the price is followed by 元; for example, a
        // price of 99 shows as 99元.
        viewHolder.tvPrice.setText(list.get(position).dealPrice == null ? "" : list.get(position).dealPrice + "元");
    }
    /**
     * Reads s as milliseconds since the epoch and formats it in the device's default time zone.
     * For example, 0 gives 1970.01.01 when that zone is UTC. A new formatter is built on each
     * call, so no formatter is shared between rows.
     */
    public String stampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }
    @Override
    protected void onItemFocus(View itemView, int position) {
        final LinearLayout ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        final TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        final TextView tvProduct = (TextView) itemView.findViewById(R.id.tv_product);
        final TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        final TextView tvDateStart = (TextView) itemView.findViewById(R.id.tv_date_start);
        final TextView tvDateEnd = (TextView) itemView.findViewById(R.id.tv_date_end);
        // The focus background arrives asynchronously, after the text colours below have already
        // changed, and is set only if the row still has focus then.
        Glide.with(mContext).load(R.drawable.bg_focus_rect).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setBackground needs API 16. Below that, a focused row only changes its text
                // colour. A row that lost focus before the load ended keeps its normal background.
                if (Build.VERSION.SDK_INT >= 16 && itemView.isFocused()) {
                    ll_item.setBackground(resource.getCurrent());
                }
            }
        });
        // The text turns to color_FFFFFF right away, without waiting for the background load.
        tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        tvProduct.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        tvDateStart.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        tvDateEnd.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
    }

    @Override
    protected void onItemGetNormal(View itemView, int position) {
        final LinearLayout ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        final TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        final TextView tvProduct = (TextView) itemView.findViewById(R.id.tv_product);
        final TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        final TextView tvDateStart = (TextView) itemView.findViewById(R.id.tv_date_start);
        final TextView tvDateEnd = (TextView) itemView.findViewById(R.id.tv_date_end);
        ll_item.setBackgroundResource(0);
        tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvProduct.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvDateStart.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvDateEnd.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
    }

    @Override
    protected int getCount() {
        // A null list counts as zero rows, so the adapter can exist before any data has arrived.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Puts the given row view into the unfocused look, exactly as onItemGetNormal does: no
     * background and color_515151 text.
     */
    public void setFocusPos(View mView, int mIndex) {
        final LinearLayout ll_item = (LinearLayout) mView.findViewById(R.id.ll_item);
        final TextView tvNumber = (TextView) mView.findViewById(R.id.tv_number);
        final TextView tvProduct = (TextView) mView.findViewById(R.id.tv_product);
        final TextView tvPrice = (TextView) mView.findViewById(R.id.tv_price);
        final TextView tvDateStart = (TextView) mView.findViewById(R.id.tv_date_start);
        final TextView tvDateEnd = (TextView) mView.findViewById(R.id.tv_date_end);
        ll_item.setBackgroundResource(0);
        tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvProduct.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvDateStart.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
        tvDateEnd.setTextColor(ContextCompat.getColor(mContext, R.color.color_515151));
    }

    /**
     * Every row is inflated from this layout. It must contain ll_item and all five text ids,
     * because each lookup here casts the result without a null check.
     */
    @NonNull
    @Override
    protected int onSetItemLayout() {
        return R.layout.item_renew_list;
    }

    /**
     * Caches the row's container and its five text views when the holder is created, so each bind
     * can skip those lookups.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tvNumber;
        TextView tvProduct;
        TextView tvPrice;
        TextView tvDateStart;
        TextView tvDateEnd;

        ViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvProduct = (TextView) view.findViewById(R.id.tv_product);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvDateStart = (TextView) view.findViewById(R.id.tv_date_start);
            tvDateEnd = (TextView) view.findViewById(R.id.tv_date_end);
        }
    }
}
