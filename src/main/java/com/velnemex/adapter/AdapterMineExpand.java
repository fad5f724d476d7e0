/*
 * A RecyclerView adapter that shows InfoMineExpand entries followed by one footer row whose text,
 * visibility and clickability come from footMode. The item count is the list size plus one, so the
 * position equal to mList.size() is the footer. The setData and addData methods replace or append
 * rows; their two-argument forms also set the footer mode, and setFootMode changes only the
 * footer. A footer tap in mode 4 is passed to the registered listener's onFootClick. A row tap or
 * a share tap reads that row's share data and hands it to a Tools helper.
 */
package com.velnemex.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMineExpand;
import com.velnemex.info.InfoMineExpandShare;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMineExpand extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; it is never reassigned, only cleared and refilled through addAll, so later
     * changes to the caller's list object do not reach the adapter.
     */
    private ArrayList<InfoMineExpand> mList = new ArrayList<>();
    /**
     * Footer text for mode 3; it keeps its last value until a non-empty hint is passed to setData
     * or any hint is passed to setFootMode.
     */
    private String footHint;

    public void setData(ArrayList<InfoMineExpand> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<InfoMineExpand> list) {
        // pos is taken before appending and is the index of the first new row. For example, with
        // 10 rows and 5 new ones this notifies (10, 5), and the footer moves from position 10 to
        // 15.
        int pos = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(pos, mList.size() - pos);
    }

    public void setData(ArrayList<InfoMineExpand> list, String hint) {
        mList.clear();
        mList.addAll(list);
        // TextUtils.isEmpty is true for both null and "", so either one hides the footer (mode 0).
        // Any other text shows it in mode 3.
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<InfoMineExpand> list, int everyPageNumber) {
        int pos = mList.size();
        mList.addAll(list);
        // The argument is stored directly as the footer mode. A value of 0 hides the footer, 1 to
        // 4 pick a message, and any other value shows the fallback text.
        footMode = everyPageNumber;
        notifyItemRangeInserted(pos, mList.size() - pos);
        // After the append the footer sits at the new mList.size(), so this index rebinds the
        // footer with the new mode.
        notifyItemChanged(mList.size());
    }

    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        // The footer index always equals the current list size, so this refreshes only the footer
        // row.
        notifyItemChanged(mList.size());
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the footer.
        boolean isFoot = position == mList.size();
        return isFoot ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_FOOT:
                view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
                holder = new FootHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_mine_expand, parent, false);
                holder = new Holder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) viewHolder;

            // 1.loading,2.no more,3.got it,4.网络异常点击重试
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // Only mode 4 (load failed, tap to retry) makes the footer enabled.
            holder.btn.setEnabled(4 == footMode);
            holder.btn.setText(
                    1 == footMode ? "玩命加载中…" // loading
                            : 2 == footMode ? "当前分类只有这么多数据" // no more
                            : 3 == footMode ? ToolsText.getText(footHint) // got it
                            : 4 == footMode ? "数据加载失败!请检查网络后点击重试" // 网络异常点击重试
                            : "数据异常" // 异常
            );
            // A new listener is attached on every bind, and it checks footMode when tapped rather
            // than when bound. A footer rebound into another mode therefore stops calling
            // onFootClick.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode) {
                        mListener.onFootClick();
                    }
                }
            });

        } else {
            Holder holder = (Holder) viewHolder;

            final InfoMineExpand info = mList.get(position);

            ToolsImage.loader(viewHolder.itemView.getContext(), info.getLogo(), holder.image);
            holder.textName.setText(info.getTitle());
            holder.textTime.setText(info.getCreate_time());
            // Prefixes the view count with the read label.
            holder.textNumber.setText("阅读 " + info.getView());

        }
    }

    /**
     * Click listeners are set once when the holder is created. They look up the row through
     * getAdapterPosition at tap time, so they follow whatever row the holder is later bound to.
     */
    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;

        final TextView textName;
        final TextView textTime;
        final TextView textNumber; // 阅读

        public Holder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);

            textName = itemView.findViewById(R.id.name);
            textTime = itemView.findViewById(R.id.time);
            textNumber = itemView.findViewById(R.id.number);

            // 详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current adapter row, for example after
                    // removal. Returning here avoids calling mList.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    InfoMineExpand data = mList.get(getAdapterPosition());
                    InfoMineExpandShare share = data.getShare();
                    // The detail tap passes the row's own url first, then the share title, share
                    // url, description and logo.
                    Tools.toShareWebActivity(itemView.getContext(),
                            data.getUrl(), share.getTitle(),
                            share.getUrl(), share.getDesc(), share.getLogo());
                }
            });

            // 分享
            itemView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    InfoMineExpand data = mList.get(getAdapterPosition());
                    InfoMineExpandShare share = data.getShare();
                    // The share tap uses only the share object's fields; the row's own url is not
                    // passed.
                    Tools.toShareActivity(share.getUrl(), itemView.getContext(),
                            share.getTitle(), share.getDesc(), share.getLogo());
                }
            });

        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);

            btn = itemView.findViewById(R.id.btn);

        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. It exists even in mode 0, where it is bound with its
        // button GONE.
        return mList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public interface OnItemClickListener {

        /**
         * 点击底部玩命正在加载中,点击加载重试
         *
         */
        void onFootClick();

    }

    private OnItemClickListener mListener;

    /**
     * Starts at 0, so the footer stays hidden until a mode is set.
     */
    private int footMode; // 上拉加载更多,1.loading,2.no more,3.got it,4.网络异常点击重试

}
