/*
 * Shows the goods of one order's detail as read-only rows, using the same row layout and ids as
 * the order list's goods. Each row shows the picture, quantity as "x" plus the number, name, price
 * through Tools.setPriceaddSymbol, and a spec line that is hidden when empty. Inflated rows keep
 * their looked-up views in a ViewHolder tag so recycled rows can be reused.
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

import com.velnemex.info.MyinfoMineOrderDetailCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;

import java.util.ArrayList;

/**
 * 订单商品
 */
public class MyadapterMineOrderDetail extends BaseAdapter {

	private LayoutInflater inflater;
	// 商品列表
	private ArrayList<MyinfoMineOrderDetailCommodity> listGoods;

	public MyadapterMineOrderDetail(Context context,
			ArrayList<MyinfoMineOrderDetailCommodity> listGoods) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes made by the caller show after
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
			// The tag is set inside initView, so the getTag branch relies on this call.
			initView(convertView, vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MyinfoMineOrderDetailCommodity info = listGoods.get(position);
		// 商品主图
		ToolsImage.setImage(info.getTbimage(), vh.image);
		// 数量
		int quantity = info.getQuantity();
		// For example, a quantity of 2 is shown as "x2".
		vh.textNum.setText("x" + quantity);
		// 名字
		vh.textName.setText(info.getGood_name());
		// 价格
		Tools.setPriceaddSymbol(vh.textPrice, info.getPrice());
		// 组合
		String comobineStr = info.getSpec();
		// A null or empty spec hides the line (GONE) and clears it. Otherwise the line is shown
		// again, since a recycled row may have hidden it.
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
	 * Caches the five row views in the holder and attaches it as the row's tag.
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
