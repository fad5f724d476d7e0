/*
 * Lists search history strings in rows built in code, each a text and an arrow, and adds a
 * clear-all footer row. The adapter keeps its own copy of the strings; setData, clearData and
 * removeData change that copy and refresh the whole list. The footer sits at the index just past
 * the last string, and clicks reach one listener with a mode number while the footer has its own
 * callback.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索历史列表 + 底部“清空搜索记录”。
 * 点击一条 mode 0（搜索），点右侧箭头 mode 1（填入输入框），长按 mode 2（删除该记录）。
 */
public class AdapterSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type; ordinary rows use 0, so a further type must avoid 1.
     */
    private static final int TYPE_FOOT = 1;

    private OnItemClickListener mListener;
    /**
     * Owned by the adapter; setData copies the caller's elements in, so later changes to the
     * caller's list do not show here.
     */
    private final ArrayList<String> mList = new ArrayList<>();
    private boolean showFoot = true;

    public void setData(ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // Takes a position in mList; the footer index equals the list size and would throw
        // IndexOutOfBoundsException here.
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void isShowFoot(boolean isShow) {
        showFoot = isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 strings, positions 0 to 2 are rows and 3 is the footer; position 3 is only
        // reached when getItemCount adds the footer slot.
        return position == mList.size() ? TYPE_FOOT : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer: 0 strings give 0 items, and 3 strings
        // give 4 with the footer on or 3 with it off.
        return mList.size() + (showFoot && !mList.isEmpty() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12dp in pixels at the screen density, for example 36 px at density 3.0; the cast
        // truncates any fraction.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        View view;
        if (viewType == TYPE_FOOT) {
            TextView foot = new TextView(parent.getContext());
            foot.setText("清空搜索记录");
            foot.setGravity(Gravity.CENTER);
            foot.setPadding(pad, pad, pad, pad);
            view = foot;
        } else {
            LinearLayout row = new LinearLayout(parent.getContext());
            TextView text = new TextView(parent.getContext());
            text.setPadding(pad, pad, pad, pad);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView arrow = new TextView(parent.getContext());
            arrow.setText("↖");
            arrow.setPadding(pad, pad, pad, pad);
            row.addView(arrow);
            view = row;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The footer binds only its click listener and returns, since it shows no string from the
        // list.
        if (getItemViewType(position) == TYPE_FOOT) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onFootClick(v);
                }
            });
            return;
        }
        final String str = mList.get(position);
        // Child 0 is the text and child 1 the arrow, matching the order they were added in
        // onCreateViewHolder.
        LinearLayout row = (LinearLayout) viewHolder.itemView;
        ((TextView) row.getChildAt(0)).setText(str);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(position, str, 0);
            }
        });
        row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(position, str, 1);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) mListener.onItemClick(position, str, 2);
                // Returning true consumes the long press, so the row's plain click does not fire
                // as well.
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text, int mode);

        void onFootClick(View v);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }
}
