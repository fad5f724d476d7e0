/*
 * Feeds a ListView with a parcel-tracking screen: one header row with the status, waybill number
 * and logistics company, then one row per tracking record in listMsg. The constructor turns the
 * numeric status and the two strings into display text once, so each bind only copies stored
 * strings. Position 0 is always the header, and a position p ≥ 1 shows listMsg.get(p - 1), which
 * is why getCount adds one and getItemViewType splits on position 0. notifyDataChanged swaps in a
 * new list and triggers a rebind, while the header labels keep the values the constructor set.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoOrderDeliver;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;

import java.util.ArrayList;

// 物流跟踪
public class MyadapterOrderDeliver extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<MyinfoOrderDeliver> listMsg;
    private String strName;
    private String strOrder;
    private String strStatus;

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;

    public MyadapterOrderDeliver(Context context, int status, String name, String order, ArrayList<MyinfoOrderDeliver> listMsg) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listMsg = listMsg;
        // Status codes 2 to 7 map to fixed labels; any other value, including 0, 1 or a negative
        // number, falls through to "暂无记录".
        this.strStatus =
                7 == status ? "退回"
                        : 6 == status ? "疑难件"
                        : 5 == status ? "拒收"
                        : 4 == status ? "已签收"
                        : 3 == status ? "派送中"
                        : 2 == status ? "在途中"
                        : "暂无记录";
        this.strName = "运单编号: " + Tools.getText(name);
        this.strOrder = "物流公司: " + Tools.getText(order);
    }

    @Override
    public int getCount() {
        // With an empty list the count is still 1, so the header always shows, and its empty-text
        // view is made visible.
        return listMsg.size() + 1;   /** 首项为头部 **/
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
     * 如果有多种样式的List这个函数和getItemViewType要重新定义
     */
    @Override
    public int getViewTypeCount() {
        // Two types give the ListView separate recycle pools, so a convertView built from the
        // header layout is never passed to a body position, whose holder would lack line0, textMsg
        // and the other body fields.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0
                ? TYPE_HEAD
                : TYPE_BODY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_HEAD) {
                convertView = inflater.inflate(R.layout.list_order_deliver_head, null);
                holder.textStatus = (TextView) convertView.findViewById(R.id.list_order_deliver_status);
                holder.textOrder = (TextView) convertView.findViewById(R.id.list_order_deliver_order);
                holder.textName = (TextView) convertView.findViewById(R.id.list_order_deliver_name);
                holder.textNone = convertView.findViewById(R.id.list_order_deliver_none);
            } else {
                convertView = inflater.inflate(R.layout.list_order_deliver, null);
                holder.line0 = convertView.findViewById(R.id.list_order_deliver_line0);
                holder.line1 = convertView.findViewById(R.id.list_order_deliver_line1);
                holder.textMsg = (TextView) convertView.findViewById(R.id.list_order_deliver_msg);
                holder.textTime = (TextView) convertView.findViewById(R.id.list_order_deliver_time);
                holder.line = convertView.findViewById(R.id.list_order_deliver_line);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == TYPE_HEAD) {
            holder.textNone.setVisibility(listMsg.isEmpty() ? View.VISIBLE : View.GONE);
            holder.textStatus.setText(strStatus);
            holder.textOrder.setText(strOrder);
            holder.textName.setText(strName);
            // The listener is replaced on every header bind; a long press on the company text
            // copies strName, the "运单编号: " string, and returning false leaves the event
            // unconsumed.
            holder.textOrder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Tools.copy(context, strName, "物流单号已复制到剪切板");
                    return false;
                }
            });

        } else {
            // Position 1 is the first record: it hides line0, shows line1 and uses the highlight
            // colour, and every later record does the reverse with the grey colour; both branches
            // set every value because the view may be recycled from another position.
            if (1 == position) {
                holder.line0.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
                holder.textMsg.setTextColor(0xFFFF7854);
                holder.textTime.setTextColor(0xFFFF7854);
            } else {
                holder.line0.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.GONE);
                holder.textMsg.setTextColor(0xFF696969);
                holder.textTime.setTextColor(0xFF696969);
            }
            // The last record sits at position listMsg.size(); with three records that is position
            // 3, whose line turns INVISIBLE and so keeps its space while hidden.
            holder.line.setVisibility(listMsg.size() == position ? View.INVISIBLE : View.VISIBLE);
            MyinfoOrderDeliver info = listMsg.get(position - 1);
            holder.textMsg.setText(info.getContent());
            holder.textTime.setText(info.getTime());
        }

        return convertView;
    }

    public void notifyDataChanged(ArrayList<MyinfoOrderDeliver> listMsg) {
        this.listMsg = listMsg;
        notifyDataSetChanged();
    }

    private class ViewHolder {

        TextView textName;
        TextView textOrder;
        TextView textStatus;
        View textNone;

        View line0;
        View line1;
        TextView textMsg;
        TextView textTime;
        View line;
    }
}
