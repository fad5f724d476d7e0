/*
 * Shows the goods of an order as read-only rows. Each row gets the item's picture, its quantity
 * prefixed with "x", its name, its price formatted by Tools.setPriceaddSymbol, and a spec line
 * that is hidden when the spec is empty. Views are looked up once per inflated row and kept in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 我的订单列表的商品列表
 */
public class MyadapterMineOrderCommodity extends BaseAdapter {

	private LayoutInflater inflater;
	// 商品列表
	private ArrayList<MyinfoMineOrderCommodity> listGoods;

	public MyadapterMineOrderCommodity(Context context,
			ArrayList<MyinfoMineOrderCommodity> listGoods) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so later changes to it show only after
		// notifyDataSetChanged.
		this.listGoods = listGoods;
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
		return listGoods.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mine_order_commodity, null);
			// initView also attaches the holder as the tag, which the recycled-view branch depends
			// on.
			initView(convertView, vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MyinfoMineOrderCommodity info = listGoods.get(position);
		// 商品主图
		ToolsImage.setImage(info.getTbimage(), vh.image);
		// 数量
		int quantity = info.getQuantity();
		// For example, a quantity of 3 is shown as "x3".
		vh.textNum.setText("x" + quantity);
		// 名字
		vh.textName.setText(info.getGood_name());
		// 价格
		Tools.setPriceaddSymbol(vh.textPrice, info.getPrice());
		// 组合
		String comobineStr = info.getSpec();
		// An empty or null spec hides the line with GONE so it takes no space. The text is also
		// cleared so a recycled row keeps no old value.
		if (TextUtils.isEmpty(comobineStr)) {
			vh.textComobine.setVisibility(View.GONE);
			vh.textComobine.setText("");
		} else {
			vh.textComobine.setVisibility(View.VISIBLE);
			vh.textComobine.setText(comobineStr);
		}

		return convertView;
	}

	/**
	 * Looks up all five views in the inflated row and stores them in the holder before attaching
	 * it to the view as its tag.
	 */
	private void initView(View convertView, ViewHolder vh) {
		vh.image = (ImageView) convertView.findViewById(R.id.list_mine_order_commodity_image);
		vh.textName = (TextView) convertView.findViewById(R.id.list_mine_order_commodity_name);
		vh.textComobine = (TextView) convertView.findViewById(R.id.list_mine_order_commodity_comobine);
		vh.textPrice = (TextView) convertView.findViewById(R.id.list_mine_order_commodity_price);
		vh.textNum = (TextView) convertView.findViewById(R.id.list_mine_order_commodity_num);
		convertView.setTag(vh);
	}

	private class ViewHolder {
		ImageView image; // 商品图
		TextView textName; // 名字
		TextView textComobine; // 组合
		TextView textPrice; // 价格
		TextView textNum; // 数量
	}
}
