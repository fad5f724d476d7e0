/*
 * Fills the nested goods list inside one order row, one row per goods item with picture, name,
 * description, unit price and quantity. MyAdapterShopOrder creates one instance per bound order,
 * passing in the goods it parsed from that order. Each row reuses a ViewHolder cached in its tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.MyInfoShopOrderGoods;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MyAdapterShopOrder1 extends BaseAdapter {

	private Context context;
	//LayoutInflater
	private LayoutInflater inflater;
	//数据
	private ArrayList<MyInfoShopOrderGoods> list;

	public MyAdapterShopOrder1(Context context, ArrayList<MyInfoShopOrderGoods> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty one, which the order adapter passes when goods
		// parsing fails, shows no rows.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_shop_order_managment_list1, null);

			vh = new ViewHolder();
			vh.imageGoods = (ImageView) convertView
					.findViewById(R.id.shop_order_managment_list_image_goods);
			vh.textTitle = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_title);
			vh.textClassify = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_classify);
			vh.textSize = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_size);
			vh.textMoney = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_money);
			vh.textNum = (TextView) convertView.findViewById(R.id.shop_order_managment_list_text_num);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MyInfoShopOrderGoods info = list.get(position);

		// Image loading is handed to ToolsImage with the goods' image value and the target view.
		ToolsImage.loader(context, info.getImage(), vh.imageGoods);

		vh.textTitle.setText(info.getName());
		vh.textClassify.setText(info.getDes());
		// Cleared on every bind, so a recycled row never shows leftover text in the size field.
		vh.textSize.setText("");
		vh.textMoney.setText(info.getPrice());
		vh.textNum.setText(info.getNum());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageGoods;
		TextView textTitle;
		TextView textClassify;
		TextView textSize;
		TextView textMoney;
		TextView textNum;
	}

}
