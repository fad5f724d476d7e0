/*
 * Renders order-message rows in a list. Each row shows the message time and content, then a stack
 * of linkified text lines built from the item's parm strings. A detail area appears only when the
 * adapter is built with isDetail. Its button opens MineOrderDetailActivity with the item's order
 * id under the "orderID" extra. The adapter starts with an empty list, and notifyDataChanged
 * replaces that list and redraws.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

public class MyadapterMineMsgOrder extends BaseAdapter {

    private Context context;
    private ArrayList<MyinfoMineMsgOrder> list;
    private boolean isDetail;
    /**
     * Pixel size for 12 units from ToolsSize.getSize, computed once and used as the bottom padding
     * under each parm line.
     */
    private int dp12;

    public MyadapterMineMsgOrder(Context context, boolean isDetail) {
        super();

        this.context = context;
        this.isDetail = isDetail;

        this.list = new ArrayList<>();

        this.dp12 = ToolsSize.getSize(12);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so it must not be null: getCount
     * calls size() on it.
     */
    public void notifyDataChanged(ArrayList<MyinfoMineMsgOrder> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        // A row is inflated and its child lookups cached in a ViewHolder tag only the first time;
        // recycled rows reuse the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_mine_msg_order, null);
            vh = initView(convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MyinfoMineMsgOrder info = list.get(position);

        vh.textTime.setText(info.getMsg_send_time());
        vh.textTitle.setText(info.getMsg_content());

        // parm must be non-null, since isEmpty() is called on it directly.
        final ArrayList<String> parm = info.getParm();

        if (parm.isEmpty()) {
            // An empty parm only hides the container; any lines left from a previous item stay
            // inside it but are not shown.
            vh.more.setVisibility(View.GONE);
        } else {
            // Recycled rows still hold the TextViews of the item they showed before; clearing them
            // stops lines from piling up across binds.
            vh.more.removeAllViews();

            TextView text;
            for (String str : parm) {
                text = new TextView(context);
                // Linkify.ALL turns web addresses, email addresses and phone numbers in each line
                // into clickable links.
                text.setAutoLinkMask(Linkify.ALL);

                text.setText(str);
                text.setLineSpacing(0.0f, 1.1f);// 设置行间距
                text.setTextColor(0xFF000000);
                text.setTextSize(14);
                text.setPadding(0, 0, 0, dp12);

                vh.more.addView(text);
            }
            vh.more.setVisibility(View.VISIBLE);
        }

        // isDetail is fixed for the adapter's lifetime, so every row shows or hides the detail
        // area the same way.
        vh.detail.setVisibility(isDetail ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind so a recycled row opens the order of the item it
        // shows now, captured through the final info.
        vh.detailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineOrderDetailActivity.class);
                intent.putExtra("orderID", info.getOrderId());
                context.startActivity(intent);
            }
        });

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

    private ViewHolder initView(View inflate) {
        ViewHolder vh = new ViewHolder();

        vh.textTime = (TextView) inflate.findViewById(R.id.list_mine_msg_order_time);
        vh.textTitle = (TextView) inflate.findViewById(R.id.list_mine_msg_order_title);
        vh.more = (LinearLayout) inflate.findViewById(R.id.list_mine_msg_order_more);
        vh.detail = inflate.findViewById(R.id.list_mine_msg_order_detail);
        vh.detailBtn = inflate.findViewById(R.id.list_mine_msg_order_detail_btn);

        return vh;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView textTime;
        TextView textTitle;
        LinearLayout more;
        View detail;
        View detailBtn;
    }
}
