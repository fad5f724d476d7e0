/*
 * Shows a list of address entries, each with name, phone, address text, a default marker and
 * either an arrow or a disabled check box. setData stores a selected address id. When that id is
 * non-empty the list is in selection mode: check boxes appear, arrows hide, and the entry whose id
 * matches is checked. Row clicks pass the bound position and entry to the listener. Long presses
 * are passed on only outside selection mode. setData and remove also report through onListEmpty
 * whether the list is now empty, and setDefault moves the default flag from one entry to another.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnemex.info.InfoMallAddress;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMallAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * setData refills this list in place rather than replacing it, so getList always returns the
	 * same live object; edits made through it are not announced to the RecyclerView.
	 */
	private ArrayList<InfoMallAddress> mList = new ArrayList<>();

	private OnItemClickListener mListener;
	public interface OnItemClickListener {
		void onItemClick(int position, InfoMallAddress data);
		void onItemLongClick(int position, InfoMallAddress data);
		void onListEmpty(boolean empty);
	}
	public void setOnItemClickListener(OnItemClickListener li) {
		this.mListener = li;
	}

	/**
	 * The caller's list is copied into mList. The listener must be set before this call, because
	 * notifyEmptyState() calls it without a null check.
	 */
	public void setData(String usadId, ArrayList<InfoMallAddress> list) {
		this.usadId = usadId;
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
		notifyEmptyState();
	}

	/**
	 * Requires 0 <= position < size. With 5 items, removing index 4 leaves size 4 equal to the
	 * position, so no range update is sent; removing index 1 rebinds positions 1 to 3, a count of
	 * 4 - 1 = 3, so their click listeners capture their new positions.
	 */
	public void remove(int position) {
		mList.remove(position);
		notifyItemRemoved(position);
		// 不是最后一项时刷新后面的位置
		if (position != mList.size())
			notifyItemRangeChanged(position, mList.size()-position);
		notifyEmptyState();
	}

	/**
	 * Clears only the first other entry found with the default flag, then sets pos. With the
	 * default at 2 and pos 0: index 0 is skipped, index 1 is not default, index 2 is cleared and
	 * rebound, the loop stops, and entry 0 is marked. Skipping pos keeps it from being cleared
	 * before it is set.
	 */
	public void setDefault(int pos) {
		int len = mList.size();
		for (int i=0; i < len; i++) {
			if (i == pos) {
				Log.e("修改默认", "一样的"+i);
				continue;
			}
			InfoMallAddress address = mList.get(i);
			if (address.getUsad_default()) {
				address.setUsad_default(false);
				notifyItemChanged(i);
				Log.e("修改默认", "改掉以前的"+i);
				break;
			}
		}
		mList.get(pos).setUsad_default(true);
		Log.e("修改默认", "设置现在的"+pos);
		notifyItemChanged(pos);
	}

	/**
	 * Id of the address shown as selected; null or empty means plain mode.
	 */
	private String usadId;
	public ArrayList<InfoMallAddress> getList(){
		return mList;
	}
	private void notifyEmptyState() {
		mListener.onListEmpty(mList.isEmpty());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.list_mall_address, parent,false);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final Holder h = (Holder) holder;
		// 数据
		final InfoMallAddress data = mList.get(position);
		h.name.setText(data.getUsad_username());
		h.phone.setText(data.getUsad_phone());
		h.address.setText(data.getUsad_word());
		h.first.setVisibility(data.getUsad_default() ? View.VISIBLE : View.GONE);
		// 模式
		boolean choice = !TextUtils.isEmpty(usadId);
		h.arrow.setVisibility(choice ? View.GONE : View.VISIBLE);
		h.check.setVisibility(choice ? View.VISIBLE : View.GONE);
		// Only visible in selection mode, where the row whose id equals usadId is ticked and all
		// others are unticked.
		boolean checked = TextUtils.equals(data.getUsad_id(), usadId);
		h.check.setChecked(checked);
		// 点击
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemClick(position, data);
			}
		});
		// 长按
		if (!choice) holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mListener.onItemLongClick(position, data);
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	private class Holder extends RecyclerView.ViewHolder {
		final TextView name, phone, address;
		final CheckBox check;
		final View first, arrow;
		public Holder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.name);
			phone = itemView.findViewById(R.id.phone);
			address = itemView.findViewById(R.id.address);
			first = itemView.findViewById(R.id.first);
			arrow = itemView.findViewById(R.id.arrow);
			check = itemView.findViewById(R.id.check);
			// Disabled so the user cannot toggle it; its checked state comes only from usadId in
			// onBindViewHolder.
			check.setEnabled(false);
		}
	}

}
