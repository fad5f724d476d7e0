/*
 * Shows InfoShare entries as rows, each with an icon from a drawable resource and a name. A tap
 * sends the row view, its position and the matching entry to the OnItemListener given to the
 * constructor.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.rrgl.R;
import com.velnemex.user.share.InfoShare;

import java.util.ArrayList;
import java.util.List;

public class AdapterShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<InfoShare> mList = new ArrayList<>();
    /**
     * Fixed when the adapter is built. The click handler calls it without a null check.
     */
    private final OnItemListener mListener;

    public AdapterShare(OnItemListener l) {
        mListener = l;
    }

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public void setData(List<InfoShare> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wannoo_list_share, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iHolder, int position) {
        InfoShare e = mList.get(position);
        Holder holder = (Holder) iHolder;
        holder.setInfo(e);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView text;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.wannoo_list_share_image);
            text = (TextView) itemView.findViewById(R.id.wannoo_list_share_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is not bound to a
                    // current position, for example during a data refresh. Those taps are ignored
                    // so that mList is never indexed with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoShare info) {
            // getImageIds is used directly as a drawable resource id.
            image.setImageResource(info.getImageIds());
            text.setText(info.getShareName());
        }
    }
}
