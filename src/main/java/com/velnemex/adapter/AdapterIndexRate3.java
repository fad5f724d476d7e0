/*
 * Shows a level screen as a RecyclerView list with one header row, one body row per entry of the
 * info object's level group list, and one footer row. getItemViewType puts the header at position
 * 0 and the footer at position size + 1, and every position in between is a body row; getItemCount
 * and onBindViewHolder use the same offset of one for the header. Header buttons open two screens
 * through Tools.toActivity. Body and footer clicks go to the listener passed to the constructor,
 * and every row reads its data from the one info object given there.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.activity.index.IndexRate3PrivilegeActivity;
import com.velnemex.activity.index.IndexRate3RuleActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoIndexRate3;
import com.velnemex.info.InfoIndexRate3List;
import com.velnemex.rrgl.R;

/**
 * 首页-等级声明
 */
public class AdapterIndexRate3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The single data source for all rows; getLevel_group() is read on every type, count, bind and
     * click call, so its size fixes where the footer sits.
     */
    private InfoIndexRate3 mInfo;
    private OnItemClickListener mListener;

    /**
     * Both values are kept as given; body and footer clicks call the listener without a null
     * check.
     */
    public AdapterIndexRate3(InfoIndexRate3 list, OnItemClickListener ite) {
        mInfo = list;
        mListener = ite;
    }

    /**
     * TYPE_FOOT is also passed as the type argument of onItemClick from the footer buttons.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOT = 2;

    @Override
    public int getItemViewType(int position) {
        // Example: with three level groups getItemCount is 5, so position 0 is the header, 4 (3 +
        // 1) is the footer, and 1 to 3 are body rows.
        return position == 0 ? TYPE_HEAD : position == mInfo.getLevel_group().size() + 1 ? TYPE_FOOT : TYPE_BODY;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (type == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_index_reta3_foot, parent, false);
            holder = new FootHolder(view);
        } else if (type == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.list_index_reta3_head, parent, false);
            holder = new HeadHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_index_reta3_body, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        Context context = holder1.itemView.getContext();
        if (getItemViewType(position) == TYPE_HEAD) {
            HeadHolder holder = (HeadHolder) holder1;
            //背景
            ToolsImage.loaderBackground(context, mInfo.getLevel_banner(), holder.itemView);
            //头像
            ToolsImage.loaderUser(context, mInfo.getUser_tbimage(), holder.image);
            //昵称
            holder.name.setText(mInfo.getUser_nickname());
            //等级图标
            ToolsImage.loader(context, mInfo.getLevel_logo(), holder.gradeImage);
            //等级说明
            holder.gradeText.setText(mInfo.getLevel_desc());
            //费率
            holder.rate.setText("费率" + mInfo.getUser_rate());
            // Progress comes from the user level alone, not from any growth value: level 3 gives
            // 10000 (a full bar), 2 gives 5000, 1 gives 2000, and any other level gives 0.
            int index = mInfo.getUser_level();
            int progress;
            if (3 == index) {
                progress = 10000;
            } else if (2 == index) {
                progress = 5000;
            } else if (1 == index) {
                progress = 2000;
            } else {
                progress = 0;
            }
            int max = 10000;
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max; with the default max of 100, 5000 would be cut down to 100.
            holder.progress.setMax(max);
            holder.progress.setProgress(progress);
            //成长值
            holder.growth.setText("成长值" + progress + "/" + max);
        } else if (getItemViewType(position) != TYPE_FOOT) {
            Holder holder = (Holder) holder1;
            // Body rows are shifted by one for the header, so position 1 reads level group index
            // 0.
            int mPos = position - 1;
            InfoIndexRate3List level_group = mInfo.getLevel_group().get(mPos);
            ToolsImage.loader(context, level_group.getImg(), holder.image);
            holder.text0.setText(level_group.getTitle());
            holder.text1.setText(level_group.getDesc());
            holder.text2.setText(level_group.getDescsub());
            int i = level_group.getLevelid();
            // Only levelid 3 and 2 get their own labels; any other value, 1 included, falls to the
            // last label.
            holder.btn.setText(3 == i ? "开通合作商" : 2 == i ? "开通金牌" : "开通银牌");
        }
    }

    @Override
    public int getItemCount() {
        // Two rows are added for the header and footer, so an empty level group list still gives 2
        // rows, with the footer at position 1.
        return mInfo.getLevel_group().size() + 2;
    }

    /**
     * Finds the header views once; the rule and privilege buttons open their screens with the item
     * view's context, so they need no adapter data.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView name;
        final ImageView gradeImage;
        final TextView gradeText;
        final ProgressBar progress;
        final TextView rate;
        final TextView growth;

        public HeadHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            gradeImage = (ImageView) itemView.findViewById(R.id.grade_image);
            gradeText = (TextView) itemView.findViewById(R.id.grade_text);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            rate = (TextView) itemView.findViewById(R.id.rate);
            growth = (TextView) itemView.findViewById(R.id.growth);

            //规则
            itemView.findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toActivity(itemView.getContext(), IndexRate3RuleActivity.class);
                }
            });

            //特权
            itemView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.toActivity(itemView.getContext(), IndexRate3PrivilegeActivity.class);
                }
            });
        }
    }

    /**
     * Body row: the whole layout and its button run the same click code, so both report the same
     * index and entry to onBodyClick.
     */
    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView text0;
        final TextView text1;
        final TextView text2;
        final TextView btn;

        public Holder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows later moves; subtracting one removes the header, as in
                    // onBindViewHolder.
                    int mPos = getAdapterPosition() - 1;
                    InfoIndexRate3List group = mInfo.getLevel_group().get(mPos);
                    mListener.onBodyClick(mPos, group);
                }
            });
            image = (ImageView) itemView.findViewById(R.id.image);
            text0 = (TextView) itemView.findViewById(R.id.text0);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            btn = (TextView) itemView.findViewById(R.id.btn);
            //点击
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mPos = getAdapterPosition() - 1;
                    InfoIndexRate3List group = mInfo.getLevel_group().get(mPos);
                    mListener.onBodyClick(mPos, group);
                }
            });
        }
    }

    /**
     * The footer binds no data; its three buttons report TYPE_FOOT with the fixed indexes 0, 1 and
     * 2 to onItemClick.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.btn00).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(TYPE_FOOT, 0);
                }
            });
            itemView.findViewById(R.id.btn01).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(TYPE_FOOT, 1);
                }
            });
            itemView.findViewById(R.id.btn10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(TYPE_FOOT, 2);
                }
            });
        }
    }

    private int index;
    private boolean isEdit;

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * In the code shown, type is always TYPE_FOOT and pos is the footer button index, from 0
         * to 2.
         */
        void onItemClick(int type, int pos);

        /**
         * 身体的点击
         */
        void onBodyClick(int pos, InfoIndexRate3List list);
    }
}
