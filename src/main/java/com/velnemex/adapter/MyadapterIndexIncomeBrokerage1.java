/*
 * Lists commission income entries grouped under year labels. Each row shows type, time, order,
 * name, amount and a round avatar that all rows share. The year label appears only on the first
 * row of each run of equal years, found by comparing each row with the previous list entry.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexIncomeDetai1lList;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyadapterIndexIncomeBrokerage1 extends BaseAdapter {
	private ArrayList<MyinfoIndexIncomeDetai1lList> list;
	private String imageUrl;
	private Context context;

	private class ViewHolder {
		TextView textDirect, textTime, textOrder, textName, textMoney, textYear;
		ImageView image;
	}

	public MyadapterIndexIncomeBrokerage1(Context context) {
		this.context = context;
		list = new ArrayList<MyinfoIndexIncomeDetai1lList>();
	}

	/**
	 * Sets the avatar used by every row together with the data; the one-argument overload keeps
	 * whatever imageUrl was set before.
	 */
	public void notifyDataChanged(String imageUrl,
			ArrayList<MyinfoIndexIncomeDetai1lList> list) {
		this.imageUrl = imageUrl;
		this.list = list;
		notifyDataSetChanged();
	}

	public void notifyDataChanged(ArrayList<MyinfoIndexIncomeDetai1lList> list) {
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
					R.layout.list_index_income_brokerage1, null);
			holder = new ViewHolder();
			holder.textYear = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_year);
			holder.textDirect = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_direct);
			holder.textTime = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_time);
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_index_income_brok1_image);
			holder.textOrder = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_oreder);
			holder.textName = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_name);
			holder.textMoney = (TextView) convertView
					.findViewById(R.id.list_index_income_brok1_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One URL for all rows; imageUrl stays null until the two-argument notifyDataChanged runs.
		ToolsImage.setImageUserRound(imageUrl, holder.image);
		MyinfoIndexIncomeDetai1lList info = list.get(position);
		holder.textDirect.setText(info.getType());
		holder.textTime.setText(info.getTime());
		holder.textOrder.setText(info.getOrder());
		holder.textName.setText(info.getName());
		holder.textMoney.setText(info.getMoney());
		// Labels group consecutive rows only, so the list must be ordered by year. For example,
		// years X, X, Y, X show the label on rows 0, 2 and 3. Visibility is set in both branches
		// because recycled views keep their last state.
		String year = info.getYear();
		holder.textYear.setText(year);
		if (position > 0) {
			// Reuses info for the previous entry; the current row's fields were already bound
			// above.
			info = list.get(position - 1);
			String year1 = info.getYear();
			holder.textYear.setVisibility(year1.equals(year) ? View.GONE
					: View.VISIBLE);
		} else {
			holder.textYear.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
