/*
 * Lists coupons followed by one footer row that is always last. Body rows show name, remaining
 * count, threshold, validity range and a face value whose digits are enlarged. The background
 * depends on status, and a long press reports the coupon id and position. The footer shows an
 * empty-state view when there are no coupons, and its button reports the sentinel id "-1".
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.info.InfoBusinessCoupon;

import java.util.ArrayList;

/**
 * 优惠券列表的adapter
 */

public class AdapterBusinessCoupon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer always sits at index mList.size(), so getItemViewType needs no stored flag.
     */
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoBusinessCoupon> mList = new ArrayList<>();

    // ItemBack
    private static final int bgGrey = R.drawable.grey_dark2bright_press;
    /**
     * Drawables chosen per row by getStatus(): white for true, grey for false.
     */
    private static final int bgWhite = R.drawable.white2dark_press;

    public interface OnItemClickListener {
        void onItemClick(View view, String id, int position);
    }

    private OnItemClickListener mListener;

    public void setData(ArrayList<InfoBusinessCoupon> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The new row takes index size-1, which was the footer's position, so the footer moves down by
     * one.
     */
    public void addData(InfoBusinessCoupon data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * For example, with 5 coupons, removing index 2 leaves 4. Rows 2 and 3 are then rebound (count
     * 4-2), so their long-press listeners capture the shifted positions. When the last coupon is
     * removed, no rows follow and the range step is skipped.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        if (position != mList.size()) {
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    // 尾部的与中间的不一样，尾部的只是一个按钮加一行提示
    private String footHint;

    @Override
    public int getItemViewType(int position) {
        // With no coupons, position 0 is the footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_FOOT) {
            v = inflater.inflate(com.velnemex.rrgl.R.layout.list_business_coupon_foot, parent, false);
            h = new FootHolder(v);
        } else {
            v = inflater.inflate(com.velnemex.rrgl.R.layout.list_business_coupon, parent, false);
            h = new Holder(v);
        }

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) h;
            // The empty-state view is visible only when there are no coupons.
            holder.none.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "-1" and -1 mark the footer button, so the listener can tell it apart from a
                    // long press on a coupon.
                    mListener.onItemClick(v, "-1", -1);
                }
            });
        } else {
            Holder holder = (Holder) h;

            final InfoBusinessCoupon data = mList.get(position);
            holder.textName.setText(data.getName());

            holder.textNumber.setText("剩余\n" + data.getNum()+"张");
            holder.textHint.setText("满" + data.getNeed()+"可使用");

            holder.textTime.setText(data.getStime() + " 至 " + data.getEtime());

            Context context = h.itemView.getContext();

            // 抵用券面额：字额大
            String value = "￥"+data.getValue();
            // The span covers index 1 to the end. For "￥50", only "50" gets the s36 size,
            // converted to whole pixels, and the currency symbol keeps the default size.
            SpannableString builder = new SpannableString(value);
            builder.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.s36)), 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textMoney.setText(builder);

            // 优惠券状态：true为正常发放(白底)；false为已下架(灰底)
            holder.layout.setBackgroundResource(data.getStatus() ? bgWhite : bgGrey);

            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    mListener.onItemClick(v, data.getId(), position);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still shows one row.
        return 1 + mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener item) {
        this.mListener = item;
    }

    /**
     * Body-row view holder; the last text view is looked up from a different R class than the
     * others.
     */
    private class Holder extends RecyclerView.ViewHolder {
        final View layout;
        final TextView textMoney;
        final TextView textName;
        final TextView textNumber;
        final TextView textHint;
        final TextView textTime;
        public Holder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(com.velnemex.rrgl.R.id.layout);
            textMoney = (TextView) itemView.findViewById(com.velnemex.rrgl.R.id.money);
            textName = (TextView) itemView.findViewById(com.velnemex.rrgl.R.id.name);
            textNumber = (TextView) itemView.findViewById(com.velnemex.rrgl.R.id.number);
            textHint = (TextView) itemView.findViewById(com.velnemex.rrgl.R.id.hint);
            textTime = (TextView) itemView.findViewById(com.kaola.sdk.R.id.time);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final View none;
        final TextView btn;
        public FootHolder(View itemView) {
            super(itemView);
            none = itemView.findViewById(com.kaola.sdk.R.id.none);
            btn = (TextView) itemView.findViewById(com.velnemex.rrgl.R.id.btn);
        }
    }
}
