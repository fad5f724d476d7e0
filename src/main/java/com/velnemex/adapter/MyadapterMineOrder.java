/*
 * Renders a list of orders, each row showing the store name, a status label, the item count, a
 * formatted price and a nested list of the order's goods. Each row has up to three action buttons,
 * and order_status sets their visibility and text. The adapter does not act on clicks; it reports
 * each one to the OnOrderListener as the row position plus a type code. The codes are 0 for the
 * shop header, 1 for any goods row, and 2, 3 and 4 for btn0, btn1 and btn2. The caller must call
 * setOnOrderListener before the first click, because the handlers call the listener without a
 * check.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.wsm.view.MyListView;

import java.util.ArrayList;

public class MyadapterMineOrder extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MyinfoMineOrder> list;

    public MyadapterMineOrder(Context context) {
        super();

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the given list object itself; it must be non-null, because getCount reads its size.
     */
    public void notifyDataChanged(ArrayList<MyinfoMineOrder> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // The ViewHolder is built and tagged only when a new row is inflated; recycled rows reuse
        // it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_mine_order, null);
            vh = new ViewHolder();

            vh.btnShop = convertView.findViewById(R.id.list_mine_order_btn_shop);
            vh.textShopname = (TextView) convertView.findViewById(R.id.list_mine_order_text_shopname);
            vh.textState = (TextView) convertView.findViewById(R.id.list_mine_order_text_state);

            vh.listview = (MyListView) convertView.findViewById(R.id.list_mine_order_listview);

            vh.textNum = (TextView) convertView.findViewById(R.id.list_mine_order_text_num);
            vh.textMoney = (TextView) convertView.findViewById(R.id.list_mine_order_text_money);

            vh.btn0 = (TextView) convertView.findViewById(R.id.list_mine_order_btn0);
            vh.btn1 = (TextView) convertView.findViewById(R.id.list_mine_order_btn1);
            vh.btn2 = (TextView) convertView.findViewById(R.id.list_mine_order_btn2);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MyinfoMineOrder info = list.get(position);
        vh.textShopname.setText(info.getStore_name());

        int orderState = info.getOrder_status();
        // Every case sets the visibility of btn0 and btn2, because a recycled row keeps whatever
        // the previous order left. btn1's visibility is never changed here, only its text. For
        // example, status 2 hides btn0 but leaves its old text in place. Statuses 5 and 7 share
        // one branch.
        switch (orderState) {
            case 1:
                vh.textState.setText("待付款");
                vh.btn0.setVisibility(View.VISIBLE);
                vh.btn2.setVisibility(View.VISIBLE);
                vh.btn0.setText("付款");
                vh.btn1.setText("取消订单");
                vh.btn2.setText("联系卖家");
                break;
            case 2:
                vh.textState.setText("待发货");
                vh.btn0.setVisibility(View.GONE);
                vh.btn2.setVisibility(View.VISIBLE);
                vh.btn1.setText("提醒发货");
                vh.btn2.setText("联系卖家");
                break;
            case 3:
                vh.textState.setText("已发货");
                vh.btn0.setVisibility(View.VISIBLE);
                vh.btn2.setVisibility(View.VISIBLE);
                vh.btn0.setText("确认收货");
                vh.btn1.setText("查看物流");
                vh.btn2.setText("延长收货");
                break;
            case 4:
                vh.textState.setText("交易成功");
                vh.btn0.setVisibility(View.VISIBLE);
                vh.btn2.setVisibility(View.VISIBLE);
                vh.btn0.setText("评价");
                vh.btn1.setText("查看物流");
                vh.btn2.setText("删除订单");
                break;
            case 5:
            case 7:
                vh.textState.setText("退款中");
                vh.btn0.setVisibility(View.GONE);
                vh.btn2.setVisibility(View.GONE);
                vh.btn1.setText("退款详情");
                break;
            case 6:
                vh.textState.setText("交易取消");
                vh.btn0.setVisibility(View.GONE);
                vh.btn2.setVisibility(View.GONE);
                vh.btn1.setText("删除订单");
                break;
            case 11:
                vh.textState.setText("交易关闭");
                vh.btn0.setVisibility(View.GONE);
                vh.btn2.setVisibility(View.GONE);
                vh.btn1.setText("删除订单");
                break;
            // Any status not listed, such as 0 or 8, gets the same label as status 4 but only the
            // btn1 action.
            default:
                vh.textState.setText("交易成功");
                vh.btn0.setVisibility(View.GONE);
                vh.btn2.setVisibility(View.GONE);
                vh.btn1.setText("删除订单");
                break;
        }

        vh.textNum.setText(info.getNum());
        // Tools.setPrice formats the money value into the TextView rather than setting it as plain
        // text.
        Tools.setPrice(vh.textMoney, info.getMoney());

        // 商品列表
        final ArrayList<MyinfoMineOrderCommodity> listCommodity = info.getGoods();

        // The position is copied into a final local so the anonymous listeners below can capture
        // it.
        final int pos = position;

        vh.btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 0);
            }
        });
        // The inner position of the tapped goods row is ignored; only the outer order position and
        // type 1 are reported.
        vh.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrderListener.onOrderClick(pos, 1);
            }
        });
        vh.btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 2);
            }
        });
        vh.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 3);
            }
        });
        vh.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onOrderClick(pos, 4);
            }
        });

        // A new goods adapter is made on every bind so the nested list always matches the current
        // order, even in a recycled row.
        MyadapterMineOrderCommodity commodityAdapter;
        commodityAdapter = new MyadapterMineOrderCommodity(context, listCommodity);
        vh.listview.setAdapter(commodityAdapter);

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stays null until setOnOrderListener is called.
     */
    private OnOrderListener onOrderListener;

    /**
     * Callback for row clicks: position indexes the list given to notifyDataChanged, and type is
     * one of the codes 0 to 4.
     */
    public interface OnOrderListener {
        void onOrderClick(int position, int type);
    }

    public void setOnOrderListener(OnOrderListener l) {
        this.onOrderListener = l;
    }

    /**
     * Caches the row's child views so each is looked up once per inflated row.
     */
    private class ViewHolder {
        View btnShop;
        TextView textShopname;
        TextView textState;
        MyListView listview;
        TextView textNum;
        TextView textMoney;
        TextView btn0;
        TextView btn1;
        TextView btn2;
    }
}
