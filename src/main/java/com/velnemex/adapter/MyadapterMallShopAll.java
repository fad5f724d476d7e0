/*
 * Backs a shop's full goods list in which each adapter row holds two goods side by side, shown in
 * either a grid style or a list style. notifyDataChanged copies the goods into listGoods. getCount
 * turns the goods count into a row count, and getView maps row n to goods 2n and 2n+1. getView
 * binds both the grid half and the list half of one inflated layout, so setListviewVisibly only
 * flips which half is visible and rebinds, never re-inflating rows. initView looks up every child
 * view once per inflated row and keeps them in a ViewHolder stored as the view's tag.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoMallShopAll;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

/** 商家全部商品 */
public class MyadapterMallShopAll extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/** 商品列表 */
	private ArrayList<MyinfoMallShopAll> listGoods = new ArrayList<>();

	/** 切换视图样式 */
	private boolean isListview;

	/** 网格状时，图片高度 */
	private int gridImageHeight;

	/**
	 * Works out the grid image height once from the screen width; every row inflated later reuses
	 * this value.
	 */
	public MyadapterMallShopAll(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// 网格状时，图片高度
		int screenWidth = ToolsSize.getScreenWidth();
		int size = ToolsSize.getSize(21.0F);
		// Half the screen minus a fixed size derived from 21.0; for example, a 1080-pixel screen
		// and a size of 60 give 540 - 60 = 480 pixels.
		gridImageHeight = (screenWidth / 2) - size;
	}

	/** 开始加载时，刷新商品 */
	public void notifyDataChanged(ArrayList<MyinfoMallShopAll> listGood) {
		// Copies the caller's goods into the adapter's own list instead of keeping the caller's
		// list, so later changes to that list are not seen until the next call; a null argument
		// makes addAll throw.
		listGoods.clear();
		listGoods.addAll(listGood);
		notifyDataSetChanged();
	}

	public boolean getListviewVisibly() { return isListview; }

	/**
	 * Both styles are bound on every getView call, so this only changes which half is shown;
	 * notifyDataSetChanged makes the visible rows apply the new visibility.
	 */
	public void setListviewVisibly(boolean isListview) {
		this.isListview = isListview;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public int getCount() {
		// Each row holds two goods, so this is the goods count halved and rounded up: 0 goods give
		// round(0.25) = 0 rows, 3 give round(1.75) = 2, and 4 give round(2.25) = 2.
		return (int) Math.round((listGoods.size()+0.5) / 2); // 四舍五入
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view already carries its holder as its tag from initView, so lookups and
		// strike-through setup run only on first inflation.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mall_goods_grid, null);
			initView(convertView, vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset on every bind because a recycled row may still show the style that
		// was active when it was last bound.
		if (isListview) {
			vh.list.setVisibility(View.VISIBLE);
			vh.grid.setVisibility(View.GONE);
		} else {
			vh.grid.setVisibility(View.VISIBLE);
			vh.list.setVisibility(View.GONE);
		}

		// The left cell of row n is goods 2n; with 5 goods, row 2 reads index 4, and because 4 + 1
		// equals the size it has no right cell.
		int rowId = position * 2;

		final MyinfoMallShopAll goods0 = listGoods.get(rowId+0);
		final String goods0Id = goods0.getDbgd_id();
		String goods0Image = goods0.getDbgd_tbimage();
		String goods0Name = goods0.getDbgd_name();
		String goods0Brokerage = goods0.getDbgd_sell_brokerage();
		String goods0Price = goods0.getDbgd_price();
		String goods0PriceCost = goods0.getDbgd_old_price();

		// 网格状 0
		ToolsImage.setImage(goods0Image, vh.grid0Image);
		vh.grid0Name.setText(goods0Name);
		vh.grid0Brokerage.setText(goods0Brokerage);
		vh.grid0Price.setText(goods0Price);
		vh.grid0PriceCost.setText(goods0PriceCost);
		// Listeners are replaced on every bind so that a recycled row opens the goods it now
		// shows, not the one it held before.
		vh.grid0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("grid0", "调用");
				Tools.toCommodity(context, goods0Id, 2);
			}
		});

		// 列表 0
		ToolsImage.setImage(goods0Image, vh.list0Image);
		vh.list0Name.setText(goods0Name);
		vh.list0Brokerage.setText(goods0Brokerage);
		vh.list0Price.setText(goods0Price);
		vh.list0PriceCost.setText(goods0PriceCost);
		vh.list0Sales.setText("销量：" + goods0.getSalesNum());
		vh.list0Collect.setText("收藏：" + goods0.getCollectNum());
		vh.list0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.toCommodity(context, goods0Id, 2);
			}
		});

		// Only the last row of an odd-sized list lands here; INVISIBLE, unlike GONE, keeps the
		// empty right slot's space in the layout.
		if (rowId + 1 == listGoods.size()) {
			vh.grid1.setVisibility(View.INVISIBLE);
			vh.list1.setVisibility(View.INVISIBLE);
		} else {
			// These are set back explicitly because the recycled view may come from a last row
			// where they were hidden.
			vh.grid1.setVisibility(View.VISIBLE);
			vh.list1.setVisibility(View.VISIBLE);

			final MyinfoMallShopAll goods1 = listGoods.get(rowId+1);
			final String goods1Id = goods1.getDbgd_id();
			String goods1Image = goods1.getDbgd_tbimage();
			String goods1Name = goods1.getDbgd_name();
			String goods1Brokerage = goods1.getDbgd_sell_brokerage();
			String goods1Price = goods1.getDbgd_price();
			String goods1PriceCost = goods1.getDbgd_old_price();
			
			// 网格状 1
			ToolsImage.setImage(goods1Image, vh.grid1Image);
			vh.grid1Name.setText(goods1Name);
			vh.grid1Brokerage.setText(goods1Brokerage);
			vh.grid1Price.setText(goods1Price);
			vh.grid1PriceCost.setText(goods1PriceCost);
			vh.grid1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tools.toCommodity(context, goods1Id, 2);
				}
			});
			
			// 列表 1
			ToolsImage.setImage(goods1Image, vh.list1Image);
			vh.list1Name.setText(goods1Name);
			vh.list1Brokerage.setText(goods1Brokerage);
			vh.list1Price.setText(goods1Price);
			vh.list1PriceCost.setText(goods1PriceCost);
			vh.list1Sales.setText("销量：" + goods1.getSalesNum());
			vh.list1Collect.setText("收藏：" + goods1.getCollectNum());
			vh.list1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("list1", "调用");
					Tools.toCommodity(context, goods1Id, 2);
				}
			});
		}

		return convertView;
	}

	/**
	 * Runs once per inflated row; the results stay on the view through its tag, which getView
	 * reads back on reuse.
	 */
	private void initView(View convertView, ViewHolder vh) {
		// 网格状
		vh.grid = convertView.findViewById(R.id.list_mall_goods_grid);
		vh.grid0 = convertView.findViewById(R.id.list_mall_goods_grid0);
		vh.grid0Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_grid0_image);
		vh.grid0Name = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_mame);
		vh.grid0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_brokerage);
		vh.grid0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_priceCost);
		vh.grid0Price = (TextView) convertView.findViewById(R.id.list_mall_goods_grid0_price);
		vh.grid1 = convertView.findViewById(R.id.list_mall_goods_grid1);
		vh.grid1Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_grid1_image);
		vh.grid1Name = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_mame);
		vh.grid1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_brokerage);
		vh.grid1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_priceCost);
		vh.grid1Price = (TextView) convertView.findViewById(R.id.list_mall_goods_grid1_price);
		// 网格状 - 设置图片高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, gridImageHeight);
		// One LayoutParams instance gives both grid images the full parent width and
		// gridImageHeight as their height.
		vh.grid0Image.setLayoutParams(params);
		vh.grid1Image.setLayoutParams(params);
		// 网格状 - 加横线
		vh.grid0PriceCost.getPaint().setFlags(vh.grid0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		vh.grid1PriceCost.getPaint().setFlags(vh.grid1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 列表
		vh.list = convertView.findViewById(R.id.list_mall_goods_list);
		vh.list0 = convertView.findViewById(R.id.list_mall_goods_list0);
		vh.list0Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_list0_image);
		vh.list0Name = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_mame);
		vh.list0Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_brokerage);
		vh.list0PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_priceCost);
		vh.list0Price = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_price);
		vh.list0Sales = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_sales);
		vh.list0Collect = (TextView) convertView.findViewById(R.id.list_mall_goods_list0_collect);
		vh.list1 = convertView.findViewById(R.id.list_mall_goods_list1);
		vh.list1Image = (ImageView) convertView.findViewById(R.id.list_mall_goods_list1_image);
		vh.list1Name = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_mame);
		vh.list1Brokerage = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_brokerage);
		vh.list1PriceCost = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_priceCost);
		vh.list1Price = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_price);
		vh.list1Sales = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_sales);
		vh.list1Collect = (TextView) convertView.findViewById(R.id.list_mall_goods_list1_collect);
		// 列表 - 加横线
		vh.list0PriceCost.getPaint().setFlags(vh.list0PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		vh.list1PriceCost.getPaint().setFlags(vh.list1PriceCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// Must come after the holder is filled, since getView casts this tag back to a ViewHolder
		// for every reused row.
		convertView.setTag(vh);
	}

	/**
	 * Holds the child views for both styles; the 0 fields belong to a row's left goods and the 1
	 * fields to its right goods.
	 */
	private class ViewHolder {
		View grid, grid0, grid1;
		View list, list0, list1;
		ImageView grid0Image, grid1Image;
		ImageView list0Image, list1Image;
		TextView grid0Name, grid1Name;
		TextView grid0Brokerage, grid1Brokerage;
		TextView grid0PriceCost, grid1PriceCost;
		TextView grid0Price, grid1Price;
		TextView list0Name, list1Name;
		TextView list0Brokerage, list1Brokerage;
		TextView list0PriceCost, list1PriceCost;
		TextView list0Price, list1Price;
		TextView list0Sales, list1Sales;
		TextView list0Collect, list1Collect;
	}
}
