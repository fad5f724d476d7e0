/*
 * A RecyclerView adapter that shows a grid of image sources, with an extra "add" cell after the
 * last image unless the list holds exactly ten. Tapping an image reports its index with isAdd
 * true, and tapping the add cell reports -1. The delete button asks for confirmation, reports the
 * index with isAdd false, and then removes the entry locally. The listener must be set before any
 * tap, because the click handlers call it without a null check.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessCommodityDisplay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only real image sources. The add cell is not stored here; it is whatever position
     * equals mList.size().
     */
    private ArrayList<String> mList = new ArrayList<>();

    /**
     * position is -1 for the add cell. isAdd is true for taps on an image or the add cell, and
     * false after a confirmed deletion.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, boolean isAdd);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener item) {
        this.mListener = item;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not shown until setData runs again.
     */
    public void setData(ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(String data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    public void changeData(int posation, String data) {
        mList.set(posation, data);
        notifyDataSetChanged();
    }

    public void removeData(int positon) {
        mList.remove(positon);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_business_commodity_display, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        final Context context = h.itemView.getContext();

        Holder holder = (Holder) h;

        // With 3 images, position 3 is the add cell. It shows the placeholder drawable and hides
        // the delete button; INVISIBLE keeps the cell's layout space.
        if (position == mList.size()) {
            holder.image.setImageResource(R.drawable.business_commodity_image);
            holder.btn.setVisibility(View.INVISIBLE);
        } else {
            ToolsImage.loader(context, mList.get(position), holder.image);
            holder.btn.setVisibility(View.VISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the cell was bound, compared against the list
                // size at click time.
                if (position == mList.size()) {
                    mListener.onItemClick(-1, true);
                } else {
                    mListener.onItemClick(position, true);
                }
            }
        });

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps at least one image: with a single image, deletion is refused with a toast
                // and no dialog opens.
                if (1 == mList.size()) {
                    ToolsToast.showToast("请至少保留一张商品展示图!");
                } else {
                    ToolsDialog.showSureDialogCancelableTrue(
                            context,
                            "是否删除该展示图?",
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is told first, then the local entry is dropped and the
                            // whole list is redrawn.
                            mListener.onItemClick(position, false);
                            removeData(position);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 4 images give 5 cells and 10 images give 10 cells with no add cell.
        int i = mList.size();
        // 如果小于10张，就要多出显示一个添加功能用的item
        if (10 != i) {
            i += 1;
        }
        return i;
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View btn;
        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            btn = itemView.findViewById(R.id.btn);
        }
    }
}
