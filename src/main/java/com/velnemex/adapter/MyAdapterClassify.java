/*
 * Shows a ListView with one row per map, displaying that map's name value in a simple_list_item_1
 * row and reusing recycled views.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 添加代理商品 分类 ListView适配器（每条 "id"、"name"，显示 name）
 */
public class MyAdapterClassify extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, String>> list;

	public MyAdapterClassify(Context context) {
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	public void notifyDataChanged(ArrayList<HashMap<String, String>> list) {
		// Stores the caller's list itself, not a copy, so changes the caller makes later appear
		// after the next notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever the rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).get("name"));
		return convertView;
	}
}
