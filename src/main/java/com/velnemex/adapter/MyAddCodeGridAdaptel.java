/*
 * Drives a grid of QR-code card tiles, each with an icon, a title and a checkbox, and tracks which
 * tile is ticked. adddata builds the fixed cards with the add-custom tile last, and addcrad and
 * addDiydata insert further cards ahead of the list's end. Ticking works in two ways:
 * setSelectedPosition unticks every other row on redraw, and SetIndex sets a one-shot request that
 * getView honours for the matching row. adddata and clearlist leave the redraw to the caller.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.info.MyCradEdit;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MyAddCodeGridAdaptel extends BaseAdapter {

	private Context context;

	public int position; // 选中索引

	/**
	 * Backing list. getlist returns this live object, so outside changes show on the next redraw.
	 */
	private ArrayList<MyCradEdit> list0 = new ArrayList<MyCradEdit>();
	private boolean hasCustomCards = false;
	private int index; // 条目索引
	private boolean IsChecked = false;

	public MyAddCodeGridAdaptel(Context context) {
		this.context = context;
	}

	public ArrayList<MyCradEdit> getlist() {
		return list0;
	}

	public void clearlist() {
		list0.clear();
	}

	// 设置索引

	public void SetIndex(String string) {

		// Integer.valueOf throws NumberFormatException on a non-numeric string. The value is
		// 1-based, so SetIndex("3") targets position 2.
		index = Integer.valueOf(string);
		IsChecked = true;
		notifyDataSetChanged();

	}

	// 设置选中
	public void setSelectedPosition(int position) {
		this.position = position;
		notifyDataSetChanged();
	}

	// 添加自定义二维码

	public void addDiydata(int Index) {
		switch (Index) {
		case 0:
			// Inserts at index 11, so the list needs at least 11 entries. After adddata the new
			// card lands between the cards with ids 11 and 12.
			list0.add(11,
					new MyCradEdit(13, "实时查询", R.drawable.mine_code14));
			notifyDataSetChanged();

			break;

		default:
			break;
		}

	}

	public void adddata() {
		list0.add(new MyCradEdit(1, "个人收银台", R.mipmap.mine_code4));
		list0.add(new MyCradEdit(2, "支付宝", R.drawable.mine_code15));
		list0.add(new MyCradEdit(3, "商户收款宝", R.drawable.mine_code5));
		list0.add(new MyCradEdit(4, "新手指南", R.drawable.mine_code2));
		list0.add(new MyCradEdit(5, "企业宣传", R.drawable.mine_code1));
		list0.add(new MyCradEdit(6, "营销咨询", R.drawable.mine_code3));

		list0.add(new MyCradEdit(7, "我的二维码", R.drawable.mine_code6));

		list0.add(new MyCradEdit(8, "我的商铺", R.drawable.mine_code7));
		list0.add(new MyCradEdit(9, "我的名片", R.drawable.mine_code8));
		list0.add(new MyCradEdit(10, "我的微店", R.drawable.mine_code9));

		list0.add(new MyCradEdit(11, "邀请注册", R.drawable.mine_code10));

		list0.add(new MyCradEdit(12, "金融一体机", R.drawable.mine_code13));
		// Id -1 marks the add-custom tile, which stays last: getView hides the last row's
		// checkbox, and addcrad inserts before it.
		list0.add(new MyCradEdit(-1, "添加自定义", R.drawable.mine_code12));
	}

	public void addcrad(ArrayList<MyCradEdit> list) {
		hasCustomCards = true;
		for (MyCradEdit info : list) {
			info.setDrawable(R.drawable.mine_code11);
			// Inserting at size - 1 keeps the add-custom tile at the end. An empty list0 gives
			// index -1 and throws.
			list0.add(list0.size() - 1, info);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list0.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHodel mviewhdodel;
		if (null == convertView) {
			mviewhdodel = new MyViewHodel();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mine_addcode_item, null);
			convertView.setTag(mviewhdodel);
			mviewhdodel.mitemimage = (ImageView) convertView
					.findViewById(R.id.itemimage);
			mviewhdodel.mitemtext = (TextView) convertView
					.findViewById(R.id.itemtext);
			mviewhdodel.mitemselecet = (CheckBox) convertView
					.findViewById(R.id.check_selecet);

		} else {
			mviewhdodel = (MyViewHodel) convertView.getTag();
		}
		mviewhdodel.mitemimage.setImageResource(list0.get(position)
				.getDrawable());
		mviewhdodel.mitemtext.setText(list0.get(position).getTitle());

		if (position == list0.size() - 1) {
			// INVISIBLE keeps the checkbox's space, so the last tile lines up with the others.
			mviewhdodel.mitemselecet.setVisibility(View.INVISIBLE);
		} else {
			mviewhdodel.mitemselecet.setVisibility(View.VISIBLE);
		}

		// The selected row's checkbox is left as it is, not ticked here.
		if (this.position != position) {
			mviewhdodel.mitemselecet.setChecked(false);
		}
		// In adddata order, position + 1 equals the card id for the first twelve cards. Targets 11
		// and 12 are never ticked and leave IsChecked true. Any other target clears the flag once
		// its row binds, so later redraws don't tick it again.
		if (index == position + 1 && IsChecked) {// 对位置进行判断
			if (index == 11 || index == 12) {// 第11、12项不勾选
			} else {
				mviewhdodel.mitemselecet.setChecked(true);
				IsChecked = false;
			}
		}

		// 添加了自定义卡片后显示checkBox
		if (hasCustomCards) {
			mviewhdodel.mitemselecet.setVisibility(View.VISIBLE);
			if (position == list0.size() - 1) {
				mviewhdodel.mitemselecet.setVisibility(View.INVISIBLE);
			}

		}

		return convertView;
	}

	class MyViewHodel {
		ImageView mitemimage;
		TextView mitemtext;
		CheckBox mitemselecet;
	}

}
