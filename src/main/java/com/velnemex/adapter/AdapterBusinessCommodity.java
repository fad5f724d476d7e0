/*
 * Lists commodities with a trailing footer row that shows paging state for pull-up loading. Rows
 * show image, name, price, sales and stock; index picks which of the take-down or put-up buttons
 * shows, and isEdit switches rows from menu actions to check toggles. Actions reach the listener
 * as onItemClick codes (0 open, 1 take down, 2 put up, 3 delete, -1 retry), with a confirm dialog
 * before 1 to 3, and check changes arrive as onCheckClick. The footer sits at position
 * mList.size(), so getItemCount, getItemViewType and setFootMode all rely on that one extra row.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoBusinessCommodity;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessCommodity extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private static final int checkOn = R.drawable.business_commodity_check_on;
    private static final int checkOff = R.drawable.business_commodity_check_off;

    private ArrayList<InfoBusinessCommodity> mList = new ArrayList<>();

    private boolean isEdit;//编辑状态
    /**
     * Tab index: 0 shows the take-down button on each row, any other value shows the put-up
     * button.
     */
    private int index;

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }


    public void setData(ArrayList<InfoBusinessCommodity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A full redraw is needed because every row's check icon and menu visibility depend on isEdit.
     */
    public void setMode(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list together with the tab index so rows rebind with the matching up or down
     * button.
     */
    public void setIndex(int index, ArrayList<InfoBusinessCommodity> list) {
        this.index = index;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(InfoBusinessCommodity data) {
        mList.add(data);
        notifyItemInserted(mList.size() - 1);
    }

    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // When a middle row is removed, the rows after it are rebound so their click handlers use
        // their new positions.
        if (position != mList.size()) {
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    /**
     * Sets the flag on the data objects themselves, so the state survives rebinding, and the full
     * redraw updates every check icon.
     */
    public void setCheckAll(boolean check) {
        for (InfoBusinessCommodity data : mList) {
            if (data.isCheck() != check) {
                data.setCheck(check);
            }
        }
        notifyDataSetChanged();
    }

/*****************************************上下拉刷新**************************************************/

    private int footMode;//1正在加载2没有多余数据3显示提示文本4加载异常点击重试
    /**
     * Text shown in the footer when footMode is 3.
     */
    private String footHint;

    /**
     * An empty or null hint hides the footer (mode 0); otherwise mode 3 shows the hint, e.g. a
     * call with index 1 and a hint shows put-up buttons and the hint text.
     */
    public void setData(int index, ArrayList<InfoBusinessCommodity> list, String hint) {
        this.index = index;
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
     * Appends a loaded page and sets the footer mode in one redraw, e.g. mode 2 after the last
     * page.
     */
    public void addData(ArrayList<InfoBusinessCommodity> list, int mode) {
        mList.addAll(list);
        footMode = mode;
        notifyDataSetChanged();
    }

    public void setFootMode(int mode, String hint) {
        footMode = mode;
        footHint = hint;
        // Only the footer row, at index mList.size(), is rebound.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the data rows is the footer; with 10 items, position 10 is the
        // footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    /**
     * Footer and item rows use separate layouts and holders, chosen by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_business_commodity, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            FootHolder footHolder = (FootHolder) holder;

            footHolder.btn.setVisibility(footMode != 0 ? View.VISIBLE : View.GONE);
            // The footer is clickable only in mode 4, the retry state.
            footHolder.btn.setEnabled(4 == footMode);
            // Modes 1, 2, 3 and 4 show a loading text, a no-more-orders text, the hint and a retry
            // message; any other nonzero mode shows a fallback text.
            footHolder.btn.setText(1 == footMode ? "玩命加载中…" : 2 == footMode ? "当前分类只有这么多订单" : 3 == footMode
                    ? ToolsText.getText(footHint) : 4 == footMode ? "订单加载失败!请检查网络后点击重试" : "数据异常");
            footHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is checked again at click time because the handler reads the field,
                    // not the value at bind time.
                    if (4 == footMode) {
                        mListener.onItemClick(-1, -1);
                    }
                }
            });
        } else {
            final Context context = holder.itemView.getContext();
            final InfoBusinessCommodity data = mList.get(position);
            final Holder viewHolder = (Holder) holder;

            //Image
            ToolsImage.loader(context, data.getTbimg(), viewHolder.image);

            //Click
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a row tap toggles its check just like the check icon does,
                    // instead of opening the item; the icon is swapped directly so the row need
                    // not be rebound.
                    if (isEdit) {
                        boolean check = data.isCheck();
                        if (check) {
                            viewHolder.btnCheck.setImageResource(checkOff);
                        } else {
                            viewHolder.btnCheck.setImageResource(checkOn);
                        }
                        data.setCheck(!check);
                        // The bgimg argument is always empty from this adapter.
                        mListener.onCheckClick(position, "", !check);
                    } else {
                        mListener.onItemClick(position, 0);
                    }
                }
            });

            viewHolder.textName.setText(data.getGname());
            viewHolder.textPrice.setText(data.getPrice());

            //Sales
            viewHolder.textSales.setText(data.getSold());

            //Number
            viewHolder.textNumber.setText(data.getStock());

            //编辑状态
            viewHolder.btnCheck.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            viewHolder.menu.setVisibility(isEdit ? View.GONE : View.VISIBLE);
            // The icon follows the stored flag, so a recycled view shows the right state.
            viewHolder.btnCheck.setImageResource(data.isCheck() ? checkOn : checkOff);

            //正常下架上架
            viewHolder.btnDown.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            viewHolder.btnUp.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            viewHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = data.isCheck();
                    if (check) {
                        viewHolder.btnCheck.setImageResource(checkOff);
                    } else {
                        viewHolder.btnCheck.setImageResource(checkOn);
                    }
                    data.setCheck(!check);
                    mListener.onCheckClick(position, "", !check);
                }
            });
            viewHolder.btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 is sent only after the user confirms in the dialog.
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否下架该商品？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            mListener.onItemClick(position, 1);
                        }
                    });
                }
            });
            viewHolder.btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否上架该商品？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            mListener.onItemClick(position, 2);
                        }
                    });
                }
            });
            viewHolder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete asks with a warning that it cannot be undone before code 3 is sent.
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该商品？注意：删除后，不可恢复！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dia, int which) {
                            mListener.onItemClick(position, 3);
                        }
                    });
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so even an empty list shows one row.
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {
        final View layout;
        final ImageView btnCheck;
        final ImageView image;
        final TextView textName;
        final TextView textPrice;
        final TextView textSales;
        final TextView textNumber;
        final View menu;
        final View btnUp;
        final View btnDown;
        final View btnDel;

        public Holder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            btnCheck = (ImageView) itemView.findViewById(R.id.check);
            image = (ImageView) itemView.findViewById(R.id.image);
            textName = (TextView) itemView.findViewById(R.id.name);
            textPrice = (TextView) itemView.findViewById(R.id.price);
            textSales = (TextView) itemView.findViewById(R.id.sales);
            textNumber = (TextView) itemView.findViewById(R.id.number);
            menu = itemView.findViewById(R.id.menu);
            btnUp = itemView.findViewById(R.id.btn0);
            btnDown = itemView.findViewById(R.id.btn1);
            btnDel = itemView.findViewById(R.id.btn2);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int mode);//0跳转 1下架 2上架 3删除 -1重新加载

        void onCheckClick(int position, String bgimg, boolean isCheck);
    }
}
