/*
 * Shows a list of orders as RecyclerView rows, followed by one footer row that is always present.
 * Before orders are stored, addState turns each order's numeric status into a status label and up
 * to three button labels, and writes them onto the order itself. onBindViewHolder reads those
 * labels back and hides any button whose label is empty. The footer's text, visibility and enabled
 * state all come from footMode and footHint, which setData, addData, removeData and setFootMode
 * set. Row clicks go to the OnItemClickListener as a type code from 1 to 5, together with the
 * order and its row index.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.mall.View.ShopMallSongli.MallCommodityBuyDialog4;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoOrdeGoods;
import com.velnemex.info.InfoOrder;
import com.velnemex.info.InfoShareInfo;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the row at index mList.size() is the footer, and every lower index is an order.
     */
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * For order rows, an index here is the same as the adapter position.
     */
    private final ArrayList<InfoOrder> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Labels are computed before the orders are copied in, so bound rows never see an order
     * without labels. An empty or null hint sets footMode 0, which hides the footer; any other
     * hint sets mode 3, which shows that hint as text.
     */
    public void setData(ArrayList<InfoOrder> list, String hint) {
        addState(list);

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
     * The caller picks the footer mode for the page just appended. Mode 4 is the only mode that
     * enables the footer button and forwards its clicks.
     */
    public void addData(ArrayList<InfoOrder> list, int footMode) {

        addState(list);

        mList.addAll(list);
        this.footMode = footMode;
        notifyDataSetChanged();
    }

    /**
     * 修改状态;
     */
    private void addState(ArrayList<InfoOrder> list) {
        // Each order object is updated in place, and the same objects are then added to mList, so
        // the labels stay with them.
        for (InfoOrder infoOrder : list) {
            addState(infoOrder);
        }
    }

    /**
     * Maps the status to one status label and labels for btn0, btn1 and btn2. An empty label hides
     * that button when the row is bound. For example, status 2 leaves btn0 empty, so only btn1 and
     * btn2 are shown. Any status not listed uses the default case: its buttons match statuses 6
     * and 11, but its status text matches case 4.
     */
    private void addState(InfoOrder infoOrder) {

        String orderStateStr;
        String btn0Str;
        String btn1Str;
        String btn2Str;
        int orderStateInt = infoOrder.getOrder_status();

        switch (orderStateInt) {
            case 1:
                orderStateStr = "待付款";
                btn0Str = "付款";
                btn1Str = "取消订单";
                btn2Str = "联系卖家";
                break;
            case 2:
                orderStateStr = "待发货";
                btn0Str = "";
                btn1Str = "提醒发货";
                btn2Str = "联系卖家";
                break;
            case 3:
                orderStateStr = "已发货";
                btn0Str = "确认收货";
                btn1Str = "查看物流";
                btn2Str = "延长收货";
                break;
            case 4:
                orderStateStr = "交易成功";
                btn0Str = "评价";
                btn1Str = "查看物流";
                btn2Str = "删除订单";
                break;
            case 5:
                orderStateStr = "退款中";
                btn0Str = "";
                btn1Str = "退款详情";
                btn2Str = "";
                break;
            case 6:
                orderStateStr = "交易取消";
                btn0Str = "";
                btn1Str = "删除订单";
                btn2Str = "";
                break;
            case 7:
                orderStateStr = "退款成功";
                btn0Str = "";
                btn1Str = "退款详情";
                btn2Str = "";
                break;
            case 11:
                orderStateStr = "交易关闭";
                btn0Str = "";
                btn1Str = "删除订单";
                btn2Str = "";
                break;
            default:
                orderStateStr = "交易成功";
                btn0Str = "";
                btn1Str = "删除订单";
                btn2Str = "";
        }
        infoOrder.setOrderStateStr(orderStateStr);
        infoOrder.setBtn0(btn0Str);
        infoOrder.setBtn1(btn1Str);
        infoOrder.setBtn2(btn2Str);
    }

    /**
     * The new status is stored first so that addState recomputes the buttons from it. Only that
     * row is rebound. pos must be an order index, not the footer index.
     */
    public void changeData(int pos, int state) {
        InfoOrder order = mList.get(pos);
        order.setOrder_status(state);
        addState(order);
        notifyItemChanged(pos);
    }

    /**
     * When the last order is removed, the footer switches to mode 3 with an empty-list hint and
     * the whole list is refreshed. Otherwise, the rows below the removed one are rebound, because
     * their click listeners captured their old positions. Example: with 5 orders, removing index 2
     * leaves 4 orders, so rows 2 and 3 are rebound (a count of 2).
     */
    public void removeData(int position) {
        mList.remove(position);
        if (mList.isEmpty()) {
            footMode = 3;
            footHint = "当前分类暂无订单";
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            if (position < mList.size()) {
                notifyItemRangeChanged(position, mList.size() - position);
            }
        }
    }

    public int getListSize() {
        return mList.size();
    }

    /**
     * footMode selects the footer text: 0 hidden, 1 and 2 fixed messages, 3 shows footHint, 4
     * shows a retry message, and any other value shows a fallback text.
     */
    private int footMode;
    private String footHint;

    /**
     * Only the footer row, at index mList.size(), is refreshed.
     */
    public void setFootMode(int footMode, String footHint) {
        this.footMode = footMode;
        this.footHint = footHint;
        notifyItemChanged(mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }


    /**
     * Set each time a holder is created. The gift button's click uses it later to start an
     * activity.
     */
    private Context context;

    /**
     * Fragment index, not a list position. The parameter of onBindViewHolder has the same name,
     * which is why the gift check reads this.position. Only the value 2 turns on the gift button
     * logic.
     */
    private int position;

    public void setFragmentIndex(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.list_business_order_foot, parent, false);
            holder = new FootHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_order, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iHolder, final int position) {

        if (getItemViewType(position) == TYPE_FOOT) {

            FootHolder holder = ((FootHolder) iHolder);

            // Mode 0 hides the footer. Every other mode shows it, and only mode 4 makes it
            // clickable.
            holder.btn.setVisibility(0 == footMode ? View.GONE : View.VISIBLE);
            holder.btn.setEnabled(4 == footMode);
            holder.btn.setText(
                    1 == footMode ? "玩命加载中…"
                            : 2 == footMode ? "当前分类只有这么多订单"
                            : 3 == footMode ? ToolsText.getText(footHint)
                            : 4 == footMode ? "订单加载失败!请检查网络后点击重试"
                            : "数据异常");
            // footMode is read again when the click happens, so a later mode change takes effect
            // without rebinding.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (4 == footMode)
                        mListener.onFootClick(v);
                }
            });

        } else {

            final Holder holder = (Holder) iHolder;

            final InfoOrder data = mList.get(position);

            String TradeSn = data.getOrder_trade_sn();
            // Keeps the first 9 characters of the trade number and appends an ellipsis.
            TradeSn = TradeSn.substring(0, 9) + "...";
            holder.storeName.setText("订单编号：" + TradeSn);

            String btn2Str = data.getBtn2();
            String btn1Str = data.getBtn1();
            String btn0Str = data.getBtn0();

            holder.btn2.setText(btn2Str);
            holder.btn1.setText(btn1Str);
            holder.btn0.setText(btn0Str);

            holder.btn2.setVisibility(TextUtils.isEmpty(btn2Str) ? View.GONE : View.VISIBLE);
            holder.btn1.setVisibility(TextUtils.isEmpty(btn1Str) ? View.GONE : View.VISIBLE);
            holder.btn0.setVisibility(TextUtils.isEmpty(btn0Str) ? View.GONE : View.VISIBLE);

            holder.number.setText(data.getNum());
            ToolsText.setPrice(holder.money, data.getMoney());

            // A recycled holder may still contain goods views from the order it showed before, so
            // they are cleared first.
            holder.layout.removeAllViews();
            // When btn1 carries the same label that statuses 6, 11 and the default assign, btn1 is
            // hidden and the image button btnDelete takes its place. That sends type 5 instead of
            // type 3.
            if ("删除订单".equals(holder.btn1.getText().toString())) {
                holder.btnDelete.setVisibility(View.VISIBLE);
                holder.btn1.setVisibility(View.GONE);
            } else {
                holder.btnDelete.setVisibility(View.GONE);
                holder.btn1.setVisibility(View.VISIBLE);
            }
            // One goods view is inflated and added for each item, and each of them shows the
            // order's status label.
            for (InfoOrdeGoods goods : data.getGoods()) {
                Context context = iHolder.itemView.getContext();
                View view = LayoutInflater.from(context).inflate(R.layout.list_order_goods, null);
                ImageView image = (ImageView) view.findViewById(R.id.goods_image);
                TextView textName = (TextView) view.findViewById(R.id.goods_name);
                TextView textComobine = (TextView) view.findViewById(R.id.goods_comobine);
                TextView textPrice = (TextView) view.findViewById(R.id.goods_price);
                TextView textNumber = (TextView) view.findViewById(R.id.goods_number);
                TextView state = (TextView) view.findViewById(R.id.state);
                state.setText(data.getOrderStateStr());

                ToolsImage.loader(context, goods.getTbimage(), image);
                textName.setText(goods.getGood_name());
                String goodsSpec = goods.getSpec();
                textComobine.setText(goodsSpec);

                textComobine.setVisibility(TextUtils.isEmpty(goodsSpec) ? View.GONE : View.VISIBLE);
                ToolsText.setPriceaddSymbol(textPrice, goods.getPrice());
                textNumber.setText("x" + goods.getQuantity());

                holder.layout.addView(view);
            }

            // Type codes passed to the listener: 1 for the goods area, 2 for btn0, 3 for btn1, 4
            // for btn2 and 5 for btnDelete. The position is captured at bind time.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(5, data, position);
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(1, data, position);
                }
            });
            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(4, data, position);
                }
            });
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(3, data, position);
                }
            });
            holder.btn0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(2, data, position);
                }
            });

            //送礼部分标识;
            if (this.position == 2) {
                // Shows btn3 as a gift button only when the order's gift flag equals "1"; any
                // other value hides it.
                if (mList.get(position).getOrder_is_gift_order().equals("1")) {
                    holder.btn3.setText("送礼");
                    holder.btn3.setVisibility(View.VISIBLE);
                    //设置传参
                    InfoShareInfo share_info = mList.get(position).getShare_info();
                    // The share fields are copied into final locals so that the click listener can
                    // put them into the intent extras.
                    final String share_desc = share_info.getShare_desc();
                    final String share_img = share_info.getShare_img();
                    final String share_title = share_info.getShare_title();
                    final String share_url = share_info.getShare_url();
                    holder.btn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the context saved in onCreateViewHolder, not the clicked view's
                            // context.
                            Intent intent = new Intent(context, MallCommodityBuyDialog4.class);
                            intent.putExtra("share_title", share_title);
                            intent.putExtra("share_url", share_url);
                            intent.putExtra("share_img", share_img);
                            intent.putExtra("share_desc", share_desc);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.btn3.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = mList.size();
        // One more than the order count for the footer, so an empty list still shows one footer
        // row.
        return ++size; // 表尾;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        mListener = li;
    }

    /**
     * View references for one order row; btn3 is the gift button.
     */
    private class Holder extends RecyclerView.ViewHolder {
        final TextView btn3;
        final TextView btn2;
        final TextView btn1;
        final LinearLayout layout;
        final TextView storeName;
        final TextView number;
        final TextView money;
        final ImageView btnDelete;  //删除订单的按钮
        final TextView btn0;

        public Holder(View itemView) {
            super(itemView);

            btnDelete = (ImageView) itemView.findViewById(R.id.image_order_delete);
            storeName = (TextView) itemView.findViewById(R.id.store_name);

            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            number = (TextView) itemView.findViewById(R.id.number);
            money = (TextView) itemView.findViewById(R.id.money);

            btn3 = (TextView) itemView.findViewById(R.id.btn3);
            btn2 = (TextView) itemView.findViewById(R.id.btn2);
            btn1 = (TextView) itemView.findViewById(R.id.btn1);
            btn0 = (TextView) itemView.findViewById(R.id.btn0);
        }
    }

    /**
     * The footer row has one text button.
     */
    private class FootHolder extends RecyclerView.ViewHolder {
        final TextView btn;

        public FootHolder(View itemView) {
            super(itemView);

            btn = (TextView) itemView.findViewById(R.id.btn);
        }
    }

    /**
     * onItemClick receives the type codes assigned in onBindViewHolder. onFootClick is called only
     * when footMode is 4.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, InfoOrder data, int position);

        void onFootClick(View view);
    }
}
