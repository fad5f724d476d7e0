/*
 * Lists discounted goods, one card per GlistBean, showing the image, title, struck-through current
 * price, sales count, price after coupon, coupon amount and an optional reward fee. setData copies
 * the given items into the adapter's own list and rebinds all cards. Tapping a card opens
 * TaobaoDiscountGoodsDetailActivity with the item's id under the extra "goodsId".
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.coupon.TaobaoDiscountGoodsDetailActivity;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTaobaoDiscount extends RecyclerView.Adapter<AdapterTaobaoDiscount.Viewholder> {

    private Context mContext;
    private List<InfoIndexGoodsList.GlistBean> mGoodsLists = new ArrayList<>();

    public AdapterTaobaoDiscount(Context context) {
        mContext = context;
    }

    public void setData(List<InfoIndexGoodsList.GlistBean> goodsLists) {
        mGoodsLists.clear();
        mGoodsLists.addAll(goodsLists);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the card take layout params from the
        // RecyclerView without being added to it, since RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_discount_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // position indexes mGoodsLists directly, from 0 to the size that getItemCount reports.
        final InfoIndexGoodsList.GlistBean item = mGoodsLists.get(position);
        ToolsImage.loader(mContext, item.getPict_url(), holder.mImgGoods);
        // The strike-through flag is added to the paint's existing flags, so repeating it on
        // every bind gives the same result.
        holder.mTvGoodsPrice.getPaint().setFlags(holder.mTvGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvGoodsName.setText(item.getTitle());
        holder.mTvGoodsPrice.setText("现价:¥" + item.getOld_price());
        holder.mTvGoodsSales.setText("已售" + item.getVolume() + "件");
        holder.mTvCouponPrice.setText("券后价:¥" + item.getFinal_price());
        // Drops the last three characters of the coupon value before appending "元", so "10.00"
        // becomes "10元"; a value shorter than three characters makes substring throw.
        holder.mTvCouponAmount.setText(item.getCoupon_value().substring(0, item.getCoupon_value().length() - 3) + "元");
        // Visibility is set both ways because the holder may come from a recycled card; the fee
        // text is written even while the view is hidden.
        if (item.isRate_price_show()) {
            holder.mTvServiceFee.setVisibility(View.VISIBLE);
        } else {
            holder.mTvServiceFee.setVisibility(View.GONE);
        }
        holder.mTvServiceFee.setText("预估奖励" + item.getRate_price() + "元");
        // item is final so the listener captures the goods bound at this moment; each bind
        // replaces the listener with one for the new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TaobaoDiscountGoodsDetailActivity.class)
                        .putExtra("goodsId", item.getId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mGoodsLists.size();
    }

    /**
     * Holds the seven child views, looked up once when the card is created and reused on every
     * later bind.
     */
    class Viewholder extends RecyclerView.ViewHolder {

        private final TextView mTvGoodsName;
        private final TextView mTvGoodsPrice;
        private final TextView mTvCouponPrice;
        private final TextView mTvGoodsSales;
        private final TextView mTvCouponAmount;
        private final TextView mTvServiceFee;
        private final ImageView mImgGoods;

        public Viewholder(View itemView) {
            super(itemView);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mTvCouponPrice = (TextView) itemView.findViewById(R.id.tv_coupon_price);
            mTvGoodsSales = (TextView) itemView.findViewById(R.id.tv_goods_sales);
            mTvCouponAmount = (TextView) itemView.findViewById(R.id.tv_coupon_amount);
            mTvServiceFee = (TextView) itemView.findViewById(R.id.tv_service_fee);
            mImgGoods = (ImageView) itemView.findViewById(R.id.img_goods);
        }
    }
}
