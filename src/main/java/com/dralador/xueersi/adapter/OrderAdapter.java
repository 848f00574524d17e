/*
 * Adapts a list of order products to price cards in a custom RecyclerView, with a plain look for
 * normal items and a highlighted look for the focused one. onSetItemData fills a holder with the
 * normal look: white background image, product name, current price converted from fen to yuan and
 * the struck-through original price, all in red text. onItemFocus repaints the same views in white
 * over a red background image and enlarges the card by 5%, and onItemGetNormal restores the
 * red-on-white look and the original scale. All three read the item from the shared mData list by
 * position.
 */
package com.dralador.xueersi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.OrderListBean.DataBean.ProductsBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter extends CustomRecyclerView.CustomAdapter<ProductsBean> {
    /**
     * Used for Glide loads, string formatting and the rmb_price resource in every hook below.
     */
    private Context mContext;

    public OrderAdapter(Context context, List<ProductsBean> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onSetViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onSetItemData(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Glide.with(mContext).load(R.drawable.order_background_white).into(holder.iv_price);
        ProductsBean productsBean = mData.get(position);

        // feeCode holds fen; dividing by 100 always terminates, so divide without a rounding mode
        // is exact, e.g. 1990 gives 19.9 and 2000 gives 20.
        BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
        BigDecimal fenPerYuan = new BigDecimal(100);

        holder.price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
        // salePrice is a string in fen converted with integer division, so the fraction is
        // dropped: "2999" shows as 29; null shows 0, and a non-numeric value throws
        // NumberFormatException.
        holder.price_z.setText(mContext.getString(R.string.rmb_price, productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
        // The strike-through paint flag marks this text as the crossed-out original price next to
        // the current one.
        holder.price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.price_name.setText(productsBean.name);
        holder.price_num.setTextColor(Color.parseColor("#FF5858"));
        holder.price_name.setTextColor(Color.parseColor("#FF5858"));
        holder.price_text.setTextColor(Color.parseColor("#FF5858"));
        holder.price_z.setTextColor(Color.parseColor("#FF5858"));
        holder.price_mark.setTextColor(Color.parseColor("#FF5858"));
    }


    @Override
    protected void onItemFocus(View itemView, int position) {
        // Views are looked up again from itemView instead of through a holder, so this hook needs
        // only the item view and its position.
        ImageView price = (ImageView) itemView.findViewById(R.id.iv_price);
        TextView price_num = (TextView) itemView.findViewById(R.id.price_num);
        TextView price_z = (TextView) itemView.findViewById(R.id.price_z);
        TextView price_name = (TextView) itemView.findViewById(R.id.price_name);
        TextView price_text = (TextView) itemView.findViewById(R.id.price_text);
        TextView price_mark = (TextView) itemView.findViewById(R.id.price_mark);
        ProductsBean productsBean = mData.get(position);

        BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
        BigDecimal fenPerYuan = new BigDecimal(100);
        price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
        price_z.setText(mContext.getString(R.string.rmb_price,productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
        price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        price_name.setText(productsBean.name);
        Glide.with(mContext).load(R.drawable.order_background_red).into(price);
        price_num.setTextColor(Color.parseColor("#FFFFFF"));
        price_name.setTextColor(Color.parseColor("#FFFFFF"));
        price_text.setTextColor(Color.parseColor("#FFFFFF"));
        price_z.setTextColor(Color.parseColor("#FFFFFF"));
        price_mark.setTextColor(Color.parseColor("#FFFFFF"));
        // translationZ exists only from API 21; older versions get just the scale animation, and
        // the parent is asked to lay out and redraw, which requires the item view to be attached
        // to a ViewGroup parent.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompat.animate(itemView).scaleX(1.05f).scaleY(1.05f).translationZ(1).start();
        } else {
            ViewCompat.animate(itemView).scaleX(1.05f).scaleY(1.05f).start();
            ViewGroup parent = (ViewGroup) itemView.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    /**
     * Repeats the text and price setup of onItemFocus but with the white background image, red
     * text and scale 1.0, undoing the focus highlight.
     */
    @Override
    protected void onItemGetNormal(View itemView, int position) {
        ImageView price = (ImageView) itemView.findViewById(R.id.iv_price);
        TextView price_num = (TextView) itemView.findViewById(R.id.price_num);
        TextView price_z = (TextView) itemView.findViewById(R.id.price_z);
        TextView price_name = (TextView) itemView.findViewById(R.id.price_name);
        TextView price_text = (TextView) itemView.findViewById(R.id.price_text);
        TextView price_mark = (TextView) itemView.findViewById(R.id.price_mark);
        Glide.with(mContext).load(R.drawable.order_background_white).into(price);
        ProductsBean productsBean = mData.get(position);

        BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
        BigDecimal fenPerYuan = new BigDecimal(100);
        price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
        price_z.setText(mContext.getString(R.string.rmb_price,productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
        price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price_name.setText(productsBean.name);
        price_num.setTextColor(Color.parseColor("#FF5858"));
        price_name.setTextColor(Color.parseColor("#FF5858"));
        price_text.setTextColor(Color.parseColor("#FF5858"));
        price_z.setTextColor(Color.parseColor("#FF5858"));
        price_mark.setTextColor(Color.parseColor("#FF5858"));
        if (Build.VERSION.SDK_INT >= 21) {
            // Returning translationZ to 0 removes the lift added on focus.
            ViewCompat.animate(itemView).scaleX(1.0f).scaleY(1.0f).translationZ(0).start();
        } else {
            ViewCompat.animate(itemView).scaleX(1.0f).scaleY(1.0f).start();
            ViewGroup parent = (ViewGroup) itemView.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }

    @Override
    protected int getCount() {
        // A null list counts as empty, giving 0 items.
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    protected int onSetItemLayout() {
        return R.layout.activity_order_price;
    }

    /**
     * Only swaps the list reference; this method itself does not notify the view that the items
     * changed.
     */
    public void setList(List<ProductsBean> data){
        this.mData=data;
    }


    /**
     * Caches the card's views once per inflated item so onSetItemData can fill them without
     * repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_price;
        TextView price_num;
        TextView price_z;
        TextView price_name;
        TextView price_text;
        TextView price_mark;

        ViewHolder(View view) {
            super(view);
            iv_price = (ImageView) view.findViewById(R.id.iv_price);
            price_num = (TextView) view.findViewById(R.id.price_num);
            price_z = (TextView) view.findViewById(R.id.price_z);
            price_name = (TextView) view.findViewById(R.id.price_name);
            price_text = (TextView) view.findViewById(R.id.price_text);
            price_mark = (TextView) view.findViewById(R.id.price_mark);
        }

    }
}
