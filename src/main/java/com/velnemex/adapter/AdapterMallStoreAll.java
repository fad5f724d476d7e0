/*
 * Shows store products with a trailing footer row at index mList.size(), so the item count is
 * always the list size plus one. Body rows use one of two layouts chosen by setShowList, and both
 * are bound through the same Holder. setData replaces the list and picks the footer mode from an
 * optional hint, addData appends a page with a given mode, and setFootMode rebinds only the
 * footer. A body tap sends the product's id and thumbnail to onItemClick, and a footer tap sends
 * onFootClick only in mode 4.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMallStoreAll;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class AdapterMallStoreAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<InfoMallStoreAll> mList = new ArrayList<>();

	public void setData(ArrayList<InfoMallStoreAll> list, String listHint) {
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
	 * Appends without clearing and takes footMode as given; any value outside 0 to 4 shows the
	 * fallback footer text.
	 */
	public void addData(ArrayList<InfoMallStoreAll> list, int footMode) {
		mList.addAll(list);
		this.footMode = footMode;
		notifyDataSetChanged();
	}

	/**
	 * false selects list_mall_store_all, true selects list_mall_store_all_list; both layouts must
	 * contain every id Holder looks up.
	 */
	private boolean isShowList;
	/**
	 * Switches the body layout and refreshes everything. Each layout has its own view type, so
	 * holders inflated with the other layout are not reused.
	 */
	public void setShowList(boolean showList) {
		this.isShowList = showList;
		notifyDataSetChanged();
	}

	public int getListSize(){
		return mList.size();
	}

	// 0隐藏 1加载中 2没有更多 3提示 4重试
	private int footMode;
	private String footHint;
	/**
	 * The footer is always at index mList.size(), so only that row is rebound.
	 */
	public void setFootMode(int footMode, String footHint) {
		this.footMode = footMode;
		this.footHint = footHint;
		notifyItemChanged(mList.size());
	}

	private static final int TYPE_BODY = 0;
	private static final int TYPE_FOOT = 1;
	private static final int TYPE_BODY_LIST = 2;
	@Override
	public int getItemViewType(int position) {
		// With 10 items, position 10 is the footer and positions 0 to 9 get the body type for the
		// current layout.
		return position == mList.size() ? TYPE_FOOT : (isShowList ? TYPE_BODY_LIST : TYPE_BODY);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_FOOT) {
			View view = inflater.inflate(R.layout.list_business_order_foot, parent,false);
			holder = new FootHolder(view);
		} else if (viewType == TYPE_BODY_LIST) {
			View view = inflater.inflate(R.layout.list_mall_store_all_list, parent,false);
			holder = new Holder(view);
		} else {
			View view = inflater.inflate(R.layout.list_mall_store_all, parent,false);
			holder = new Holder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_FOOT) {
			final FootHolder fh = (FootHolder) holder;
			// Mode 0 hides the footer; only mode 4 leaves it enabled so it can be tapped to retry.
			fh.btn.setVisibility(footMode == 0 ? View.GONE : View.VISIBLE);
			fh.btn.setEnabled(4 == footMode);
			fh.btn.setText(
					1 == footMode ? "玩命加载中…" :
					2 == footMode ? "当前分类只有这么多商品" :
					3 == footMode ? ToolsText.getText(footHint) :
					4 == footMode ? "商品加载失败!请检查网络后点击重试" : "数据异常"
			);
			fh.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// footMode is read at tap time, so a mode change after binding is honoured,
					// and nothing happens if no listener is set.
					if (4 == footMode && mListener != null)
						mListener.onFootClick(v);
				}
			});
		} else {
			Context context = holder.itemView.getContext();
			Holder h = (Holder) holder;
			InfoMallStoreAll data = mList.get(position);
			ToolsImage.loader(context, data.getDbgd_tbimage(), h.image);
			h.textName.setText(data.getDbgd_name());
			// Prices are shown as returned by the getters with a yuan sign in front; no formatting
			// is applied here.
			h.textMoney0.setText("￥"+data.getDbgd_price());
			h.textMoney1.setText("￥"+data.getDbgd_old_price());
			// ORs the strike-through flag into the existing paint flags, so other flags on the
			// original price stay as they were.
			h.textMoney1.getPaint().setFlags(h.textMoney1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			h.textBrokerage.setText("返佣￥"+data.getBrokerage());
			h.textSales.setText("销量："+data.getDbgd_sold_num());
			h.textCollect.setText("收藏："+data.getDbgd_collect_count());
		}
	}

	@Override
	public int getItemCount() {
		return mList.size() + 1;
	}

	private class Holder extends RecyclerView.ViewHolder {
		final ImageView image;
		final TextView textName, textMoney0, textMoney1, textBrokerage, textSales, textCollect;
		public Holder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.image);
			textName = itemView.findViewById(R.id.name);
			textMoney0 = itemView.findViewById(R.id.money0);
			textMoney1 = itemView.findViewById(R.id.money1);
			textBrokerage = itemView.findViewById(R.id.brokerage);
			textSales = itemView.findViewById(R.id.sales);
			textCollect = itemView.findViewById(R.id.collect);
			// Attached once per holder. The row index is looked up at tap time through
			// getAdapterPosition, so it tracks moves and removals.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// NO_POSITION means the row is no longer bound to a data position, so the tap
					// is dropped instead of indexing the list with -1.
					if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
						InfoMallStoreAll data = mList.get(getAdapterPosition());
						mListener.onItemClick(v, data.getDbgd_id(), data.getDbgd_tbimage());
					}
				}
			});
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
		void onItemClick(View view, String itemId, String image);
		void onFootClick(View view);
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		this.mListener = li;
	}

}
