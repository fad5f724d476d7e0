/*
 * Shows a header row with a name and logo given to the constructor, followed by one row per
 * display entry, with list index = adapter position - 1. Every insertion or removal notification
 * adds 1 to the list index to account for the header. Image taps pass the live list to the
 * listener, and delete taps pass the entry's getBgimg() value. The adapter does not remove
 * anything on delete; the caller does that through removeData.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoBusinessDisplay;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessDisplay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 区分头布局和其他布局
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private ArrayList<InfoBusinessDisplay> mList = new ArrayList<>();

    /**
     * Read once at bind time. A null or empty value leaves the header layout's own text or image
     * in place.
     */
    private String headName;
    private String headImage;

    public AdapterBusinessDisplay(String headName, String headImage){
        this.headImage = headImage;
        this.headName = headName;
    }

    /**
     * onItemClick receives the adapter's live list, not a copy. onDelClick receives the list index
     * and getBgimg(), which differs from the getBgimg_url() used for display.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArrayList<InfoBusinessDisplay> list);
        void onDelClick(int position, String image);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener item) {
        this.mListener = item;
    }

    public void setData(ArrayList<InfoBusinessDisplay> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(InfoBusinessDisplay data) {
        mList.add(data);
        // After the add, the new entry's list index is size-1, which is adapter position size
        // because of the header.
        notifyItemInserted(mList.size());
    }

    /**
     * For example, with 3 entries, removing index 1 removes adapter position 2. With size now 2,
     * position 2 is rebound with a count of 1 so its listeners capture the new indices.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position + 1);
        if (position < mList.size()) {
            notifyItemRangeChanged(position + 1, mList.size() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so the header still shows when the list is empty.
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            v = inflater.inflate(R.layout.list_business_display_head, parent, false);
            h = new HeaderHolder(v);
        } else {
            v = inflater.inflate(R.layout.list_business_display, parent, false);
            h = new Holder(v);
        }

        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        Context context = h.itemView.getContext();

        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder holder = (HeaderHolder) h;
            if (!TextUtils.isEmpty(headName)) {
                holder.headerText.setText(headName);
            }
            if (!TextUtils.isEmpty(headImage)) {
                ToolsImage.loaderUser(context, headImage, holder.headerImage);
            }
        } else {
            // Converts the adapter position to the list index; position 1 maps to entry 0.
            final int pos = position - 1;
            final InfoBusinessDisplay data = mList.get(pos);
            Holder holder = (Holder) h;
            ToolsImage.loader(context, data.getBgimg_url(), holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position - 1,  mList);
                    }
                }
            });

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelClick(position - 1, data.getBgimg());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one row per entry.
        return 1 + mList.size();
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

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final ImageView headerImage;
        final TextView headerText;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.logo);
            headerText = (TextView) itemView.findViewById(R.id.name);
        }
    }

}
