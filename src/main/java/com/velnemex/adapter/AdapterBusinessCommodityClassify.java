/*
 * Shows commodity categories with a check icon on the one whose id equals the id given at
 * construction, plus a footer row for adding a category. Row taps pass the category id and name to
 * the listener, and the footer tap passes "-1" with an empty name. The adapter keeps the list
 * given to its constructor rather than a copy, so setData and addData change the caller's list as
 * well.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessCommodityClassify extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private static final int checkOn = R.drawable.business_commodity_check_on;
    private static final int checkOff = R.drawable.business_commodity_check_off;

    private ArrayList<InfoBusinessCommodityClassify> mList;

    /**
     * Id of the category shown as chosen; it is final, so showing a different choice needs a new
     * adapter.
     */
    private final String checkId;

    public AdapterBusinessCommodityClassify(ArrayList<InfoBusinessCommodityClassify> list, String cid) {
        mList = list;
        checkId = cid;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }


    /**
     * Replaces all categories and redraws; the footer row stays last.
     */
    public void setData(ArrayList<InfoBusinessCommodityClassify> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts the new category at the top, index 0, and redraws everything because every row after
     * it moves down one place.
     */
    public void addData(String key, String value) {
        InfoBusinessCommodityClassify info = new InfoBusinessCommodityClassify();
        info.setCid(key);
        info.setCname(value);
        mList.add(0, info);
        Log.e("适配器", mList.size() + "数据刷新" + value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position mList.size() is the footer; with 4 categories the footer is at position 4.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_commodity_classify_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_business_commodity_classify, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder viewHolder = (FootHolder) holder;
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("适配器", mList.size() + "去添加数据");
                    // "-1" marks the add-category action, not a real category id.
                    mListener.onItemClick("-1", "");
                }
            });
        } else {
            holder.itemView.getContext();
            final InfoBusinessCommodityClassify data = mList.get(position);
            final Holder viewHolder = (Holder) holder;
            viewHolder.name.setText(data.getCname());
            // Rows whose cid equals checkId get the on icon and all others get the off icon.
            viewHolder.image.setImageResource(data.getCid().equals(checkId) ? checkOn : checkOff);
            // The whole row layout is the tap target, passing that row's id and name.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(data.getCid(), data.getCname());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the add footer, so an empty list still shows it.
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {
        final View layout;
        final ImageView image;
        final TextView name;

        public Holder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final View btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(String key, String value);//分类id和名称，"-1"表示添加分类
    }
}
