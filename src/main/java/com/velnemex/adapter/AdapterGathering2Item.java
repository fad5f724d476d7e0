/*
 * Shows pay-type items as an icon, a label and a recommendation badge, and keeps a single
 * selection among them. Tapping a usable, unselected item moves the selection to it and reports
 * its pay type, word and icon. Tapping an unusable item reports fixed -1 values, and tapping the
 * item that is already selected does nothing.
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
import com.velnemex.info.InfoGathering2Item;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterGathering2Item extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    private ArrayList<InfoGathering2Item> mList = new ArrayList<>();

    public void setData(ArrayList<InfoGathering2Item> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent , int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_gathering2_item , parent , false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final Context context = viewHolder.itemView.getContext();
        final Holder holder = (Holder) viewHolder;
        final InfoGathering2Item data = mList.get(position);
        final int payType = data.getPayType();

        ToolsImage.loader(context , data.getImg() , holder.image);
        // The image's selected state is set from the entry on every bind, so a recycled holder
        // never keeps the state of the row it showed before.
        holder.image.setSelected(data.isSelected());

        holder.name.setText(data.getWord());
        // Both label colours are white; usable items get a more opaque alpha than unusable ones.
        holder.name.setTextColor(data.isUsable() ? 0xddffffff : 0xaaffffff);

        holder.recommend.setVisibility(data.isRecom() ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (!data.isUsable()) {
                        // Unusable items report -1 and "-1" instead of their own values, and the
                        // selection is left unchanged.
                        mListener.onItemClick(-1 , "-1", "-1");
                    } else if (!data.isSelected()) {
                        //取消被选中的条目
                        int len = mList.size();
                        // Clears the first other selected item and stops, so it relies on at most
                        // one item being selected; only that row is rebound.
                        for (int i = 0 ; i < len ; i++) {
                            if (i != position) {
                                InfoGathering2Item item = mList.get(i);
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        // The tapped row is updated in place rather than through
                        // notifyItemChanged, so only its image state changes while the data stays
                        // in step with it.
                        data.setSelected(true);
                        holder.image.setSelected(true);

                        // Called after the selection has moved, so the list already reflects the
                        // new choice when the listener runs.
                        mListener.onItemClick(payType , data.getWord(), data.getIcon());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int payType , String word, String icon);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final View recommend;
        private final TextView name;

        public Holder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.list_gathering2_image);
            recommend = itemView.findViewById(R.id.list_gathering2_recommend);
            name = (TextView) itemView.findViewById(R.id.list_gathering2_name);
        }
    }

}
