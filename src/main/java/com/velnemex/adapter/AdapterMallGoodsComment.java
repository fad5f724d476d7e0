/*
 * Shows product comments followed by one footer row at index mList.size(), so the item count is
 * always the list size plus one. setData replaces the list and picks the footer mode from an
 * optional hint, addData appends a page with a given mode, and setFootMode rebinds only the
 * footer. The footer's visibility, text and enabled state follow footMode, and only mode 4
 * forwards a footer tap to onFootClick. Each comment row shows avatar, name, text, time with spec,
 * and up to five images in a fixed row of image views.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMallGoodsComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<InfoMallGoodsComment> mList = new ArrayList<>();

	/**
	 * A null or empty hint hides the footer (mode 0); any other hint switches to mode 3, which
	 * displays it.
	 */
	public void setData(ArrayList<InfoMallGoodsComment> list, String listHint) {
		this.mList.clear();
		this.mList.addAll(list);
		if (TextUtils.isEmpty(listHint)) {
			footMode = 0;
		} else {
			footMode = 3;
			footHint = listHint;
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing and takes footMode as given; a value outside 0 to 4 makes the
	 * footer show the fallback text.
	 */
	public void addData(ArrayList<InfoMallGoodsComment> list, int footMode) {
		mList.addAll(list);
		this.footMode = footMode;
		notifyDataSetChanged();
	}

	public int getListSize(){
		return mList.size();
	}

	// 0隐藏 1加载中 2没有更多 3提示 4重试
	private int footMode;
	private String footHint;
	/**
	 * The footer always sits at index mList.size(), so this rebinds just that row.
	 */
	public void setFootMode(int footMode, String footHint) {
		this.footMode = footMode;
		this.footHint = footHint;
		notifyItemChanged(mList.size());
	}

	private static final int TYPE_BODY = 0;
	private static final int TYPE_FOOT = 1;
	@Override
	public int getItemViewType(int position) {
		// With an empty list, position 0 is the footer.
		return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_FOOT) {
			View view = inflater.inflate(R.layout.list_business_order_foot, parent,false);
			holder = new FootHolder(view);
		} else {
			View view = inflater.inflate(R.layout.list_mall_goods_comment, parent,false);
			holder = new Holder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_FOOT) {
			final FootHolder fh = (FootHolder) holder;
			// Mode 0 hides the footer. The button is enabled only in mode 4, so in modes 1 to 3 it
			// shows text but does not fire clicks.
			fh.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
			fh.btn.setEnabled(4 == footMode);
			fh.btn.setText(
					1 == footMode ? "玩命加载中…" :
					2 == footMode ? "当前分类只有这么多评论" :
					3 == footMode ? ToolsText.getText(footHint) :
					4 == footMode ? "评论加载失败!请检查网络后点击重试" : "数据异常"
			);
			fh.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// footMode is read when the tap happens, not when the row was bound, so a
					// later setFootMode is respected.
					if (4 == footMode)
						mListener.onFootClick(v);
				}
			});
		} else {
			final Holder h = (Holder) holder;
			final InfoMallGoodsComment data = mList.get(position);
			// 数据
			Context context = holder.itemView.getContext();
			ToolsImage.loaderUser(context, data.getUser_headimgurl(), h.image);
			h.textName.setText(data.getUser_nickname());
			h.textMsg.setText(data.getGdc_contents());
			h.textTime.setText(data.getGdc_create_time()+"    "+data.getGdc_spec_text());
			// 图片
			ArrayList<String> listImage = data.getGdc_images();
			if (listImage.isEmpty()) {
				h.imageAll.setVisibility(View.GONE);
			} else {
				h.imageAll.setVisibility(View.VISIBLE);
				int size = listImage.size();
				// The layout must hold at least five ImageView children; images past the fifth are
				// ignored. With 2 images, slots 0 and 1 load and slots 2 to 4 become INVISIBLE,
				// which keeps their space in the row.
				for (int i = 0; i < 5; i++) {
					ImageView view = (ImageView) h.imageAll.getChildAt(i);
					if (i < size) {
						view.setVisibility(View.VISIBLE);
						ToolsImage.loaderUser(context, listImage.get(i), view);
					} else {
						view.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// Plus one for the footer row.
		return mList.size() + 1;
	}

	private class Holder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView textName, textMsg, textTime;
		final LinearLayout imageAll;
		public Holder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.image);
			textName = itemView.findViewById(R.id.user);
			textMsg = itemView.findViewById(R.id.message);
			imageAll = itemView.findViewById(R.id.image_layout);
			textTime = itemView.findViewById(R.id.time);
		}
	}

	private class FootHolder extends RecyclerView.ViewHolder {
		final TextView btn;
		public FootHolder(View itemView) {
			super(itemView);
			btn = itemView.findViewById(R.id.btn);
		}
	}

	private OnItemClickListener mListener;
	public interface OnItemClickListener {
		void onFootClick(View view);
	}
	public void setOnItemClickListener(OnItemClickListener li) {
		this.mListener = li;
	}

}
