/*
 * Backs a shop's newest goods list with one goods per row, bound from a list set through
 * notifyDataChanged. Each row's outer layout is given the screen width as its height, and a tap
 * anywhere on it opens MallGoodsActivity with that goods id.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallShopNew;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

/** 店铺详情 最新上架商品 */
public class MyadapterMallShopNew extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;

	/** 最新上架商品 商品列表 */
	private ArrayList<MyinfoMallShopNew> list;
	
	/** 屏幕宽度，用作商品布局高度 */
	private int screenWidth;
	
	public MyadapterMallShopNew(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Read once here; every inflated row uses it as its layout height.
		screenWidth = ToolsSize.getScreenWidth();
		list = new ArrayList<>();
	}

	public void notifyDataChanged(ArrayList<MyinfoMallShopNew> list) {
		// The caller's list is kept as is, so getCount follows later changes to it, but visible
		// rows rebind only after notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public int getCount() { return list.size(); }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mall_shop_new, null);

			vh.newLayout = convertView.findViewById(R.id.list_mall_shop_new_header);
			vh.newImage = (ImageView) convertView.findViewById(R.id.list_mall_shop_new_image);
			vh.newName = (TextView) convertView.findViewById(R.id.list_mall_shop_new_mame);
			vh.newBrokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_new_brokerage);
			vh.newPriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_new_priceCost);
			vh.newPrice = (TextView) convertView.findViewById(R.id.list_mall_shop_new_price);

			// 商品布局高度等于屏幕宽度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
			// Set only on first inflation; recycled rows keep their height and strike-through, so
			// only the data and the listener are rebound below.
			vh.newLayout.setLayoutParams(params);
			vh.newPriceCost.getPaint().setFlags(vh.newPriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加横线

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		final MyinfoMallShopNew info = list.get(position);
		final String goodsId = info.getDbgd_id();
		ToolsImage.setImage(info.getDbgd_tbimage(), vh.newImage);
		vh.newName.setText(info.getDbgd_name());
		vh.newBrokerage.setText(info.getDbgd_sell_brokerage());
		vh.newPrice.setText(info.getDbgd_price());
		String oldPicer0 = info.getDbgd_old_price();
		vh.newPriceCost.setText(oldPicer0);
		// Replaced on every bind so a recycled row opens the goods it now shows.
		vh.newLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallGoodsActivity.class);
				intent.putExtra("goodsId", goodsId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		View newLayout;
		ImageView newImage;
		TextView newName;
		TextView newBrokerage;
		TextView newPriceCost;
		TextView newPrice;
	}
}
