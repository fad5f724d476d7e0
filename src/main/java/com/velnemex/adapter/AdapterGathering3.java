package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.info.InfoGathering3Item;

import java.util.ArrayList;

/**
 * 收款通道列表（channel/get_paytype_new），点击一条交给监听器。
 */
public class AdapterGathering3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoGathering3Item> mList = new ArrayList<>();

    public void setData(ArrayList<InfoGathering3Item> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final InfoGathering3Item data = mList.get(position);
        ((TextView) viewHolder.itemView).setText(data.getWord());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(InfoGathering3Item info);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
}
