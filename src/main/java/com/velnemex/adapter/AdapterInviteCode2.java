/*
 * Shows invite-code images as a single-selection list. checkIndex starts at 0, so the first item
 * is highlighted before any click. Clicking another item rebinds the old row so its highlight
 * clears, highlights the clicked row directly, and reports it to the listener.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.info.InfoInviteCode2;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

/**
 * 邀请码
 */
public class AdapterInviteCode2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoInviteCode2> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setData(ArrayList<InfoInviteCode2> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * setData does not reset this, so the same index stays selected after the list is replaced.
     */
    private int checkIndex;//选中item的位置

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, InfoInviteCode2 info);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invite_code2, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        final Holder holder = (Holder) holder0;
        final InfoInviteCode2 item = mList.get(position);
        // getImageId is used as a drawable resource id, not a URL.
        holder.image.setImageResource(item.getImageId());
        holder.image.setBackgroundResource(checkIndex == position ? R.color.white : R.color.tran);
        //监听点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the item that is already selected does nothing and does not reach the
                // listener.
                if (checkIndex != position) {
                    //之前选中的取消选中
                    notifyItemChanged(checkIndex);
                    checkIndex = position;
                    holder.image.setBackgroundResource(R.color.white);
                    mListener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
