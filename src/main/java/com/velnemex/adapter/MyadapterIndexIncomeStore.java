/*
 * Lists store income entries, each with the same round avatar plus order number, time and amount.
 * Data and avatar URL arrive through the notifyDataChanged overloads, and both overloads redraw.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeStore;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeStore extends BaseAdapter {
	private ArrayList<MyinfoIndexIncomeStore> list;
	private String imageUrl;
	private Context context;

	/**
	 * Views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView textName, textTime, textMoney;
		ImageView image;
	}

	public MyadapterIndexIncomeStore(Context context) {
		this.context = context;
		list = new ArrayList<MyinfoIndexIncomeStore>();
	}

	public void notifyDataChanged(ArrayList<MyinfoIndexIncomeStore> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Sets the avatar URL for every row; the one-argument overload leaves the previous URL, which
	 * is null until this one has run.
	 */
	public void notifyDataChanged(ArrayList<MyinfoIndexIncomeStore> list,
			String imageUrl) {
		this.imageUrl = imageUrl;
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_index_income_store, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_index_income_image);
			holder.textName = (TextView) convertView
					.findViewById(R.id.list_index_income_text_name);
			holder.textTime = (TextView) convertView
					.findViewById(R.id.list_index_income_text_time);
			holder.textMoney = (TextView) convertView
					.findViewById(R.id.list_index_income_text_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyinfoIndexIncomeStore info=list.get(position);
		// Bound on every getView call, so a URL change reaches all rows on the next redraw.
		ToolsImage.setImageUserRound(imageUrl, holder.image);
		// The order number goes into the name view.
		holder.textName.setText(info.getOrderNum());
		holder.textTime.setText(info.getTime());
		holder.textMoney.setText(info.getMoney());
		return convertView;
	}

}
