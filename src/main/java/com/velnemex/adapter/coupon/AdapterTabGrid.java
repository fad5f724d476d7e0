/*
 * Shows a list of tab titles and marks the one at mSelectPos as selected. A click reports its
 * position to the ItTabListner set through setListener. The adapter does not move the selection
 * itself, so the caller must call setData with the new position for the highlight to change.
 */
package com.velnemex.adapter.coupon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTabGrid extends RecyclerView.Adapter<AdapterTabGrid.ViewHolder> {

    private Context mContext;
    private List<String> mTitleList = new ArrayList<>();
    private int mSelectPos;
    private ItTabListner mItTabListner;

    public AdapterTabGrid(Context context) {
        mContext = context;
    }

    /**
     * A selectPos outside 0 to titleList.size() - 1, such as -1, leaves every tab unselected.
     */
    public void setData(List<String> titleList, int selectPos) {
        mSelectPos = selectPos;
        mTitleList.clear();
        mTitleList.addAll(titleList);
        notifyDataSetChanged();
    }

    public void setListener(ItTabListner itTabListner) {
        mItTabListner = itTabListner;
    }

    @NonNull
    @Override
    public AdapterTabGrid.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.pop_tab_flow_item, (ViewGroup) viewGroup.getParent(), false);
        return new AdapterTabGrid.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        TextView itemView = (TextView) viewHolder.itemView;
        itemView.setText(mTitleList.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItTabListner stays null until setListener is called, so a click before that
                // throws a NullPointerException.
                mItTabListner.setTabPosition(position);
            }
        });

        // Selected is set both ways on each bind because a recycled view keeps the state of its
        // previous position.
        if (position == mSelectPos) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mTitleList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface ItTabListner {
        void setTabPosition(int position);
    }
}
