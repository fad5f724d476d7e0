/*
 * Lists team members as rows with an image, role, name, phone number and two related names taken
 * from getParent and getTop, shown as direct and indirect. Rows are recycled through a ViewHolder
 * stored in the view's tag, and notifyDataChanged swaps in a new list and redraws. Tapping a row's
 * phone area builds a tel: URI from that member's number and opens the dialer with it through the
 * stored context. The context is also handed to ToolsImage.loader for the member image, so it must
 * stay able to start activities while the list is shown.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoIndexTeam;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MyAdapterMineSubbranch extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<InfoIndexTeam> list;
	/**
	 * Used both for image loading and for starting the dial activity from a click, after getView
	 * has returned.
	 */
	private Context context;

	public MyAdapterMineSubbranch(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	public void notifyDataChanged(ArrayList<InfoIndexTeam> list) {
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
			convertView = layoutInflater.inflate(R.layout.list_mine_subbranch, null);
			vh = new ViewHolder();
			vh.imageShop = (ImageView) convertView.findViewById(R.id.list_mine_subbranch_image_shop);
			vh.textStatus = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_status);
			vh.textName = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_name);
			vh.textPhone = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_phone);
			vh.textDirect = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_direct);
			vh.textIndirect = (TextView) convertView.findViewById(R.id.list_mine_subbranch_text_indirect);
			vh.viewPhone = convertView.findViewById(R.id.list_mine_subbranch_view_phone);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		InfoIndexTeam info = list.get(position);
		// This ToolsImage comes from the wannoo package, not from com.velnemex.utils.
		ToolsImage.loader(context, info.getImg(), vh.imageShop);
		vh.textStatus.setText(info.getRole());
		vh.textName.setText(info.getName());
		// Captured as a final local so the listener dials this row's number; a new listener
		// replaces the old one on every bind, so recycled rows stay correct.
		final String phone = info.getPhone();
		vh.textPhone.setText(phone);
		vh.textDirect.setText(info.getParent());
		vh.textIndirect.setText(info.getTop());
		vh.viewPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: phone "12345" gives "tel:12345"; a null phone gives "tel:null" through
				// string concatenation. ACTION_DIAL only fills in the dialer, so the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageShop;
		TextView textStatus;
		TextView textName;
		TextView textPhone;
		TextView textDirect;
		TextView textIndirect;
		View viewPhone;
	}

}
