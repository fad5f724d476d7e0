/*
 * Binds a list of ordered goods for a ListView, one row per MyinfoOrderGeneratedCommodity with its
 * image, name, spec, price and quantity. getView inflates a row only when no recycled view is
 * given. initView looks up the child views once and stores the holder as the view's tag, and later
 * calls read the holder back from that tag. notifyDataChanged replaces the backing list and asks
 * the list to rebind.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterOrderGeneratedCommodity extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<MyinfoOrderGeneratedCommodity> listGoods;

    public MyadapterOrderGeneratedCommodity(Context context, ArrayList<MyinfoOrderGeneratedCommodity> listGoods) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listGoods = listGoods;
    }

    @Override
    public int getCount() {
        return listGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_order_generated_commodity, null);
            // initView must set the tag here, since the else branch below reads the holder back
            // from it when the row is reused.
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position runs from 0 to listGoods.size() - 1, matching getCount; every field is
        // reassigned on each call because a recycled row still shows its previous item.
        final MyinfoOrderGeneratedCommodity info = listGoods.get(position);
        ToolsImage.setImage(info.getTbimage(), holder.image);
        holder.name.setText(info.getDbgd_name());
        holder.comobine.setText(info.getSpec());
        Tools.setPriceaddSymbol(holder.price, info.getDbgd_price());
        holder.num.setText(info.getQuantity());

        return convertView;
    }

    /**
     * The field takes the caller's list reference, so later changes the caller makes to that list
     * are read by the adapter on the next rebind.
     */
    public void notifyDataChanged(ArrayList<MyinfoOrderGeneratedCommodity> listGoods) {
        this.listGoods = listGoods;
        notifyDataSetChanged();
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.image = (ImageView) convertView.findViewById(R.id.list_order_generated_commodity_image);
        holder.name = (TextView) convertView.findViewById(R.id.list_order_generated_commodity_name);
        holder.comobine = (TextView) convertView.findViewById(R.id.list_order_generated_commodity_comobine);
        holder.price = (TextView) convertView.findViewById(R.id.list_order_generated_commodity_price);
        holder.num = (TextView) convertView.findViewById(R.id.list_order_generated_commodity_num);
        convertView.setTag(holder);
    }

    private class ViewHolder {

        ImageView image;
        TextView name;
        TextView comobine;
        TextView price;
        TextView num;
    }
}
