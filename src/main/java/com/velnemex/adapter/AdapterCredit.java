/*
 * Lists saved bank cards, each showing its number over a background image, followed by one footer
 * row that is always present. setData and removeData keep an isEmpty flag, which decides whether
 * the footer shows its hint text. Every tap, on a card or on either footer view, goes through one
 * callback, and negative positions stand for the footer actions.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoCredit;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterCredit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoCredit> mList = new ArrayList<>();
    /**
     * True when no cards remained after the last setData or removeData; only the footer binding
     * reads it.
     */
    private boolean isEmpty;

    public void setData(ArrayList<InfoCredit> list) {
        mList.clear();
        mList.addAll(list);
        isEmpty = mList.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * position must be a valid card index. Removing the last card triggers a full refresh, because
     * the footer's hint visibility depends on isEmpty and a removal notice alone does not bind the
     * footer again.
     */
    public void removeData(int position) {
        mList.remove(position);
        if (mList.isEmpty()) {
            isEmpty = true;
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            // rebind the following items so their click listeners get the new positions
            if (position != mList.size()) {
                notifyItemRangeChanged(position , mList.size() - position);
            }
        }
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent , int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_credit_foot , parent , false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_credit , parent , false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (getItemViewType(position) == TYPE_FOOT) {

            FootHolder holder = (FootHolder) viewHolder;
            // The hint text shows only while there are no cards; the footer button is shown either
            // way.
            holder.text.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -2 and -1 lie outside the card index range, so the listener can tell the
                    // hint tap and the button tap apart from card taps. Both send an empty id.
                    mListener.onItemClick(-2 , "");
                }
            });
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(-1 , "");
                }
            });

        } else {

            Holder holder = (Holder) viewHolder;
            final InfoCredit info = mList.get(position);

            holder.text.setText(info.getCb_number());

            ToolsImage.loaderTheme(viewHolder.itemView.getContext() , info.getBank_bgimg() , holder.image);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the card's index as captured at this bind, together with its cb_id.
                    mListener.onItemClick(position , info.getCb_id());
                }
            });
            // Long press sends the same callback as a click. Returning true consumes the event,
            // so no click follows.
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemClick(position , info.getCb_id());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the card count, so even an empty list shows the footer.
        return mList.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position , String cb_id);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final View layout;      //整体布局
        private final ImageView image;  //图片
        private final TextView text;    //卡号

        public Holder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final View btn;

        public FootHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            btn = itemView.findViewById(R.id.btn);
        }
    }
}
