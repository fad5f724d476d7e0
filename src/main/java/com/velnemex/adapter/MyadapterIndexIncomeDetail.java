/*
 * Shows income entries, each with the shared round avatar, order number, time and amount. A type
 * label appears only when isOfflineProfit is set; otherwise the label is hidden and emptied. Both
 * notifyDataChanged overloads replace the list and redraw.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeDetails;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeDetail extends BaseAdapter {
	private ArrayList<MyinfoIndexIncomeDetails> list;
	private String imageUrl;
	private Context context;
	/**
	 * Chooses whether rows show the type label; as a boolean field it starts false.
	 */
	private boolean isOfflineProfit;//判断是否为线下商家收益

	private class ViewHolder {
		TextView textType;//用于区分线上,线下收益
		TextView textName, textTime, textMoney;
		ImageView image;
	}

	public MyadapterIndexIncomeDetail(Context context) {
		this.context = context;
		list = new ArrayList<MyinfoIndexIncomeDetails>();
	}

	public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetails> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Also sets the avatar URL for all rows; the one-argument overload keeps the previous URL.
	 */
	public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetails> list,String imageUrl) {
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
					R.layout.list_index_income_detail, null);
			holder = new ViewHolder();
			holder.textType = (TextView) convertView.findViewById(R.id.type);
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
		MyinfoIndexIncomeDetails info=list.get(position);
		// Both branches set visibility and text, so a recycled row never shows another row's
		// label.
		if(isOfflineProfit){
			holder.textType.setVisibility(View.VISIBLE);
			holder.textType.setText(info.getType());//"线上" "线下"收益
		}else{
			holder.textType.setVisibility(View.GONE);
			holder.textType.setText("");
		}
		ToolsImage.setImageUserRound(imageUrl, holder.image);
		// The name view carries the order number.
		holder.textName.setText(info.getOrderNum());
		holder.textTime.setText(info.getTime());
		holder.textMoney.setText(info.getMoney());
		return convertView;
	}

}
