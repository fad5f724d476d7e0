/*
 * Lists offline orders followed by a footer whose text, visibility and enabled state come from
 * footMode (0 to 4, meanings at the field). setData replaces the list and picks the footer mode
 * from the hint. addData appends a page with a caller-chosen mode, and setFootMode refreshes only
 * the footer row. Body rows grey out the label prefix of each value; tapping the order number
 * passes it to ToolsText.copy, and tapping the row reports the trade number. The listener must be
 * set first, since the handlers call it without a null check.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoBusinessOrderOffline;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

/**
 * 线下订单列表的 Adapter
 */

public class AdapterBusinessOrderOffline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer always sits at index mList.size().
     */
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoBusinessOrderOffline> mList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(String tradeNo);

        void onFootClick(View view);
    }

    private OnItemClickListener mListener;

    /**
     * For example, a null or empty hint sets mode 0 and hides the footer button. Any other hint
     * sets mode 3 and is shown as the footer text.
     */
    public void setData(ArrayList<InfoBusinessOrderOffline> list, String hint) {
        mList.clear();
        mList.addAll(list);
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing orders. footMode takes one of the values documented at the field.
     */
    public void addData(ArrayList<InfoBusinessOrderOffline> list, int footMode) {
        mList.addAll(list);
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    /**
     * Counts orders only, excluding the footer.
     */
    public int getListSize() {
        return mList.size();
    }

    // 尾部的与中间的不一样，尾部的只是一个按钮加一行提示
    private int footMode;// 0表示隐藏；1表示显示“玩命加载中”开关禁用；2表示显示“当前分类只有这么多订单”开关禁用；3表示显示自定义提示文字开关禁用；4表示显示“订单加载失败，点击重试”开关启用
    private String footHint;

    /**
     * Rebinds only the footer row, at index mList.size(), leaving body rows untouched.
     */
    public void setFootMode(int footMode, String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_FOOT) {
            v = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            h = new FootHolder(v);
        } else {
            v = inflater.inflate(R.layout.list_business_order_offline, parent, false);
            h = new Holder(v);
        }

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) h;

            // Mode 0 uses GONE, so the footer takes no space.
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // Only mode 4 (retry) makes the button enabled.
            holder.btn.setEnabled(4 == footMode);

            // Any mode outside 1 to 4 shows the fallback text.
            holder.btn.setText(
                    1 == footMode ? "玩命加载中…" :
                            2 == footMode ? "当前分类只有这么多订单" :
                                    3 == footMode ? ToolsText.getText(footHint) :
                                            4 == footMode ? "订单加载失败!请检查网络后点击重试" :
                                                    "数据异常"
            );

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached on every bind, so the mode is checked again at
                    // click time and only mode 4 is forwarded.
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });
        } else {
            Holder holder = (Holder) h;

            final InfoBusinessOrderOffline data = mList.get(position);

            // 订单号：前4个字符置灰
            setTextColor(holder.textOrder, "订单号：" + data.getTrade_no(), 4);

            ToolsText.TryCalculateEllipsis(holder.textOrder);// 防止订单号过长自动换行失败，只能采取自主计算
            holder.textOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is taken from the holder's view when the tap happens.
                    Context context = h.itemView.getContext();
                    ToolsText.copy(context, data.getTrade_no());
                }
            });

            // 交易金额：前3个字符置灰
            setTextColor(holder.textMoney0, data.getTotal_price(), 3);

            // 实收金额：前4个字符置灰
            setTextColor(holder.textMoney1, data.getFact_price(), 4);

            // 时间：前3个字符置灰
            setTextColor(holder.textTime, data.getAdd_time(), 3);

            ToolsText.TryCalculateEllipsis(holder.textTime);// 防止时间过长自动换行失败，只能采取自主计算
            // 支付方式
            holder.textType.setText(data.getPay_way());

            // A tap anywhere on the row reports only the trade number, not the position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(data.getTrade_no());
                }
            });
        }
    }

    /**
     * Greys the first length characters with a fully opaque ARGB color. content must be non-null
     * and at least length characters long, or SpannableString or setSpan throws.
     */
    private void setTextColor(TextView textView, String content, int length) {
        ForegroundColorSpan span = new ForegroundColorSpan(0xff8f9094);
        SpannableString builder0 = new SpannableString(content);
        builder0.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder0);
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, even when its mode hides the button.
        return 1 + mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener item) {
        this.mListener = item;
    }

    private class Holder extends RecyclerView.ViewHolder {
        final View layout;
        final TextView textOrder;
        final TextView textMoney0;
        final TextView textMoney1;
        final TextView textTime;
        final TextView textType;

        public Holder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            textOrder = (TextView) itemView.findViewById(R.id.order);
            textMoney0 = (TextView) itemView.findViewById(R.id.money0);
            textMoney1 = (TextView) itemView.findViewById(R.id.money1);
            textTime = (TextView) itemView.findViewById(R.id.time);
            textType = (TextView) itemView.findViewById(R.id.type);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }
}
