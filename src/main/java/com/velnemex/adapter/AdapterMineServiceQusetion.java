package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.info.InfoMineServiceQuestion;

import java.util.ArrayList;

/**
 * 我的客服 常见问题列表，点击把问题的链接交给监听器。
 */
public class AdapterMineServiceQusetion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoMineServiceQuestion> mList = new ArrayList<>();

    public void setData(ArrayList<InfoMineServiceQuestion> list) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final InfoMineServiceQuestion data = mList.get(position);
        ((TextView) viewHolder.itemView).setText(data.getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, data.getLink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String link);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
}
