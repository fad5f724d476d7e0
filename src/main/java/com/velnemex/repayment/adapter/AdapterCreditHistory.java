/*
 * Shows repayment history entries followed by one footer row whose text and clickability depend on
 * a numeric footMode. setData replaces the entries. addData appends either one entry or a page
 * together with the new footer mode. setFootMode redraws only the footer, which always sits at
 * position mList.size(). The footer forwards retries, and each entry's button forwards its
 * position and entry, both to a single OnItemClickListener.
 */
package com.velnemex.repayment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.repayment.R;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.repayment.info.InfoCreditHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdapterCreditHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private ArrayList<InfoCreditHistory> mList = new ArrayList<>();
    // Footer mode: 0 hidden, 1 loading, 2 no more records, 3 shows footHint, 4 load failed and tap
    // to retry; any other value shows a data-error text.
    private int footMode;
    private String footHint;
    // Called without a null check from both the footer and the item buttons, so it must be set
    // before either can be tapped.
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onFootClick();
        void onItemClick(int position, InfoCreditHistory info);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    public void setData(List<InfoCreditHistory> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    // The new entry's position is its list index; the footer moves down by one.
    public void addData(InfoCreditHistory data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    // A null or empty hint hides the footer (mode 0) and leaves the old footHint in place;
    // otherwise mode 3 shows the hint.
    public void setData(ArrayList<InfoCreditHistory> list, String hint) {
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

    // Appends a page and sets the footer mode in one step, then rebinds all rows.
    public void addData(ArrayList<InfoCreditHistory> list, int footMode) {
        if (null != list) {
            mList.addAll(list);
        }
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    // mList.size() is the footer's position, so only the footer is redrawn.
    public void setFootMode(int footMode, String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The footer follows the last entry, e.g. with 5 entries positions 0 to 4 are entries and
        // 5 is the footer.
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
            final View view = inflater.inflate(R.layout.wannoo_list_credit_history, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder foot = (FootHolder) holder;
            foot.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            // Only the load-failed mode makes the footer clickable.
            foot.btn.setEnabled(4 == footMode);
            foot.btn.setText(1 == footMode ? "玩命加载中…" : 2 == footMode ? "只有这么多还款记录" :
                    3 == footMode ? ToolsText.getText(footHint) : 4 == footMode ?
                            "数据加载失败!请检查网络后点击重试" : "数据异常");
            // Set again on every bind; the mode is checked at click time, so a footer bound in
            // mode 4 stops retrying once the mode changes.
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

        private final ImageView image;
        private final TextView textBank;
        private final TextView textName;
        private final TextView textCard;
        private final TextView textItem00;
        private final TextView textItem01;
        private final TextView textItem10;
        private final TextView textItem11;
        private final TextView textTime;
        private final TextView textStatus;
        private final View btn;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_credit_history_image);
            textBank = (TextView) itemView.findViewById(R.id.wannoo_credit_history_bank);
            textName = (TextView) itemView.findViewById(R.id.wannoo_credit_history_name);
            textCard = (TextView) itemView.findViewById(R.id.wannoo_credit_history_card);
            textItem00 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item00);
            textItem01 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item01);
            textItem10 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item10);
            textItem11 = (TextView) itemView.findViewById(R.id.wannoo_credit_history_item11);
            textTime = (TextView) itemView.findViewById(R.id.wannoo_credit_history_time);
            textStatus = (TextView) itemView.findViewById(R.id.wannoo_credit_history_status);
            (btn = itemView.findViewById(R.id.wannoo_credit_history_btn))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // No header row, so the adapter position is the list index.
                            mListener.onItemClick(position, mList.get(position));
                        }
                    });
        }

        public void setInfo(InfoCreditHistory info) {
            ToolsImage.loaderUser(image.getContext(), info.getCb_bank_logo(), image);
            textBank.setText(info.getCb_bank());
            textName.setText(info.getCb_name());
            String cbNumber = info.getCb_number();
            // Only the last four characters are shown; the number needs at least four.
            textCard.setText(cbNumber.substring(cbNumber.length() - 4));
            textItem00.setText(info.getPlan_amount());
            textItem01.setText(info.getRepayment_success());
            // Joins days and count with the units, e.g. days "7" and count "3" give "7天3笔".
            textItem10.setText(info.getPlan_days() + "天" + info.getPlan_count() + "笔");
            textItem11.setText(info.getTotal_poundage());
            textTime.setText(info.getClose_time());
            String status = info.getStatus();
            textStatus.setText(status);
            // Statuses containing "失败" (failed) or "取消" (cancelled) are drawn opaque red, all
            // others opaque green.
            textStatus.setTextColor(status.contains("失败") || status.contains("取消") ?
                    0xFFF24343 : 0xFF52C884);
        }
    }

}
