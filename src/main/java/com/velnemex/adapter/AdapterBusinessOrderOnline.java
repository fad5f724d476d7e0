/*
 * Shows a merchant's online orders in a RecyclerView, with one extra footer row after the last
 * order whose text and tap behaviour come from footMode. setData replaces the list and picks the
 * footer mode from a hint. addData appends a page and takes the mode as given, and setFootMode
 * redraws only the footer. Each order row shows its trade number, status, amounts, time and a
 * nested list of goods rows built at bind time. The footer passes taps to the registered listener
 * only in the retry mode.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessOrderOnline;
import com.velnemex.info.InfoBusinessOrderOnlineList;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterBusinessOrderOnline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mListener;
    /**
     * Filled only through addAll, so the items are copied into this list; later structural changes
     * to the caller's list are not seen until the next setData or addData.
     */
    private ArrayList<InfoBusinessOrderOnline> mList = new ArrayList<>();

    /**
     * Replaces all orders. A null or empty hint hides the footer (mode 0); any other hint shows it
     * as custom text (mode 3), because TextUtils.isEmpty treats null as empty.
     */
    public void setData(ArrayList<InfoBusinessOrderOnline> list , String hint) {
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
     * Appends without clearing and sets footMode exactly as passed, using the values listed on
     * footMode.
     */
    public void addData(ArrayList<InfoBusinessOrderOnline> list , int footMode) {
        mList.addAll(list);
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    public int getListSize() {
        return mList.size();
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    private int footMode = 0; // 0 - 隐藏，1 - 加载中，2 - 没有更多数据 ，3 - 自定义文案 ，4 - 加载失败，点击按钮重新加载
    private String footHint;

    /**
     * 设置 底部栏 样式
     *
     * @param footMode 0 - 隐藏，1 - 加载中，2 - 没有更多数据 ，3 - 自定义文案 ，4 - 加载失败，点击按钮重新加载
     * @param footHint 当 footMode = 3 时有效
     */
    public void setFootMode(int footMode , String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        // The footer always sits at index mList.size(), so only that row is redrawn and the orders
        // are left as they are.
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Index mList.size() is one past the last order, the slot getItemCount adds. With 3
        // orders, positions 0 to 2 are bodies and 3 is the footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_order_foot , parent , false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_business_order_online , parent , false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder , final int position) {

        if (getItemViewType(position) == TYPE_FOOT) {

            final FootHolder holder = (FootHolder) viewHolder;

            // Mode 0 hides the footer and every other mode shows it, but only mode 4 leaves it
            // enabled for a retry tap. A mode outside 0 to 4 shows the fallback text.
            holder.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
            holder.btn.setEnabled(4 == footMode);
            holder.btn.setText(1 == footMode ? "玩命加载中" : 2 == footMode ? "当前分类只有这么多订单" : 3 == footMode ? ToolsText.getText(footHint) : 4 == footMode ? "订单加载失败!请检查网络后点击重试" : "数据异常");
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // footMode is read at tap time, not at bind time, so a mode change after
                    // binding still decides whether the tap reaches the listener.
                    if (4 == footMode) {
                        mListener.onFootClick(v);
                    }
                }
            });

        } else {
            final Context context = viewHolder.itemView.getContext();
            final Holder holder = (Holder) viewHolder;
            final InfoBusinessOrderOnline data = mList.get(position);

            // The label prefix is five characters long, so end 5 tints exactly the label and
            // leaves the number in the default colour. Tapping copies only the trade number,
            // without the label.
            setTextColor(holder.textOrder , "订单编号：" + data.getTrade_no() , 5);
            holder.textOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsText.copy(context , data.getTrade_no());
                }
            });
            // Status 2 shows as finished in grey; any other value is treated as pending and shown
            // in orange.
            holder.textStatus.setText(2 == data.getStatus() ? "已完成" : "待结算");
            holder.textStatus.setTextColor(2 == data.getStatus() ? 0xff8f9094 : 0xffff7854);
            // These values are tinted over their first 3, 4 or 5 characters. Each string must be
            // at least that long, because setSpan throws when end is past the text length.
            setTextColor(holder.textMoney0 , data.getTotal_price() , 3);
            setTextColor(holder.textMoney1 , data.getFare() , 4);
            setTextColor(holder.textMoney2 , data.getFact_price() , 4);
            setTextColor(holder.textTime , data.getAdd_time() , 5);

            // Exactly one of the two status views is visible: the first for status 2, the second
            // for every other status. INVISIBLE keeps the hidden view's space in the layout.
            holder.textStatus0.setVisibility(2 == data.getStatus() ? View.VISIBLE : View.INVISIBLE);
            holder.textStatus1.setVisibility(2 == data.getStatus() ? View.INVISIBLE : View.VISIBLE);
            holder.textStatus1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsToast.showToast("升级中…");
                }
            });

            final ArrayList<InfoBusinessOrderOnlineList> listGoods = data.getGoods_list();
            // Holders are recycled, so the goods container is emptied first. Otherwise goods from
            // the order this holder showed before would stay above the new ones.
            holder.commodity.removeAllViews();
            for (InfoBusinessOrderOnlineList goods : listGoods) {

                final View itemView = LayoutInflater.from(context).inflate(R.layout.list_business_order_online_list , null);

                final ImageView image = (ImageView) itemView.findViewById(R.id.image);
                final TextView textName = (TextView) itemView.findViewById(R.id.name);
                final TextView textNumber = (TextView) itemView.findViewById(R.id.number);
                final TextView textMoney0 = (TextView) itemView.findViewById(R.id.money0);
                final TextView textMoney1 = (TextView) itemView.findViewById(R.id.money1);

                ToolsImage.loader(context , goods.getImg() , image);
                textName.setText(goods.getGname());
                textNumber.setText(goods.getNum());
                textMoney0.setText(goods.getPrice());
                textMoney1.setText(goods.getFact_price());

                holder.commodity.addView(itemView);
            }
        }
    }

    /**
     * Colours characters 0 up to end (exclusive) with a fixed opaque grey and leaves the rest as
     * it is. For "订单编号：123" with end 5, only the five label characters turn grey.
     */
    private void setTextColor(TextView textView , String text , int end) {
        ForegroundColorSpan colorYellow = new ForegroundColorSpan(0xff8f9094);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(colorYellow , 0 , end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so the count is never zero. With no orders and mode 0, the
        // list holds a single hidden footer.
        return mList.size() + 1;
    }

    public interface OnItemClickListener {
        void onFootClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final TextView textOrder;       //订单
        private final TextView textStatus;      //订单状态
        private final LinearLayout commodity;   //商品列表

        private final TextView textMoney0;      //商品总额
        private final TextView textMoney1;      //运费
        private final TextView textMoney2;      //成交
        private final TextView textTime;        //时间

        private final View textStatus0;//已结算
        private final View textStatus1;//结算

        public Holder(View itemView) {
            super(itemView);

            textOrder = (TextView) itemView.findViewById(R.id.order);
            textStatus = (TextView) itemView.findViewById(R.id.status);
            commodity = (LinearLayout) itemView.findViewById(R.id.commodity);

            textMoney0 = (TextView) itemView.findViewById(R.id.money0);
            textMoney1 = (TextView) itemView.findViewById(R.id.money1);
            textMoney2 = (TextView) itemView.findViewById(R.id.money2);
            textTime = (TextView) itemView.findViewById(R.id.time);

            textStatus0 = itemView.findViewById(R.id.status0);
            textStatus1 = itemView.findViewById(R.id.status1);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        private final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);
            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

}
