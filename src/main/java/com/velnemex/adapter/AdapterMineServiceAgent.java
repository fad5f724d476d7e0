/*
 * A RecyclerView adapter that shows InfoMineServiceAgent entries as an avatar and a name. setData
 * replaces the whole list and redraws every row. Each bind attaches a click listener to the row
 * that passes the bound position and the entry's getQq_number value to the registered
 * OnItemClickListener.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoMineServiceAgent;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMineServiceAgent extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMineServiceAgent> mList = new ArrayList<>();

    public void setData(ArrayList<InfoMineServiceAgent> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mine_service_agent, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;

        final InfoMineServiceAgent info = mList.get(position);

        // The image loader receives the row view's context together with the avatar value.
        Context context = viewHolder.itemView.getContext();
        ToolsImage.loader(context, info.getAvatar(), holder.image);
        holder.textName.setText(info.getQq_name());

        // This listener is replaced on every bind, so it always carries the entry and position
        // from the latest bind of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on rows are ignored.
                if (mListener != null) {
                    // The position here is the value captured when the row was bound, not one read
                    // again through getAdapterPosition at tap time.
                    mListener.onItemClick(position, info.getQq_number());
                }
            }
        });
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView textName;


        public Holder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);

            textName = itemView.findViewById(R.id.name);

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's bound position and that entry's getQq_number value.
         */
        void onItemClick(int position, String qq);

    }

    private OnItemClickListener mListener;

}
