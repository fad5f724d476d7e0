/*
 * Shows a fixed list of cancellation reasons as a single-choice list, with one highlighted row.
 * pos holds the highlighted index, starting at the first reason. setSel moves the highlight and
 * redraws the list. The row texts and the highlight colours are loaded once in the constructor.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.R;

import java.util.ArrayList;

/**
 * 订单取消理由
 */
public class MyadapterOrderCancle extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> list;
	/**
	 * pos is the highlighted row index. A value outside 0 to 4 leaves no row highlighted. orange
	 * and grayback hold resolved colour ints.
	 */
	private int pos, orange, grayback;

	/**
	 * Five fixed reasons in display order. Colors come from com.velnemex.base.R, while the
	 * layout and ids come from com.velnemex.rrgl.R.
	 */
	public MyadapterOrderCancle(Context context) {
		pos = 0;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<String>();
		list.add("我不想买了");
		list.add("信息填写错误,重新拍");
		list.add("卖家缺货");
		list.add("同城见面交易");
		list.add("其他原因");
		orange = context.getResources().getColor(R.color.title_bg);
		grayback = context.getResources().getColor(R.color.grayback);
	}

	/**
	 * Accepts any int without checking its range, then redraws so that only the matching row is
	 * highlighted.
	 */
	public void setSel(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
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
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(com.velnemex.rrgl.R.layout.list_order_cancle, null);
			vh.name = (TextView) convertView.findViewById(com.velnemex.rrgl.R.id.list_order_cancle_name);
			vh.image = (ImageView) convertView.findViewById(com.velnemex.rrgl.R.id.list_order_cancle_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Both branches set the text colour, the background and the image visibility, so a
		// recycled row never keeps the previous selection's look.
		if (position == pos) {
			vh.name.setTextColor(orange);
			vh.name.setBackgroundColor(grayback);
			vh.image.setVisibility(View.VISIBLE);
		} else {
			vh.name.setTextColor(Color.BLACK);
			vh.name.setBackgroundColor(Color.WHITE);
			vh.image.setVisibility(View.GONE);
		}

		String name = list.get(position);
		vh.name.setText(name);

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		ImageView image;
	}

}
