/*
 * Binds store search results to list rows, each showing the store's image, nickname and score, and
 * opening that store's shop page through Tools.toShop when the row layout is tapped.
 * notifyDataChanged swaps in a new list and asks the list view to redraw; getCount reads that
 * list's size, while getItem returns null and getItemId returns 0 for every position. Rows are
 * recycled through a ViewHolder kept in each row view's tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallSearchStore;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

public class MyAdapterMallSearchStore extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<MyinfoMallSearchStore> list;
	private Context context;

	public MyAdapterMallSearchStore(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<>();
	}

	/**
	 * Stores the caller's list reference as given; passing null makes the next getCount throw.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMallSearchStore> list) {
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
		// Child views are looked up only for freshly inflated rows; recycled rows get their holder
		// back from the tag set below.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.list_mall_search_store, null);
			vh = new ViewHolder();
			vh.layout = convertView.findViewById(R.id.list_mall_search_store_layout);
			vh.image = (ImageView) convertView.findViewById(R.id.list_mall_search_store_image);
			vh.name = (TextView) convertView.findViewById(R.id.list_mall_search_store_name);
			vh.score = (TextView) convertView.findViewById(R.id.list_mall_search_store_score);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyinfoMallSearchStore info = list.get(position);
		ToolsImage.setImage(info.getUser_tbimage(), vh.image, 200);
		vh.name.setText(info.getUser_nickname());
		vh.score.setText(info.getStore_score());
		// A new listener is set on every bind and replaces the one from the row's earlier
		// position, so a recycled row opens the store it now shows.
		final String storeId = info.getStore_id();
		vh.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tools.toShop(context, storeId);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View layout;
		ImageView image;
		TextView name;
		TextView score;
	}

}
