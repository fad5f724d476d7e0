/*
 * Backs a shop's home page list made of two sections: hot goods from list0 and recommended goods
 * from list1, each shown two goods per row. notifyDataChanged stores both lists and works out
 * odd0, odd1, count0 and count1, which getCount and getView then rely on. Rows 0 to count0 - 1
 * read from list0 and the remaining rows read from list1, and the first row of each section shows
 * that section's title. Tapping either cell opens MallGoodsActivity with that goods id.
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

import com.velnemex.info.MyinfoMallShopIndex;
import com.velnemex.mall.MallGoodsActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

/** 店铺详情 */
public class MyadapterMallShopIndex extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;

	/** 店铺首页 热销商品列表 */
	private ArrayList<MyinfoMallShopIndex> list0;
	/** 店铺首页 推荐商品列表 */
	private ArrayList<MyinfoMallShopIndex> list1;

	/** 店铺首页 热销商品 商品总数 是否为奇数 */
	private boolean odd0;
	/** 店铺首页 推荐商品 商品总数 是否为奇数 */
	private boolean odd1;
	
	/**
	 * Row counts for the hot and recommended sections, set only in notifyDataChanged; they stay 0
	 * until it is called.
	 */
	private int count0;
	private int count1;
	
	/** 底部的商品图片高度 */
	private int footImageHeight;
	
	public MyadapterMallShopIndex(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		list0 = new ArrayList<>();
		list1 = new ArrayList<>();
		
		int screenWidth = ToolsSize.getScreenWidth();
		int size = ToolsSize.getSize(21.0F);
		// Uses the same half-screen-minus-fixed-size formula as the full goods adapter, so the two
		// lists show images of matching height.
		footImageHeight = (screenWidth / 2) - size;
	}

	public void notifyDataChanged(ArrayList<MyinfoMallShopIndex> list0, ArrayList<MyinfoMallShopIndex> list1) {
		// Keeps the caller's lists themselves, while the counts below are taken now, so any later
		// change to either list needs another call here; null lists make size() throw.
		this.list0 = list0;
		this.list1 = list1;
		
		odd0 = ((list0.size() & 1) != 0); // 是否有奇数的参数
		odd1 = ((list1.size() & 1) != 0); // 是否有奇数的参数
		
		// Rounds half the size up: 3 goods give (int) 2.0 = 2 rows, 4 give (int) 2.5 = 2, and 0
		// give 0.
		count0 = (int) (list0.size() * 0.5 + 0.5); // 四舍五入
		count1 = (int) (list1.size() * 0.5 + 0.5); // 四舍五入，取整数，余下的是小数点后的
		
		// 刷新
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public int getCount() {
		// Hot rows come first, then recommended rows; for example, 3 hot and 2 recommended goods
		// give 2 + 1 = 3 rows.
		return (count0 + count1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mall_shop_index, null);
			
			vh.name = (TextView) convertView.findViewById(R.id.list_mall_shop_index_name);
			
			vh.foot0 = convertView.findViewById(R.id.list_mall_shop_index0);
			vh.foot0Image = (ImageView) convertView.findViewById(R.id.list_mall_shop_index0_image);
			vh.foot0Name = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_mame);
			vh.foot0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_brokerage);
			vh.foot0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_priceCost);
			vh.foot0Price = (TextView) convertView.findViewById(R.id.list_mall_shop_index0_price);
			vh.foot1 = convertView.findViewById(R.id.list_mall_shop_index1);
			vh.foot1Image = (ImageView) convertView.findViewById(R.id.list_mall_shop_index1_image);
			vh.foot1Name = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_mame);
			vh.foot1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_brokerage);
			vh.foot1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_priceCost);
			vh.foot1Price = (TextView) convertView.findViewById(R.id.list_mall_shop_index1_price);
			
			// 底部 - 商品图片高度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, footImageHeight);
			vh.foot0Image.setLayoutParams(params);
			vh.foot1Image.setLayoutParams(params);
			
			vh.foot0PriceCost.getPaint().setFlags(vh.foot0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加横线
			vh.foot1PriceCost.getPaint().setFlags(vh.foot1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加横线
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// The right cell is hidden on the last row of a section with an odd count; with 3 hot
		// goods that is row 1, and with an odd recommended list it is the final row.
		if (odd0 && position == count0 - 1) {
			// 最后一行才执行
			vh.foot1.setVisibility(View.INVISIBLE);
		} else if (odd1 && position == getCount() - 1) {
			// 最后一行才执行
			vh.foot1.setVisibility(View.INVISIBLE);
		} else {
			vh.foot1.setVisibility(View.VISIBLE);
		}

		// The count0 > 0 check matters when there are no hot goods: count0 is then 0, so row 0
		// falls to the next branch and gets the recommended title.
		if (position == 0 && count0 > 0) { // 如果是第一位（热销商品）
			vh.name.setVisibility(View.VISIBLE);
			vh.name.setText("热销商品");

			// 当位置为0时，因为是热销商品的位置，所以热销商品篇数应 >0
		} else if (position == count0) {
			vh.name.setVisibility(View.VISIBLE);
			vh.name.setText("推荐商品");
		} else { // 其他行不显示标题
			vh.name.setVisibility(View.GONE);
			vh.name.setText("");
		}

		// 给底部填充商品名称
		MyinfoMallShopIndex foot0Goods = null;
		// Recommended rows are offset by count0; with count0 = 2, row 2 reads list1 indexes 0 and
		// 1.
		if (position < count0) {
			foot0Goods = list0.get(position * 2 + 0);
		} else {
			foot0Goods = list1.get((position - count0) * 2 + 0);
		}
		ToolsImage.setImage(foot0Goods.getDbgd_tbimage(), vh.foot0Image);
		vh.foot0Name.setText(foot0Goods.getDbgd_name());
		vh.foot0Brokerage.setText(foot0Goods.getBrokerage());
		vh.foot0Price.setText(foot0Goods.getDbgd_price());
		String oldPicer0 = foot0Goods.getDbgd_old_price();
		vh.foot0PriceCost.setText(oldPicer0);
		final String leftId = foot0Goods.getDbgd_id();
		vh.foot0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new Intent carrying, under goodsId, the id captured when the
				// row was bound.
				Intent intent = new Intent(context, MallGoodsActivity.class);
				intent.putExtra("goodsId", leftId);
				context.startActivity(intent);
			}
		});

		// 给底部填充商品名称
		MyinfoMallShopIndex foot1Goods = null;
		if (position < count0) {
			// On a section's odd last row there are no right goods, so the left goods are reused
			// to keep the index in range; that cell was already hidden above.
			if (odd0 && (position == count0 - 1)) {
				foot1Goods = foot0Goods;
			} else {
				foot1Goods = list0.get(position * 2 + 1);
			}
			
		} else {
			if (odd1 && (position == getCount() - 1)) {
				foot1Goods = foot0Goods;
			} else {
				foot1Goods = list1.get((position - count0) * 2 + 1);
			}
		}
		ToolsImage.setImage(foot1Goods.getDbgd_tbimage(), vh.foot1Image);
		vh.foot1Name.setText(foot1Goods.getDbgd_name());
		vh.foot1Brokerage.setText(foot1Goods.getBrokerage());
		vh.foot1Price.setText(foot1Goods.getDbgd_price());
		String oldPicer1 = foot1Goods.getDbgd_old_price();
		vh.foot1PriceCost.setText(oldPicer1);
		final String rightId = foot1Goods.getDbgd_id();
		vh.foot1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MallGoodsActivity.class);
				intent.putExtra("goodsId", rightId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	private class ViewHolder {
		TextView name;
		View foot0, foot1;
		ImageView foot0Image;
		ImageView foot1Image;
		TextView foot0Name;
		TextView foot1Name;
		TextView foot0Brokerage;
		TextView foot1Brokerage;
		TextView foot0PriceCost;
		TextView foot1PriceCost;
		TextView foot0Price;
		TextView foot1Price;
	}
}
