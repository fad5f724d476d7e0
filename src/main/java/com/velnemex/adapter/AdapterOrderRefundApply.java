/*
 * Shows up to three image URLs as thumbnails, with a trailing placeholder slot for adding one more
 * while fewer than three are present. The placeholder is always the row at index mList.size(), so
 * a holder is a placeholder exactly when its position equals the list size. Clicks on the
 * placeholder reach the listener as position -1, and image rows report their own index. Because
 * the placeholder appears and disappears, the add and remove methods choose between single-item
 * and full-refresh notifications.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterOrderRefundApply extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<String> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setData(ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void changeData(int position, String imageUrl) {
        mList.set(position, imageUrl);
        notifyItemChanged(position);
    }

    /**
     * When the third image is added, the placeholder row becomes an image and the row count stays
     * at 3, so the whole list is refreshed. Otherwise, one row is inserted before the placeholder.
     * Example: going from 1 to 2 images inserts index 1, and the count goes from 2 to 3.
     */
    public void addData(String imageUrl) {
        mList.add(imageUrl);
        if (3 == mList.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mList.size() - 1);
        }
    }

    public void removeData(int position) {
        mList.remove(position);
        // Removing from three images brings the placeholder back while the count stays 3, so a
        // remove notification would not match. A full refresh is used instead.
        if (2 == mList.size()) {
            notifyDataSetChanged();
        } else {
            // With fewer than two images left, the placeholder was already showing, so the row
            // count drops by one. Example: 2 images down to 1 takes the count from 3 to 2.
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_refund_apply_image, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iHolder, int position) {
        Context context = iHolder.itemView.getContext();
        Holder holder = (Holder) iHolder;
        // The placeholder shows a fixed drawable. Its delete button is made INVISIBLE, not GONE,
        // so the layout keeps its space.
        if (position == mList.size()) {
            holder.image.setImageResource(R.drawable.ic_order_refund_apply_image);
        } else {

            Log.e("XX","图片__" + mList.get(position));

            ToolsImage.loader(context, mList.get(position), holder.image);
        }
        holder.btnDel.setVisibility(position == mList.size() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        int count = mList.size();
        // Examples: 0 images give 1 row (just the placeholder), 2 images give 3 rows (two images
        // plus the placeholder), and 3 images give 3 rows with no placeholder.
        return count >= 2 ? 3 : count + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View btnDel;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            btnDel = itemView.findViewById(R.id.btn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder is reported as -1, and an image row reports its index in
                    // mList.
                    mListener.onItemClick(getAdapterPosition() == mList.size() ? -1 : getAdapterPosition());
                }
            });
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDelClick(getAdapterPosition() == mList.size() ? -1 : getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

        void onDelClick(int position);
    }
}
