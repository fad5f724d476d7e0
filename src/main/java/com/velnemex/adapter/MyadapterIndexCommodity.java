/*
 * Binds a store's goods into list rows showing thumbnail, name, price, commission, sales,
 * favourites and stock. Each row also has three badges (showcase, recommended, taken down), each
 * shown when its field equals "1". The isEdit flag switches rows between a selection mode with
 * visible checkboxes and a manage mode. Each item's check state lives in its MyinfoIndexCommodity,
 * so it survives row recycling. Row events leave through the OnCheck callback. Tapping the
 * thumbnail opens the price change screen for result, so the Context must be an Activity.
 */
package com.velnemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.index.View.IndexStore.StoreGoodsPriceChangeActivity;
import com.velnemex.info.MyinfoIndexCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

public class MyadapterIndexCommodity extends BaseAdapter {
	private LayoutInflater inflater;	// 渲染
	private Context context;
	private boolean isEdit;		// 是否编辑，否则管理
	/**
	 * May stay null; then checkbox toggles leave the item's flag unchanged and manage-mode row
	 * taps do nothing.
	 */
	private OnCheck onCheck;
	/**
	 * Replaced as a whole by notifyDataChanged and notifyData; the adapter reads the caller's list
	 * itself.
	 */
	private ArrayList<MyinfoIndexCommodity> list;
	private class ViewHolder {
		View lay;
		CheckBox chk;
		ImageView img;
		TextView nam, pri, bro, sal, col,stock;
		View in_index,recommand,down;//用于标识商品是否在橱窗展示，是否为推荐商品，是否下架
	}

	public MyadapterIndexCommodity(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<MyinfoIndexCommodity>();
	}

	/**
	 * Leaving edit mode clears every item's check flag first, so the next edit session starts with
	 * nothing selected; the redraw then hides all checkboxes.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (!isEdit) {
			for (int i = 0, len = list.size(); i < len; i++)
				list.get(i).setCheck(false);
		}
		notifyDataSetChanged();
	}

	public void notifyDataChanged(ArrayList<MyinfoIndexCommodity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the data without notifying the view, so rows keep showing old content until
	 * notifyDataSetChanged is called.
	 */
	public void notifyData(ArrayList<MyinfoIndexCommodity> list) {
		this.list = list;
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_index_store_commodity,
					null);
			holder.lay = convertView
					.findViewById(R.id.list_index_store_com_lay);
			holder.chk = (CheckBox) convertView
					.findViewById(R.id.list_index_store_com_check);
			holder.img = (ImageView) convertView
					.findViewById(R.id.list_index_store_com_image);
			holder.nam = (TextView) convertView
					.findViewById(R.id.list_index_store_com_name);
			holder.pri = (TextView) convertView
					.findViewById(R.id.list_index_store_com_pri);
			holder.bro = (TextView) convertView
					.findViewById(R.id.list_index_store_com_bro);
			holder.sal = (TextView) convertView
					.findViewById(R.id.list_index_store_com_sal);
			holder.col = (TextView) convertView
					.findViewById(R.id.list_index_store_com_col);
			holder.stock=(TextView)convertView.findViewById(R.id.list_index_store_com_stock);
			holder.in_index = convertView.findViewById(R.id.image_shop_in_index);
			holder.recommand =  convertView.findViewById(R.id.image_shop_recommand);
			holder.down =  convertView.findViewById(R.id.text_shop_showdown);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyinfoIndexCommodity info = list.get(position);
		ToolsImage.setImage(info.getDbgd_tbimage(), holder.img);
		holder.nam.setText(info.getDbgd_name());
		holder.pri.setText("售价:" + info.getDbgd_price());
        holder.bro.setText("佣金:" + info.getDbgd_total_brokerage());
		holder.sal.setText("销量:" + info.getDbgd_sold_num());
		holder.col.setText("收藏:" + info.getDbgd_collect_count());
		holder.stock.setText("剩余:" + info.getStock());
		// Both branches are needed because a recycled row may still carry the other mode's
		// visibility.
		if (isEdit) {
			holder.chk.setVisibility(View.VISIBLE);
		} else {
			holder.chk.setVisibility(View.GONE);
		}
		//商品是否在橱窗
		holder.in_index.setVisibility("1".equals(info.getIn_index()) ? View.VISIBLE : View.GONE);
		//商品是否为推荐商品
		holder.recommand.setVisibility("1".equals(info.getRecommand())?View.VISIBLE:View.GONE);
		//商品是否下架
		holder.down.setVisibility("1".equals(info.getDown())?View.VISIBLE:View.GONE);
		// Copy captured by the listeners below, which run after this call returns.
		final int pos = position;
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taken-down items only show a toast. Others launch StoreGoodsPriceChangeActivity
				// with the goods id under "ID" and request code 66, which the host Activity's
				// onActivityResult receives.
				if ("1".equals(info.getDown())) {
					ToolsToast.showLongToast(context,"该商品不存在,或已下架");
					return;
				}else{
					Intent intent = new Intent();
					intent.putExtra("ID", info.getGoods_id());
					intent.setClass(context,StoreGoodsPriceChangeActivity.class);
					((Activity)context).startActivityForResult(intent, 66);
					((Activity)context).overridePendingTransition(com.velnemex.base.R.anim.in_from_left,
							com.velnemex.base.R.anim.out_to_right);
				}

			}
		});

		// 复用的视图仍挂着上一条的监听，先移除再设置选中状态
		holder.chk.setOnCheckedChangeListener(null);
		holder.chk.setChecked(info.isCheck());
		// Writes the new state into the item and reports it, but only when a listener is
		// registered.
		final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (onCheck != null) {
					info.setCheck(isChecked);
					onCheck.onCheck(pos, info.getGoods_id(), isChecked);
				}
			}
		};
		holder.chk.setOnCheckedChangeListener(checkListener);

		holder.lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode a tap anywhere on the row toggles selection like the checkbox does.
				// For example, an unchecked item gets flag true, the box is drawn checked, and
				// onCheck(pos, id, true) is called once.
				if (isEdit) {
					info.setCheck(!info.isCheck());
					// The checkbox listener is detached during setChecked, so onCheck runs only
					// below.
					holder.chk.setOnCheckedChangeListener(null);
					holder.chk.setChecked(info.isCheck());//传入新值
					holder.chk.setOnCheckedChangeListener(checkListener);
					if (onCheck != null) {
						onCheck.onCheck(pos, info.getGoods_id(), info.isCheck());
					}
				} else {
					// Outside edit mode the tap passes the goods id and thumbnail URL to onManage.
					if (onCheck != null)
						onCheck.onManage(pos, info.getGoods_id(), info.getDbgd_tbimage());
				}
			}
		});

		return convertView;
	}

	/**
	 * onCheck reports selection changes in edit mode; onManage reports row taps otherwise.
	 */
	public interface OnCheck {
		public void onManage(int position, String gid,String tbimage);

		public void onCheck(int position, String gid, boolean check);
	}

	public void setOnCheckListener(OnCheck onCheck) {
		this.onCheck = onCheck;
	}

}
