/*
 * Shows the user's addresses as list rows with name, phone, address text and a default-address
 * marker. notifyDataChanged sets both the list and a selected address id before redrawing. getView
 * then picks the row's trailing indicator from that id: with no selection every row shows an
 * arrow, and with a selection the arrows are hidden and only the matching address shows a check.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineAddress;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

/*
 * 我的 地址 ListView适配器
 */
public class MyAdapterMineAddress extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<MyinfoMineAddress> list;
	/**
	 * Selected address id; an empty or null value means no selection, and notifyDataChanged stores
	 * "-1" as empty so it counts as no selection too.
	 */
	private String adsID;

	public MyAdapterMineAddress(Context context) {
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	/**
	 * Example: adsID "-1" is stored as "", so every row gets an arrow; adsID "12" hides all arrows
	 * and shows the check only on the row whose getUsad_id is "12".
	 */
	public void notifyDataChanged(String adsID, ArrayList<MyinfoMineAddress> list) {
		if ("-1".equals(adsID)) {
			this.adsID = "";
		} else {
			this.adsID = adsID;
		}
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
		ViewHolder vh;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.list_mine_address, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.list_mine_address_name);
			vh.Phone = (TextView) convertView.findViewById(R.id.list_mine_address_phone);
			vh.defaule = convertView.findViewById(R.id.list_mine_address_defaule);
			vh.address = (TextView) convertView.findViewById(R.id.list_mine_address_address);
			vh.arrow = convertView.findViewById(R.id.list_mine_address_arrow);
			vh.check = convertView.findViewById(R.id.list_mine_address_check);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyinfoMineAddress info = list.get(position);
		
		String id2 = info.getUsad_id();
		
		if(TextUtils.isEmpty(this.adsID)){		// 判断地址 ID 是否存在，存在则显示单选按钮，不存在显示箭头
			vh.arrow.setVisibility(View.VISIBLE);
			vh.check.setVisibility(View.GONE);
		} else {
			vh.arrow.setVisibility(View.GONE);
			// Calling equals on the stored id means a row whose own id is null simply gets no
			// check.
			if(this.adsID.equals(id2)){
				vh.check.setVisibility(View.VISIBLE);
			} else {
				vh.check.setVisibility(View.GONE);
			}
		}
		
		
		// Both branches set visibility so a recycled row never keeps the marker from the address
		// it showed before.
		if (info.getUsad_default()) {
			vh.defaule.setVisibility(View.VISIBLE);
		} else {
			vh.defaule.setVisibility(View.GONE);
		}
		vh.name.setText(info.getUsad_username());
		vh.Phone.setText(info.getUsad_phone());
		vh.address.setText(info.getUsad_word());
		return convertView;
	}

	private class ViewHolder {
		TextView address;
		TextView Phone;
		TextView name;
		View defaule;
		View arrow;
		View check;
	}

}
