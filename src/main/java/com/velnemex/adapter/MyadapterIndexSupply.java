/*
 * Lists supply goods with a thumbnail, name, current price, struck-through old price, commission
 * and a tappable check icon. Selected goods are tracked by id in listCheck, apart from the data,
 * so selections survive notifyDataChanged and row recycling. clearCheck empties the selection.
 * Each tap flips membership, swaps the icon in place and reports the id and new state to
 * OnCheckChangedListener. At most 20 ids can be selected at once.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.info.MyinfoIndexSupply;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

public class MyadapterIndexSupply extends BaseAdapter {
	private static final int checkOn = R.drawable.check_titlebg_on;
	private static final int checkOff = R.drawable.check_titlebg_off;
	private ArrayList<MyinfoIndexSupply> list;
	/**
	 * Ids of selected goods in tap order; items sharing an id share one check state.
	 */
	private ArrayList<String> listCheck;
	private Context context;
	private OnCheckChangedListener onCheckChangedListener;
	private int height;

	private class ViewHolder {
		View imageView;
		ImageView image;
		TextView textName, textPrice, textPricePast, textBrok;
		ImageView check;
	}

	public MyadapterIndexSupply(Context context) {
		this.context = context;
		list = new ArrayList<MyinfoIndexSupply>();
		listCheck = new ArrayList<String>();
		// Image container height, half the screen width, for example 540 pixels on a
		// 1080-pixel-wide screen.
		height = ToolsSize.getScreenWidth() / 2;
	}

	public void notifyDataChanged(ArrayList<MyinfoIndexSupply> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw; call notifyDataSetChanged or notifyDataChanged afterwards so the icons show
	 * unchecked.
	 */
	public void clearCheck() {
		listCheck.clear();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_index_supply, null);
			holder = new ViewHolder();
			holder.imageView = convertView
					.findViewById(R.id.list_index_supply_image_view);
			holder.image = (ImageView) convertView
					.findViewById(R.id.list_index_supply_image);
			holder.textName = (TextView) convertView
					.findViewById(R.id.list_index_supply_name);
			holder.textPrice = (TextView) convertView
					.findViewById(R.id.list_index_supply_price);
			holder.textPricePast = (TextView) convertView
					.findViewById(R.id.list_index_supply_price_past);
			holder.textBrok = (TextView) convertView
					.findViewById(R.id.list_index_supply_brok);
			holder.check = (ImageView) convertView
					.findViewById(R.id.list_index_supply_check);
			// Height is set once at inflation, and recycled rows keep it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			params.height = height;
			holder.imageView.setLayoutParams(params);
			// ORs in the strike-through flag and keeps the paint's other flags; this runs once
			// because the paint stays with the reused view.
			holder.textPricePast.getPaint().setFlags(
					holder.textPricePast.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyinfoIndexSupply info = list.get(position);

		final String checkId = info.getId();

		ToolsImage.setImage(info.getImage(), holder.image);
		holder.textName.setText(info.getName());
		holder.textPrice.setText(info.getPrice());
		holder.textPricePast.setText(info.getPriceOld());
		holder.textBrok.setText(info.getBrokerage());
		// State is read from listCheck by id, so a recycled row shows the right icon for its new
		// item.
		holder.check.setImageResource(listCheck.contains(checkId) ? checkOn
				: checkOff);
		holder.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isCheck is the state before the tap; the icon and the callback use its inverse.
				boolean isCheck = listCheck.contains(checkId);
				if (isCheck) {
					listCheck.remove(checkId);
				} else {
					// With 20 ids already held (size 20 > 19), a 21st add shows a toast and
					// returns, leaving the icon and listener untouched. Unchecking still works at
					// the limit.
					if (listCheck.size() > 19) {
						//超出最大值就不再添加了.
						ToolsToast.showLongToast("抱歉,一次最多只能添加20件商品");
						return;
					}
					listCheck.add(checkId);
				}
				((ImageView) v)
						.setImageResource(isCheck ? checkOff : checkOn);
				// The listener receives the new state, !isCheck, after only the tapped icon has
				// been swapped, without a list redraw.
				if (onCheckChangedListener != null) {
					onCheckChangedListener.onCheckChanged(checkId, !isCheck);
				}
			}
		});
		return convertView;
	}

	public interface OnCheckChangedListener {
		void onCheckChanged(String id, boolean isCheck);
	}

	public void setOnCheckChangedListener(
			OnCheckChangedListener onCheckChangedListener) {
		this.onCheckChangedListener = onCheckChangedListener;
	}
}
