/*
 * Lists team members and adds one footer row after them that reports loading state. footMode and
 * footHint are set by setData, addData and setFootMode, and they decide the footer's text, whether
 * it shows and whether it can be clicked. In mode 4 the footer works as a retry button that calls
 * onFootClick. Member rows show the member's fields and report their position and ID to
 * onItemClick.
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
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

/**
 * 我的团队
 */
public class AdapterIndexTeam extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoIndexTeam> mList = new ArrayList<>();
    private OnItemClickListener mListener;


    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    public void setData(ArrayList<InfoIndexTeam> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one member and notifies only its new index, size - 1; the footer moves down one row
     * and keeps its state.
     */
    public void addData(InfoIndexTeam data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * An empty or null hint hides the footer (mode 0); any other hint switches to mode 3 and shows
     * that text.
     */
    public void setData(ArrayList<InfoIndexTeam> list, String hint) {
        mList.clear();
        mList.addAll(list);
        if (TextUtils.isEmpty(hint)) {
            footMode = 0;
        } else {
            footMode = 3;
            footHint = hint;
        }
        notifyDataSetChanged();
    }

    /**
     * The mode is stored as given; its codes are listed at footMode. The whole list is redrawn,
     * not just the new range.
     */
    public void addData(ArrayList<InfoIndexTeam> list, int mode) {
        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The footer always sits at index mList.size(), so only that row is rebound.
     */
    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        notifyItemChanged(mList.size());
    }

    /**
     * Mode 0 hides the footer. Any value other than 1 to 4 that is not 0 shows the "数据异常" text,
     * because the text chain ends in that default.
     */
    private int footMode;//0隐藏 1正在加载 2 没有更多数据 3手动提示 4其他请求/数据异常
    private String footHint;//foot的提示
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    @Override
    public int getItemViewType(int position) {
        // The footer position equals the list size, so with an empty list position 0 is the
        // footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (type == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_index_team, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder holder = (FootHolder) holder1;
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            // Only mode 4 enables clicks, and the click handler checks the mode again before
            // retrying.
            holder.btn.setEnabled(4 == footMode);//打开点击
            holder.btn.setText(1 == footMode ? "玩命加载中…" : 2 == footMode ? "当前分类只有这么多数据" : 3 == footMode ? ToolsText.getText(footHint) : 4 == footMode ? "数据加载失败!请检查网络后点击重试" : "数据异常");
            // The listener is set again on every bind, so it always reads the current footMode
            // rather than the mode at bind time.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (4 == footMode) {
                        mListener.onFootClick();//重试
                    }
                }
            });
        } else {
            Context context = holder1.itemView.getContext();
            // The bind-time position and item are captured for the click. Single inserts happen
            // only at the end, so earlier rows keep correct positions without being rebound.
            final InfoIndexTeam data = mList.get(position);
            Holder holder = (Holder) holder1;
            ToolsImage.loaderUser(context, data.getImg(), holder.image);
            holder.textName.setText(data.getName());
            holder.textGrade.setText(data.getRole());
            holder.textPhone.setText(data.getPhone());
            holder.textNumber0.setText(data.getParent());
            holder.textNumber1.setText(data.getTop());
            //监听点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(position, data.getID());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer row always exists, even in mode 0, where only its button is set to GONE.
        return mList.size() + 1;//多一个foot
    }

    private class Holder extends RecyclerView.ViewHolder {

        final View layout;
        final ImageView image;
        final TextView textName;
        final TextView textGrade;
        final TextView textPhone;
        final TextView textNumber0;
        final TextView textNumber1;

        public Holder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.name);
            textGrade = (TextView) itemView.findViewById(R.id.grade);
            textPhone = (TextView) itemView.findViewById(R.id.phone);
            textNumber0 = (TextView) itemView.findViewById(R.id.number0);
            textNumber1 = (TextView) itemView.findViewById(R.id.number1);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {

        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    private static final int checkOff = R.drawable.business_commodity_check_off;
    private static final int checkOn = R.drawable.business_commodity_check_on;

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * 详情
         */
        void onItemClick(int pos, String id);

        /**
         * foot的点击
         */
        void onFootClick();
    }
}
