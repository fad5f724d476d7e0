/*
 * Shows receiving bank branch entries, one full name per row, and reports the tapped row's bank
 * number and full name to a listener. setData replaces the whole list and redraws, and each bind
 * wires the name view's click to the listener given through setOnItemClickListener, which has to
 * be set before any row is tapped.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.info.InfoApproveBankLine;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterApproveBankLine extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoApproveBankLine> mList = new ArrayList<>();//收款银行联行号数据源

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    public void setData(ArrayList<InfoApproveBankLine> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_approve_bank_line, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder viewHolder = (Holder) holder;
        final InfoApproveBankLine data = mList.get(position);
        viewHolder.textName.setText(data.getMech_fullname());
        viewHolder.textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bank number first and the shown full name second.
                mListener.onItemClick(data.getBank_number(), data.getMech_fullname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final TextView textName;

        public Holder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.name);
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public interface OnItemClickListener {
        void onItemClick(String bankNumber, String mechFullname);
    }
}
