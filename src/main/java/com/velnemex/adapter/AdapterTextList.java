/*
 * Base for one-line text lists: it keeps a private copy of the items, inflates the platform
 * simple_list_item_1 layout for each row, and asks the subclass for each row's text and what a
 * click does.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 一行文字的列表（simple_list_item_1）：子类给出每条的文字和点击。
 */
public abstract class AdapterTextList<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<T> mList = new ArrayList<>();

    public void setData(ArrayList<T> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, which the cast in onBindViewHolder relies
        // on.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final T data = mList.get(position);
        ((TextView) viewHolder.itemView).setText(getText(data));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Package-private abstract methods, so only subclasses in this package can implement them.
     */
    abstract String getText(T data);

    abstract void onItemClick(int position, T data);
}
