/*
 * Shows supply-shop products in a grid, each cell with a picture, name, brokerage and price plus
 * an add button. The adapter starts with an empty list and shows data only after notifyDataChanged
 * hands it one. The picture height is worked out once in the constructor from the screen width and
 * applied to each newly inflated cell. Tapping a cell's button reports that cell's position to
 * whichever OnAddListener was set.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.base.R;
import com.velnemex.info.MyinfoSupplyShopList;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

public class MyAdapterSupplyShop0 extends BaseAdapter {

	//context
	private Context context;
	//图片的尺寸
	private int dimen;
	private LayoutInflater inflater;
	//数据列表
	private ArrayList<MyinfoSupplyShopList> list;
	private OnAddListener onAddListener;

	/**
	 * Callback for the add button; it receives the adapter position of the tapped cell.
	 */
	public interface OnAddListener{
		public void addPosition(int position);
	}
	public void setOnAddListener(OnAddListener onAddListener){
		this.onAddListener = onAddListener;
	}

	public MyAdapterSupplyShop0(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = new ArrayList<MyinfoSupplyShopList>();

		int width = ToolsSize.getScreenWidth();
		float px = context.getResources().getDimension(R.dimen.dp12);
		// Height is half the screen width minus the dp12 dimension in pixels. For example, a 1080
		// px screen with dp12 at 36 px gives 540 - 36 = 504 px.
		this.dimen = (int) (width / 2 - px);
	}

	/**
	 * Replaces the list reference. The new list must not be null, since getCount calls size on it.
	 */
	public void notifyDataChanged(ArrayList<MyinfoSupplyShopList> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			// Layout and ids come from com.velnemex.rrgl.R, while the dimension comes from
			// com.velnemex.base.R.
			convertView = inflater.inflate(com.velnemex.rrgl.R.layout.list_supply_shop_grid, null);

			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_image);
			// The cast requires the image's parent in the layout to be a LinearLayout. The height
			// is set only here, at inflate time, and recycled cells keep it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.image.getLayoutParams();
			params.height = dimen;
			vh.image.setLayoutParams(params);
			vh.textName = (TextView) convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_text_name);
			vh.textDescribe = (TextView) convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_text_describe);
			vh.textBrokage = (TextView) convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_text_brokage);
			vh.textPrice = (TextView) convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_text_price);
			vh.btn = convertView.findViewById(com.velnemex.rrgl.R.id.supply_shop_grid_btn);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		MyinfoSupplyShopList info = list.get(position);

		ToolsImage.loader(context, info.getImage(), vh.image);
		vh.textName.setText(info.getName());
		vh.textBrokage.setText(info.getBrokerage());
		vh.textPrice.setText(info.getPrice());
		// A fresh listener per bind captures the current position, so recycled cells report the
		// row they now show. With no listener set, taps do nothing.
		vh.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onAddListener) {
					onAddListener.addPosition(position);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView textName;
		TextView textDescribe;
		TextView textBrokage;
		TextView textPrice;
		View btn;
	}

}
