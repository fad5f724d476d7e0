/*
 * Shows the entries of a repayment plan followed by one footer row whose text and clickability
 * come from a numeric footMode. setData replaces the entries. addData appends one entry, or a page
 * together with a new mode. setFootMode redraws only the footer at position mList.size(). Entries
 * take no taps, and the only callback is the footer's retry in load-failed mode.
 */
package com.velnemex.repayment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.repayment.R;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.repayment.info.InfoCreditPlanLook;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdapterCreditPlanLook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoCreditPlanLook> mList = new ArrayList<>();
    // Footer mode: 0 hidden, 1 loading, 2 no more records, 3 shows footHint, 4 load failed and tap
    // to retry; other values show a data-error text.
    private int footMode;
    private String footHint;
    private OnItemClickListener mListener;

    // Called without a null check when the failed footer is tapped, so a listener must be set
    // before mode 4 is shown.
    public interface OnItemClickListener {
        void onFootClick();
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    public void setData(List<InfoCreditPlanLook> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(InfoCreditPlanLook data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    // A null or empty hint hides the footer and keeps the old footHint; otherwise mode 3 displays
    // the hint.
    public void setData(ArrayList<InfoCreditPlanLook> list, String hint) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    // Appends a page and sets the footer mode together, then rebinds every row.
    public void addData(ArrayList<InfoCreditPlanLook> list, int footMode) {
        if (null != list) {
            mList.addAll(list);
        }
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    public void setFootMode(int footMode, String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        // The footer always sits at position mList.size(), right after the last entry.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 3 entries, positions 0 to 2 are entries and 3 is the footer.
        return mList.size() == position ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            final View view = inflater.inflate(R.layout.wannoo_list_credit_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.wannoo_list_credit_plan_look, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder foot = (FootHolder) holder;
            foot.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            // Only mode 4 makes the footer clickable; the click handler checks the mode again when
            // tapped.
            foot.btn.setEnabled(4 == footMode);
            foot.btn.setText(1 == footMode ? "玩命加载中…" : 2 == footMode ? "只有这么多还款记录" :
                    3 == footMode ? ToolsText.getText(footHint) : 4 == footMode ?
                            "数据加载失败!请检查网络后点击重试" : "数据异常");
            foot.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });
        } else {
            ((Holder) holder).setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;
        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView textTitle;
        private final TextView textMoney;
        private final TextView textMessage;
        private final TextView textStatus;

        public Holder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.wannoo_credit_plan_look_title);
            textMoney = (TextView) itemView.findViewById(R.id.wannoo_credit_plan_look_money);
            textMessage = (TextView) itemView.findViewById(R.id.wannoo_credit_plan_look_text);
            textStatus = (TextView) itemView.findViewById(R.id.wannoo_credit_plan_look_status);
        }

        public void setInfo(InfoCreditPlanLook info) {
            // The amount is prefixed with the yuan sign, e.g. "100.00" gives "￥100.00".
            textMoney.setText("￥" + info.getAmount());
            // Plan type in brackets followed by the time, e.g. type "A" and time "10:00" give
            // "[A]10:00".
            textMessage.setText("[" + info.getPlanType() + "]" + info.getPlanTime());
            textStatus.setText(info.getDetailStatus());
        }
    }

}
