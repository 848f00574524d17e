/*
 * Adapts order products to price cards in a custom RecyclerView, where an item whose
 * productCategory is 5 shows a gift icon instead of the price views. onSetItemData and
 * onItemGetNormal draw the normal look (white background image, red text from color resources,
 * normal gift icon). onItemFocus draws the focused look (red background image, white text, focus
 * gift icon) and enlarges the card by 5%, and onItemGetNormal returns it to scale 1. Each hook
 * decides the layout again from the item at that position in mData and sets visibility in both
 * branches, because a recycled item view may still carry the other layout's state.
 */
package com.dralador.xueersi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.OrderListBean;
import com.dralador.xueersi.commonview.CustomRecyclerView;

import java.math.BigDecimal;
import java.util.List;

public class OrderAdapter2 extends CustomRecyclerView.CustomAdapter<OrderListBean.DataBean.ProductsBean> {
    private Context mContext;

    public OrderAdapter2(Context context, List<OrderListBean.DataBean.ProductsBean> list) {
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
        // The background image is reset first because a recycled item view may still show the red
        // image loaded during focus.
        Glide.with(mContext).load(R.drawable.order_background_white).into(holder.iv_price);
        OrderListBean.DataBean.ProductsBean productsBean = mData.get(position);

        /*判断奖品和商品展示不同界面*/
        if (productsBean.productCategory == 5) {
            // Gift items hide all four price views and skip the price parsing entirely, so a gift
            // with a missing or non-numeric price never reaches the conversions below.
            holder.ivGift.setVisibility(View.VISIBLE);
            holder.price_num.setVisibility(View.GONE);
            holder.price_text.setVisibility(View.GONE);
            holder.price_z.setVisibility(View.GONE);
            holder.price_mark.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_gift_normal).into(holder.ivGift);
        } else {
            // Non-gift items undo any GONE state a recycled view may carry from a gift item before
            // the prices are filled in.
            holder.ivGift.setVisibility(View.GONE);
            holder.price_num.setVisibility(View.VISIBLE);
            holder.price_text.setVisibility(View.VISIBLE);
            holder.price_z.setVisibility(View.VISIBLE);
            holder.price_mark.setVisibility(View.VISIBLE);
            // feeCode is in fen; exact division by 100 turns 1990 into 19.9 and 2000 into 20.
            BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
            BigDecimal fenPerYuan = new BigDecimal(100);
            holder.price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
            // The original price uses integer division on the parsed string, e.g. "2999" shows as
            // 29; null shows 0, and a non-numeric value throws NumberFormatException.
            holder.price_z.setText(mContext.getString(R.string.rmb_price, productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
            holder.price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            //设置一般状态下的字体样色
            holder.price_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));
            // The label and original price take the _60 color resource, while the price number and
            // mark take the full one.
            holder.price_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f_60));
            holder.price_z.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f_60));
            holder.price_mark.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));
        }
        // Name text and color are set outside the branch because both the gift and the price
        // layouts show the name.
        holder.price_name.setText(productsBean.name);
        holder.price_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));
    }


    @Override
    protected void onItemFocus(View itemView, int position) {
        ImageView price = (ImageView) itemView.findViewById(R.id.iv_price);
        // ivGift is looked up as well so focus can switch the gift icon from the normal to the
        // focused drawable.
        ImageView ivGift = (ImageView) itemView.findViewById(R.id.ivGift);
        TextView price_num = (TextView) itemView.findViewById(R.id.price_num);
        TextView price_z = (TextView) itemView.findViewById(R.id.price_z);
        TextView price_name = (TextView) itemView.findViewById(R.id.price_name);
        TextView price_text = (TextView) itemView.findViewById(R.id.price_text);
        TextView price_mark = (TextView) itemView.findViewById(R.id.price_mark);
        OrderListBean.DataBean.ProductsBean productsBean = mData.get(position);

        /*判断奖品和商品展示不同界面*/
        if (productsBean.productCategory == 5) {
            ivGift.setVisibility(View.VISIBLE);
            price_num.setVisibility(View.GONE);
            price_text.setVisibility(View.GONE);
            price_z.setVisibility(View.GONE);
            price_mark.setVisibility(View.GONE);
            // Focused gift cards swap to the focus icon while the price views stay hidden.
            Glide.with(mContext).load(R.drawable.ic_gift_focus).into(ivGift);
        } else {
            ivGift.setVisibility(View.GONE);
            price_num.setVisibility(View.VISIBLE);
            price_text.setVisibility(View.VISIBLE);
            price_z.setVisibility(View.VISIBLE);
            price_mark.setVisibility(View.VISIBLE);
            BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
            BigDecimal fenPerYuan = new BigDecimal(100);

            price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
            price_z.setText(mContext.getString(R.string.rmb_price, productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
            price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            price_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
            price_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_fefefe_60));
            price_z.setTextColor(ContextCompat.getColor(mContext, R.color.color_fefefe_60));
            price_mark.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
        }
        // The red background and white name apply in both branches, so the whole card reads as
        // focused whichever layout it uses.
        Glide.with(mContext).load(R.drawable.order_background_red).into(price);
        price_name.setText(productsBean.name);
        price_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));

        // translationZ exists only from API 21; below that the card is only scaled, and the
        // parent, which must be a ViewGroup, is made to lay out and redraw.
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
     * Restores the normal look with the same branch logic as onSetItemData, then animates scale
     * and elevation back to their unfocused values.
     */
    @Override
    protected void onItemGetNormal(View itemView, int position) {
        ImageView price = (ImageView) itemView.findViewById(R.id.iv_price);
        ImageView ivGift = (ImageView) itemView.findViewById(R.id.ivGift);
        TextView price_num = (TextView) itemView.findViewById(R.id.price_num);
        TextView price_z = (TextView) itemView.findViewById(R.id.price_z);
        TextView price_name = (TextView) itemView.findViewById(R.id.price_name);
        TextView price_text = (TextView) itemView.findViewById(R.id.price_text);
        TextView price_mark = (TextView) itemView.findViewById(R.id.price_mark);
        Glide.with(mContext).load(R.drawable.order_background_white).into(price);
        OrderListBean.DataBean.ProductsBean productsBean = mData.get(position);

        /*判断奖品和商品展示不同界面*/
        if (productsBean.productCategory == 5) {
            ivGift.setVisibility(View.VISIBLE);
            price_num.setVisibility(View.GONE);
            price_text.setVisibility(View.GONE);
            price_z.setVisibility(View.GONE);
            price_mark.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_gift_normal).into(ivGift);
        } else {
            ivGift.setVisibility(View.GONE);
            price_num.setVisibility(View.VISIBLE);
            price_text.setVisibility(View.VISIBLE);
            price_z.setVisibility(View.VISIBLE);
            price_mark.setVisibility(View.VISIBLE);

            BigDecimal feeInFen = new BigDecimal(productsBean.feeCode);//分单位
            BigDecimal fenPerYuan = new BigDecimal(100);
            price_num.setText(String.valueOf(feeInFen.divide(fenPerYuan)));
            price_z.setText(mContext.getString(R.string.rmb_price, productsBean.salePrice == null ? "0" : String.valueOf(Integer.parseInt(productsBean.salePrice) / 100)));
            price_z.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            //设置一常状态下的字体颜色
            price_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));
            price_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f_60));
            price_z.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f_60));
            price_mark.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));
        }
        price_name.setText(productsBean.name);
        price_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_e73f3f));

        if (Build.VERSION.SDK_INT >= 21) {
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
        // This layout must contain ivGift as well as the price ids, since the holder and every
        // hook look it up and call setVisibility on it.
        return R.layout.activity_order_price2;
    }

    /**
     * Replaces the list reference only; this method does not notify the view of the change.
     */
    public void setList(List<OrderListBean.DataBean.ProductsBean> data) {
        this.mData = data;
    }


    /**
     * Caches all card views including ivGift, whose visibility onSetItemData switches per item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_price, ivGift;
        TextView price_num;
        TextView price_z;
        TextView price_name;
        TextView price_text;
        TextView price_mark;

        ViewHolder(View view) {
            super(view);
            ivGift = (ImageView) view.findViewById(R.id.ivGift);
            iv_price = (ImageView) view.findViewById(R.id.iv_price);
            price_num = (TextView) view.findViewById(R.id.price_num);
            price_z = (TextView) view.findViewById(R.id.price_z);
            price_name = (TextView) view.findViewById(R.id.price_name);
            price_text = (TextView) view.findViewById(R.id.price_text);
            price_mark = (TextView) view.findViewById(R.id.price_mark);
        }
    }
}
