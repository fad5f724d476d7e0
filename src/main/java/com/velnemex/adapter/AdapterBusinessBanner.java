/*
 * Shows banner images in two modes: after setData each row shows a delete button, and after
 * setCheckList each row shows a check toggle that picks images up to a limit. Picked images are
 * kept in mCheckedImages by row position, and getCheckStr joins them for the caller. Image, delete
 * and check clicks are passed to the listener, and check clicks also report the new pick count.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessBanner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoBusinessBanner> mList = new ArrayList<>();//数据源
    /**
     * Maps a row position to the picked image's bgimg value; an absent or empty value means the
     * row is not picked.
     */
    private SparseArrayCompat<String> mCheckedImages = new SparseArrayCompat<>();//选择状态
    /**
     * Zero or less puts rows in delete mode; above zero it is the pick limit and shows the check
     * toggles instead.
     */
    private int checkNum;//最多可选数量

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setData(ArrayList<InfoBusinessBanner> list) {
        mList.clear();
        mList.addAll(list);
        // Clearing picks and zeroing checkNum returns the adapter to delete mode.
        mCheckedImages.clear();
        checkNum = 0;
        notifyDataSetChanged();
    }

    public void setCheckList(ArrayList<InfoBusinessBanner> list) {
        // The limit comes from the size of the list still held before it is replaced, so setData
        // must have loaded the current banners first: with 3 banners shown, checkNum becomes 5 - 3
        // = 2. Earlier picks are not cleared here.
        checkNum = 5 - mList.size();
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public String getCheckStr() {
        if (mCheckedImages.size() == 0) {
            return "";
        }
        // SparseArrayCompat keeps keys sorted, so values come out in row order; each gets a
        // leading "|" and substring(1) drops the first, e.g. picks "a" at 0 and "b" at 2 give
        // "|a|b" and then "a|b".
        StringBuilder sb = new StringBuilder();
        int len = mCheckedImages.size();
        for (int i = 0; i < len; i++) {
            sb.append("|" + mCheckedImages.valueAt(i));
        }
        return sb.substring(1);
    }

    public int getCheckNum() {
        return mCheckedImages.size();
    }

    public void addData(InfoBusinessBanner data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // When the removed row was not the last, rows after it are rebound so their click handlers
        // use their new positions.
        if (position != mList.size()) {
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_business_banner, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        final InfoBusinessBanner data = mList.get(position);

        final Holder viewHolder = (Holder) holder;

        //Banner
        ToolsImage.loader(context, data.getBgimg_url(), viewHolder.image);

        //Click
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, mList);
                }
            }
        });

        //Del
        viewHolder.btnDel.setVisibility(checkNum > 0 ? View.GONE : View.VISIBLE);

        //Check
        viewHolder.btnCheck.setVisibility(checkNum > 0 ? View.VISIBLE : View.GONE);
        viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelClick(position, data.getBgimg());
                }
            }
        });
        // The icon follows mCheckedImages, so a recycled view shows the right state for its
        // position.
        viewHolder.btnCheck.setImageResource(TextUtils.isEmpty(mCheckedImages.get(position))
                ? R.drawable.business_banner_off : R.drawable.business_banner_on);
        viewHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = mCheckedImages.get(position);
                if (TextUtils.isEmpty(s)) {
                    // At the limit the new pick is refused with a toast and the listener is not
                    // called.
                    if (checkNum == mCheckedImages.size()) {
                        ToolsToast.showToast("抱歉，最多可选" + checkNum + "张！");
                        return;
                    }
                    mCheckedImages.put(position, data.getBgimg());
                    viewHolder.btnCheck.setImageResource(R.drawable.business_banner_on);
                } else {
                    mCheckedImages.remove(position);
                    viewHolder.btnCheck.setImageResource(R.drawable.business_banner_off);
                }
                // Reports the pick count after every accepted toggle, both picks and unpicks.
                mListener.onCheckClick(mCheckedImages.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View btnDel;
        final ImageView btnCheck;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            btnDel = itemView.findViewById(R.id.btn);
            btnCheck = (ImageView) itemView.findViewById(R.id.btn0);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(View v, int position, ArrayList<InfoBusinessBanner> mList);

        void onDelClick(int position, String bgimg);

        void onCheckClick(int size);
    }
}
