/*
 * Shows InfoGatheringUnionpay entries as one text row each and reports a tap on a row's text to
 * the listener set through setOnItemClickListener. setData swaps in a whole new list and redraws
 * every row.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.info.InfoGatheringUnionpay;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterGatheringUnionpay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoGatheringUnionpay> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to the caller's list reach the screen only through another setData call.
     */
    public void setData(ArrayList<InfoGatheringUnionpay> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_gathering_unionpay, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;

        final InfoGatheringUnionpay data = mList.get(position);

        holder.textName.setText(data.getDesc());
        // The click is bound to the text view, not the whole row, and passes the id, description
        // and phone number of the entry captured when the row was bound.
        holder.textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(data.getId(), data.getDesc(), data.getPhone_no());
            }
        });

        // Only the first row hides its divider, so lines appear between rows and never above the
        // top one.
        holder.line.setVisibility(0 == position ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
    public interface OnItemClickListener {
        void onItemClick(String id, String desc, String phoneNo);
    }

    /**
     * Looks up the name text and the divider once per inflated row so binding does not search the
     * view tree again.
     */
    private class Holder extends RecyclerView.ViewHolder {

        final TextView textName;
        final View line;

        public Holder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.name);
            line = itemView.findViewById(R.id.line);
        }

    }

}
