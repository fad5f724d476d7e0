/*
 * Lists InfoIncomeGathering orders with one footer row after them, following the same paging
 * scheme as the deposit list. setData replaces the orders and derives the footer from a hint,
 * addData appends a page with a caller-chosen footer mode, and setFootMode redraws only the footer
 * at index mList.size(). Each order row shows its type, status, order number, times and amounts,
 * with the money values coloured by setTextColor. The OnItemClickListener receives footer taps in
 * retry mode and row taps with the order number.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIncomeGathering;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterIncomeGathering extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoIncomeGathering> mList = new ArrayList<>();

    /**
     * footMode values: 0 hidden, 1 loading, 2 no more orders, 3 show footHint, 4 load failed and
     * tappable to retry; anything else shows a data-error text.
     */
    private int footMode;
    private String footHint;

    private OnItemClickListener mListener;

    /**
     * An empty or null hint gives mode 0 and hides the footer; a non-empty hint gives mode 3 and
     * is shown as the footer text.
     */
    public void setData(ArrayList<InfoIncomeGathering> list, String hint) {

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
     * Appends the new page to the orders already loaded; the whole list is redrawn because the
     * footer moves down by the page size.
     */
    public void addData(ArrayList<InfoIncomeGathering> list, int footMode) {

        mList.addAll(list);

        this.footMode = footMode;

        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    /**
     * Touches only the footer item, so the order rows above it are not rebound.
     */
    public void setFootMode(int footMode, String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {

        if (position == mList.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_BODY;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (TYPE_FOOT == viewType) {
            View view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_income_gathering, parent, false);
            holder = new Holder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (TYPE_FOOT == getItemViewType(position)) {
            FootHolder holder = (FootHolder) viewHolder;
            holder.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            // Only mode 4 enables the button. The handler below checks footMode again when tapped,
            // so a tap after the mode has changed is ignored.
            holder.btn.setEnabled(4 == footMode);
            holder.btn.setText(
                    1 == footMode ? "玩命加载中…" :
                            2 == footMode ? "当前分类只有这么多订单" :
                                    3 == footMode ? ToolsText.getText(footHint) :
                                            4 == footMode ? "订单加载失败!请检查网络后点击重试" :
                                                    "数据异常");
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });
        } else {
            Holder holder = (Holder) viewHolder;

            final InfoIncomeGathering info = mList.get(position);
            // The order number is captured per bind and the row click is reattached each time, so
            // a recycled row always reports the order it currently shows.
            final String orderNumber = info.getNumber();
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, orderNumber);
                }
            });
            holder.name.setText(info.getTypeStr());
            holder.state.setText(info.getStatusStr());
            holder.order.setText("订单号：" + orderNumber);

            // Every label used with setTextColor is five characters long including the full-width
            // colon, which the fixed span start in setTextColor relies on.
            setTextColor(holder.money0, "申请金额：" + info.getApplyMoney());
            int state = info.getStatus();
            // Status 2 adds the finish time on a second line and shows the received amount; other
            // statuses show only the order time.
            if (2 == state) {
                holder.time.setText("订单时间：" + info.getActionTime() + "\n完成时间：" + info.getFinishedTime());
                holder.money1.setVisibility(View.VISIBLE);
                setTextColor(holder.money1, "到账金额：" + info.getReceiveMoney());
            } else {
                holder.time.setText("订单时间：" + info.getActionTime());
                holder.money1.setVisibility(View.GONE);
                // The received-amount view is hidden and emptied for other statuses so a recycled
                // row does not keep a previous order's amount.
                holder.money1.setText("");
            }
        }

    }

    /**
     * Colours everything after the first five characters of text, that is, the value after its
     * label. For example, applying it to a five-character label followed by 100.00 gives an
     * 11-character string, and the span covers indexes 5 to 11, just the 100.00.
     */
    private void setTextColor(TextView textView, String text) {

        ForegroundColorSpan colorYellow = new ForegroundColorSpan(0xFFFF7854);

        SpannableString ss0 = new SpannableString(text);
        // Start index 5 skips the label; text shorter than five characters would make setSpan
        // throw, so callers always prepend a five-character label.
        ss0.setSpan(colorYellow, 5, text.length(), 33);

        textView.setText(ss0);
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;// 多一个 Foot
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    /**
     * onFootClick fires only from the footer in retry mode; onItemClick fires from any order row
     * with its order number.
     */
    public interface OnItemClickListener {
        void onFootClick(View view);

        void onItemClick(View view, String number);
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }

    }

    /**
     * Views of one order row; layout is the tap target and money0 and money1 show the applied and
     * received amounts.
     */
    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final TextView name;
        final TextView state;
        final TextView order;
        final TextView time;
        final TextView money0;
        final TextView money1;

        public Holder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout);
            name = (TextView) itemView.findViewById(R.id.name);
            state = (TextView) itemView.findViewById(R.id.state);
            order = (TextView) itemView.findViewById(R.id.order);
            time = (TextView) itemView.findViewById(R.id.time);
            money0 = (TextView) itemView.findViewById(R.id.money0);
            money1 = (TextView) itemView.findViewById(R.id.money1);
        }

    }

}
