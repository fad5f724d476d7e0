/*
 * Lists InfoIncomeDepositDetails records with one footer row after them, whose button shows the
 * paging state kept in footMode. setData replaces the list and sets the footer from a hint,
 * addData appends a page and takes the new mode from the caller, and setFootMode changes only the
 * footer. getListSize reports how many records are loaded. Footer taps reach the
 * OnItemClickListener only in the retry mode. Row colours and extra fields depend on each record's
 * state.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIncomeDepositDetails;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterIncomeDepositDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoIncomeDepositDetails> mList = new ArrayList<>();

    /**
     * Footer modes used by onBindViewHolder: 0 hides the button, 1 shows a loading text, 2 an
     * end-of-list text, 3 the footHint text, 4 a load-failed, tap-to-retry text; any other value
     * shows a data-error text.
     */
    private int footMode;
    private String footHint;

    private OnItemClickListener mListener;

    /**
     * An empty or null hint hides the footer (mode 0); otherwise mode 3 shows the hint. When the
     * hint is empty the previous footHint stays stored, but mode 0 never shows it.
     */
    public void setData(ArrayList<InfoIncomeDepositDetails> list, String hint) {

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
     * Appends instead of replacing, so the caller passes only the new page; the full redraw is
     * used because the footer's position moves with the list size.
     */
    public void addData(ArrayList<InfoIncomeDepositDetails> list, int footMode) {

        mList.addAll(list);

        this.footMode = footMode;

        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    /**
     * Rebinds only the footer, which always sits at index mList.size(); for example, with ten
     * records loaded that is position 10.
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
            View view = inflater.inflate(R.layout.list_income_deposit_details, parent, false);
            holder = new Holder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (TYPE_FOOT == getItemViewType(position)) {
            FootHolder holder = (FootHolder) viewHolder;
            // The button is enabled only in mode 4. The click handler reads footMode again at tap
            // time, so a mode set after binding still decides whether the tap is forwarded.
            holder.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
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

            final InfoIncomeDepositDetails info = mList.get(position);
            holder.name.setText(info.getTypeStr());
            holder.money.setText(info.getRealamount());
            holder.time0.setText(info.getApplytime());

            holder.state.setText(info.getStateStr());// 申请状态
            int outputStoreState = info.getState();
            // Record state 3 shows the error view and the record's message and gives the state
            // text the highlight colour; every other state clears the message and uses the other
            // colour, so a reused row keeps nothing from the previous record.
            holder.error.setVisibility(3 == outputStoreState ? View.VISIBLE : View.GONE);
            holder.hint.setText(3 == outputStoreState ? info.getMessage() : "");
            holder.state.setTextColor(3 == outputStoreState ? 0xFFFF7854 : 0xFF8F9094);

            // 完成时间
            holder.time1.setText(4 == outputStoreState ? info.getPaidtime() : "");
            // The completion time is shown only for state 4 and is cleared for every other state,
            // so a recycled row never shows an earlier record's time.
            holder.time1.setVisibility(4 == outputStoreState ? View.VISIBLE : View.GONE);


        }

    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;// 多一个 Foot
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public interface OnItemClickListener {
        void onFootClick(View view);
    }

    /**
     * Holds only the footer button, whose visibility, enabled state, text and click handling are
     * all set in onBindViewHolder from footMode.
     */
    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }

    }

    /**
     * Views of one record row; time0 receives the apply time and time1 the paid time, which is
     * shown only for state 4.
     */
    private class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView money;
        final TextView time0;
        final TextView time1;
        final TextView state;
        final View error;
        final TextView hint;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            money = (TextView) itemView.findViewById(R.id.money);
            time0 = (TextView) itemView.findViewById(R.id.time0);
            time1 = (TextView) itemView.findViewById(R.id.time1);
            state = (TextView) itemView.findViewById(R.id.state);
            error = itemView.findViewById(R.id.error);
            hint = (TextView) itemView.findViewById(R.id.hint);
        }

    }

}
