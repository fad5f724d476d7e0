/*
 * Shows privilege items in a grid laid out as three columns, filled by setData. Each bind shows an
 * image, a name and a description. When getUsecan is false it also shows a lock icon, greys the
 * name and fades the description. Divider lines and their padding depend on the position so that
 * inner lines appear only between cells. A click opens a web page for type 1 and shows a message
 * dialog for every other type.
 */
package com.velnemex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.tools.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.info.InfoBusinessBanner;
import com.velnemex.info.InfoIndexRate3PrivilegeList;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-特权
 *
 */
public class AdapterIndexRate3Privilege extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list; setData copies the entries in, so later changes to the
     * caller's list show only after the next setData.
     */
    private ArrayList<InfoIndexRate3PrivilegeList> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    /**
     * Replaces every item and redraws the whole grid; an empty list leaves the grid empty.
     */
    public void setData(List<InfoIndexRate3PrivilegeList> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_index_rate3_privilege, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        Context context = holder0.itemView.getContext();
        InfoIndexRate3PrivilegeList item = mList.get(position);
        Holder holder = (Holder) holder0;
        //图片
        ToolsImage.loader(context, item.getImg(), holder.image);
        //名称
        holder.name.setText(item.getDesc());
        //说明
        holder.desc.setText(item.getDescsub());
        //锁
        boolean usable = item.getUsecan();
        // INVISIBLE rather than GONE keeps the cell the same size whether it is locked or not. The
        // lock image is still loaded for every item, even when it is hidden.
        holder.imageLock.setVisibility(usable ? View.INVISIBLE : View.VISIBLE);
        ToolsImage.loader(context, item.getImglock(), holder.imageLock);
        //文字能开通颜色
        holder.name.setTextColor(usable ? ToolsColor.getColor(context, R.color.text_black) : ToolsColor.getColor(context, R.color.text_grey));
        //透明度
        holder.desc.setAlpha(usable ? 1f : 0.8f);
        //背景线
        //位置
        holder.lineVertical.setVisibility(position % 3 == 0 ? View.INVISIBLE : View.VISIBLE);
        // These lines assume three columns: the vertical line is hidden in the first column
        // (positions 0, 3, 6, …) and the horizontal line in the first row (positions 0 to 2).
        holder.lineHorizontal.setVisibility(position < 3 ? View.INVISIBLE : View.VISIBLE);
        //边距
        int margin = ToolsSize.getSize(13);
        // The horizontal line is inset on the left in the first column and on the right in the
        // third. For example, position 5 gives 5 % 3 = 2, so only the right padding is set.
        holder.lineHorizontal.setPadding(position % 3 == 0 ? margin : 0, 0, 2 == position % 3 ? margin : 0, 0);
        // The vertical line is inset at the top in the first row and at the bottom for the last
        // three positions. With 7 items, positions 4 to 6 get bottom padding, since 4 < 7 - 3 is
        // false.
        holder.lineVertical.setPadding(0, position < 3 ? margin : 0, 0, position < getItemCount() - 3 ? 0 : margin);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 内容
     */
    private class Holder extends RecyclerView.ViewHolder {

        final ImageView image;   //图片
        final TextView name;     //名称
        final TextView desc;     //说明
        final ImageView imageLock;//锁
        final View lineHorizontal;//背景线 横
        final View lineVertical;//背景线 纵

        public Holder(View itemView) {
            super(itemView);

            //点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // A click can arrive while the row is being removed or before layout, when
                    // there is no adapter position; the guard avoids indexing mList with -1.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    InfoIndexRate3PrivilegeList item = mList.get(pos);
                    //1调用H5，返回值是链接地址
                    if (1 == item.getType()) {
                        Tools.toWebActivity(itemView.getContext(), item.getAlertmsg());
                    } else {//其他直接弹提示框
                        //弹框
                        final AlertDialog dialog = new AlertDialog.Builder(itemView.getContext()).create();
                        // The dialog is shown before its window is changed because AlertDialog
                        // installs its own content when it is first shown, which would replace a
                        // content view set earlier.
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setWindowAnimations(R.style.AnimScale);
                        window.setBackgroundDrawableResource(R.color.transparent);
                        window.setContentView(R.layout.dialog_index_rate3_privilege);
                        window.setGravity(Gravity.CENTER);

                        TextView text = (TextView) window.findViewById(R.id.message);
                        text.setText(item.getAlertmsg());
                        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The only close control in the custom layout; cancel dismisses
                                // the dialog.
                                dialog.cancel();
                            }
                        });
                    }
                }
            });

            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            imageLock = (ImageView) itemView.findViewById(R.id.image_lock);
            lineHorizontal = itemView.findViewById(R.id.line_horizontal);
            lineVertical = itemView.findViewById(R.id.line_vertical);
        }
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int index, ArrayList<InfoBusinessBanner> list);
    }
}
