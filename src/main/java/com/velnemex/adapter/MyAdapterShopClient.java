/*
 * Shows shop clients as list rows with name, phone, id, three order counts and income. Unlike the
 * other adapters here, the list comes in through the constructor, and notifyDataChanged later
 * swaps it and redraws. getView fills each row from MyinfoShopClient getters: getOrder1 to
 * getOrder3 go to the accomplished, unpaid and closed count fields, and income is prefixed with
 * the ￥ sign. The image and social binding views are looked up and held, but no data is written to
 * them. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoShopClient;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MyAdapterShopClient extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The empty list is always replaced by the constructor argument, so passing null leaves no
	 * list and getCount throws.
	 */
	private ArrayList<MyinfoShopClient> list = new ArrayList<>();
	private Context context;

	public MyAdapterShopClient(Context context, ArrayList<MyinfoShopClient> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void notifyDataChanged(ArrayList<MyinfoShopClient> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_shop_client_managment_list, null);
			vh = new ViewHolder();
			vh.imageGrade = (ImageView) convertView.findViewById(R.id.shop_client_managment_list_image_grade);
			vh.textName = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_name);
			vh.textNumClient = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numClient);
			vh.textBindSocial = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_bindSocial);
			vh.textBindPhone = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_bindPhone);
			vh.textNumAccomplish = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numAccomplish);
			vh.textNumNonpay = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numNonpay);
			vh.textNumClosed = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numClosed);
			vh.textNumPay = (TextView) convertView.findViewById(R.id.shop_client_managment_list_text_numPay);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyinfoShopClient info = list.get(position);
		vh.textName.setText(info.getName());
		vh.textBindPhone.setText(info.getPhone());
		// Appending "" hands setText a String; a bare int would pick the setText overload that
		// looks up a string resource id.
		vh.textNumClient.setText(info.getId() + "");
		vh.textNumAccomplish.setText(info.getOrder1() + "");
		vh.textNumNonpay.setText(info.getOrder2() + "");
		vh.textNumClosed.setText(info.getOrder3() + "");
		// Income is shown as returned with no formatting; e.g. 12.5 shows as ￥12.5.
		vh.textNumPay.setText("￥" + info.getIncome());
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

	private class ViewHolder {
		ImageView imageGrade;
		TextView textName;
		TextView textBindSocial;
		TextView textBindPhone;
		TextView textNumClient;
		TextView textNumAccomplish;
		TextView textNumNonpay;
		TextView textNumClosed;
		TextView textNumPay;
	}
}
