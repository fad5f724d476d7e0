/*
 * Builds one editable row per purchased item, where the user picks one of three rating types,
 * types a comment and attaches up to five pictures. Every edit is written straight into that row's
 * MyinfoMineOrderComment object in listComment, so the list itself holds all the state. A tap on a
 * picture slot is passed to the registered OnImageListener with the row and slot. The caller later
 * stores the chosen picture through setImage and refreshes the list. getListComment then turns the
 * whole list into a JSON array string. setOnImageListener has to be called before any picture slot
 * can be tapped.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论订单入口
 */
public class MyadapterMineOrderComment extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Layout params shared by every row's thumbnail strip: full width, with a height of one fifth
	 * of the screen width after the 12.0F margin from ToolsSize.getSize is taken off.
	 */
	private LinearLayout.LayoutParams params;
	private Context context;
	/**
	 * Row objects. getView's listeners and setImage change them in place, and getListComment reads
	 * them back.
	 */
	private ArrayList<MyinfoMineOrderComment> listComment;

	// 图片点击
	private OnImageListener onImageListener;

	public MyadapterMineOrderComment(Context context,
			ArrayList<MyinfoMineOrderComment> listComment) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listComment = listComment;
		// 图片正方形
		int screenWidth = ToolsSize.getScreenWidth();
		int size = ToolsSize.getSize(12.0F);
		// For example, a screen width of 1080 and a size of 36 give (1080 − 36) / 5 = 208 as the
		// strip height.
		int wi = (screenWidth - size) / 5;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, wi);
	}

	/**
	 * Swaps in a new list reference and asks the list view to bind its rows again.
	 */
	public void notifyDataChanged(ArrayList<MyinfoMineOrderComment> listComment) {
		this.listComment = listComment;
		notifyDataSetChanged();
	}

	/**
	 * The picture id list and the URL list are parallel, and both are changed at the same index.
	 * An index below the current count replaces that slot, and any other index appends. With two
	 * pictures, index 1 replaces the second, while index 2 or 4 both add a third. Nothing is
	 * redrawn here, so the caller has to refresh the adapter to show the change.
	 */
	public void setImage(int pos, int index, String imgId, String img) {
		MyinfoMineOrderComment comment = listComment.get(pos);
		ArrayList<String> listImgId = comment.getListImgId();
		ArrayList<String> listImg = comment.getListImg();
		if (index < listImgId.size()) {
			listImgId.set(index, imgId);
			listImg.set(index, img);
		} else {
			listImgId.add(imgId);
			listImg.add(img);
		}
		Log.e(pos + "", index + "适配器图片:" + imgId + "___" + listImgId.size());
		comment.setListImgId(listImgId);
		comment.setListImg(listImg);
	}

	/**
	 * Builds one JSON object per row with good_id, comment, com_type, imgs and sku_id. If a put
	 * throws, the trace is printed and the object is still added, holding only the keys put before
	 * the failure.
	 */
	public String getListComment() {
		JSONArray jsa = new JSONArray();
		for (MyinfoMineOrderComment co : listComment) {
			JSONObject jso = new JSONObject();
			try {
				jso.put("good_id", co.getGood_id());
				jso.put("comment", co.getComment());
				jso.put("com_type", co.getCom_type());
				if (!co.getListImgId().isEmpty()) {
					StringBuffer sb = new StringBuffer();
					for (String ids : co.getListImgId())
						sb.append("," + ids);
					// Each id is given a leading comma and the first character is then dropped, so
					// ["7","9"] becomes ",7,9" and then "7,9". An empty list takes the else branch
					// and gives "".
					jso.put("imgs", sb.substring(1));
					Log.e("", "!!!ListImgId().isEmpty()");
				} else {
					jso.put("imgs", "");
					Log.e("", "ListImgId().isEmpty()");
				}
				jso.put("sku_id", co.getSku_id());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsa.put(jso);
		}
		return jsa.toString();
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
	public int getCount() {
		return listComment.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a freshly inflated row looks up its views and gets the shared strip height.
		// Recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mine_order_comment_body, null);
			vh.image = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image);
			vh.edit = (EditText) convertView.findViewById(R.id.list_mine_order_comment_body_edit);
			vh.imagelayout = convertView.findViewById(R.id.list_mine_order_comment_body_imagelayout);
			vh.image0 = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image0);
			vh.image1 = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image1);
			vh.image2 = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image2);
			vh.image3 = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image3);
			vh.image4 = (ImageView) convertView.findViewById(R.id.list_mine_order_comment_body_image4);
			vh.rate0 = convertView.findViewById(R.id.list_mine_order_comment_body_rate0);
			// This default is overwritten by the rating branch below on every bind.
			vh.rate0.setSelected(true);// 默认一个好评
			vh.rate1 = convertView.findViewById(R.id.list_mine_order_comment_body_rate1);
			vh.rate2 = convertView.findViewById(R.id.list_mine_order_comment_body_rate2);
			vh.imagelayout.setLayoutParams(params);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Final copies that the listeners created below capture. Each bind replaces those
		// listeners, so a recycled view always acts on its current row.
		final int pos = position;
		final MyinfoMineOrderComment comment = listComment.get(position);
		final ViewHolder holder = vh;

		// 图片
		ToolsImage.setImage(comment.getImg(), vh.image);
		// 描述；复用的视图先移除上一条的监听
		if (vh.watcher != null)
			vh.edit.removeTextChangedListener(vh.watcher);
		// The old watcher has already been removed at this point, because it still holds the
		// previous row's object. Otherwise, this setText would copy this row's text into that
		// earlier row.
		vh.edit.setText(comment.getComment());
		// Stores the text in this row's object on every change. Null or empty input is stored as
		// "".
		vh.watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("", "输入:" + s);
				if (s != null && !"".equals(s.toString()))
					comment.setComment(s.toString());
				else
					comment.setComment("");
			}
		};
		// The watcher is added after setText so that filling the field does not fire it.
		vh.edit.addTextChangedListener(vh.watcher);
		// 评论类型
		int rate = comment.getCom_type();
		// com_type 2 selects rate1 and 3 selects rate2. Any other value, including 1 or 0, selects
		// rate0 and gets the first hint text.
		if (rate == 2) {
			vh.rate0.setSelected(false);
			vh.rate1.setSelected(true);
			vh.rate2.setSelected(false);
			vh.edit.setHint("亲，不满意，还可以与卖家协商或发起售后维权哦！");
		} else if (rate == 3) {
			vh.rate0.setSelected(false);
			vh.rate1.setSelected(false);
			vh.rate2.setSelected(true);
			vh.edit.setHint("亲，不满意，还可以与卖家协商或发起售后维权哦！");
		} else {
			vh.rate0.setSelected(true);
			vh.rate1.setSelected(false);
			vh.rate2.setSelected(false);
			vh.edit.setHint("请写下对宝贝的感受吧，对他人帮组很大哦！");
		}
		// The three rating handlers set com_type to 1, 2 or 3 only when it changes. They update
		// the held views directly, without a full adapter refresh.
		vh.rate0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 1) {
					comment.setCom_type(1);
					holder.rate0.setSelected(true);
					holder.rate1.setSelected(false);
					holder.rate2.setSelected(false);
					holder.edit.setHint("请写下对宝贝的感受吧，对他人帮组很大哦！");
				}
			}
		});
		vh.rate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 2) {
					comment.setCom_type(2);
					holder.rate0.setSelected(false);
					holder.rate1.setSelected(true);
					holder.rate2.setSelected(false);
					holder.edit.setHint("亲，不满意，还可以与卖家协商或发起售后维权哦！");
				}
			}
		});
		vh.rate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comment.getCom_type() != 3) {
					comment.setCom_type(3);
					holder.rate0.setSelected(false);
					holder.rate1.setSelected(false);
					holder.rate2.setSelected(true);
					holder.edit.setHint("亲，不满意，还可以与卖家协商或发起售后维权哦！");
				}
			}
		});
		// 多图
		final ArrayList<String> listImg = comment.getListImg();
		final int size = listImg.size();
		switch (size) {
		case 1:
			ToolsImage.setImage(listImg.get(0), vh.image0);
			vh.image1.setImageResource(R.drawable.hx_roominfo_add_btn);
			vh.image1.setVisibility(View.VISIBLE);
			vh.image2.setVisibility(View.INVISIBLE);
			vh.image3.setVisibility(View.INVISIBLE);
			vh.image4.setVisibility(View.INVISIBLE);
			break;
		case 2:
			ToolsImage.setImage(listImg.get(0), vh.image0);
			ToolsImage.setImage(listImg.get(1), vh.image1);
			vh.image2.setImageResource(R.drawable.hx_roominfo_add_btn);
			vh.image1.setVisibility(View.VISIBLE);
			vh.image2.setVisibility(View.VISIBLE);
			vh.image3.setVisibility(View.INVISIBLE);
			vh.image4.setVisibility(View.INVISIBLE);
			break;
		case 3:
			ToolsImage.setImage(listImg.get(0), vh.image0);
			ToolsImage.setImage(listImg.get(1), vh.image1);
			ToolsImage.setImage(listImg.get(2), vh.image2);
			vh.image3.setImageResource(R.drawable.hx_roominfo_add_btn);
			vh.image1.setVisibility(View.VISIBLE);
			vh.image2.setVisibility(View.VISIBLE);
			vh.image3.setVisibility(View.VISIBLE);
			vh.image4.setVisibility(View.INVISIBLE);
			break;
		case 4:
			ToolsImage.setImage(listImg.get(0), vh.image0);
			ToolsImage.setImage(listImg.get(1), vh.image1);
			ToolsImage.setImage(listImg.get(2), vh.image2);
			ToolsImage.setImage(listImg.get(3), vh.image3);
			vh.image4.setImageResource(R.drawable.hx_roominfo_add_btn);
			vh.image1.setVisibility(View.VISIBLE);
			vh.image2.setVisibility(View.VISIBLE);
			vh.image3.setVisibility(View.VISIBLE);
			vh.image4.setVisibility(View.VISIBLE);
			break;
		case 5:
			ToolsImage.setImage(listImg.get(0), vh.image0);
			ToolsImage.setImage(listImg.get(1), vh.image1);
			ToolsImage.setImage(listImg.get(2), vh.image2);
			ToolsImage.setImage(listImg.get(3), vh.image3);
			ToolsImage.setImage(listImg.get(4), vh.image4);
			vh.image1.setVisibility(View.VISIBLE);
			vh.image2.setVisibility(View.VISIBLE);
			vh.image3.setVisibility(View.VISIBLE);
			vh.image4.setVisibility(View.VISIBLE);
			break;
		// Reached for 0 pictures and for any count above five. Only slot 0 is shown, as the add
		// button.
		default:
			vh.image0.setImageResource(R.drawable.hx_roominfo_add_btn);
			vh.image1.setVisibility(View.INVISIBLE);
			vh.image2.setVisibility(View.INVISIBLE);
			vh.image3.setVisibility(View.INVISIBLE);
			vh.image4.setVisibility(View.INVISIBLE);
			break;
		}
		// Each slot reports its index along with its URL when the slot is filled, or "" when it is
		// empty. The size is the one captured when the row was bound.
		vh.image0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 0)
					onImageListener.onImage(pos, 0, listImg.get(0));
				else
					onImageListener.onImage(pos, 0, "");
			}
		});
		vh.image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 1)
					onImageListener.onImage(pos, 1, listImg.get(1));
				else
					onImageListener.onImage(pos, 1, "");
			}
		});
		vh.image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 2)
					onImageListener.onImage(pos, 2, listImg.get(2));
				else
					onImageListener.onImage(pos, 2, "");
			}
		});
		vh.image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 3)
					onImageListener.onImage(pos, 3, listImg.get(3));
				else
					onImageListener.onImage(pos, 3, "");
			}
		});
		vh.image4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size > 4)
					onImageListener.onImage(pos, 4, listImg.get(4));
				else
					onImageListener.onImage(pos, 4, "");
			}
		});
		return convertView;
	}

	/**
	 * Cached in each row view's tag. The watcher is kept so that the next bind can detach it.
	 */
	private class ViewHolder {
		ImageView image; // 大图
		EditText edit; // 详情
		TextWatcher watcher; // 详情输入监听
		View imagelayout; // 缩略图组
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
		View rate0; // 好评
		View rate1; // 中评
		View rate2; // 差评
	}

	public void setOnImageListener(OnImageListener l) {
		onImageListener = l;
	}

	/**
	 * pos is the row index, index is the slot from 0 to 4, and img is the current URL or "" for an
	 * empty slot.
	 */
	public interface OnImageListener {
		void onImage(int pos, int index, String img);
	}

}
