/*
 * Lets the user pick up to a set number of images from the shop's decorate data and submits their
 * ids. initData posts the token and puts the "imgs_rest" array into listImages, which
 * BannerAdapter draws as a grid. Each check tap adds or removes a grid-position→image-id entry in
 * mapCheck, capped at intSum. btnSure joins the stored ids and hands them to toAdd, which posts
 * them and, on code 0, finishes with result 555. initView must run first, because the load
 * callback refreshes mAdapter.
 */
package com.velnemex.activity.index;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopDecorate;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 推荐美图
 */
public class IndexShopDecorate2RecommendActivity extends BaseActivity {
	private Context context;

	private ArrayList<MyinfoIndexShopDecorate> listImages;
	/**
	 * Key is the grid position and value is that image's id; the size is the selected count shown
	 * by setNum and checked against intSum.
	 */
	private HashMap<Integer, Integer> mapCheck;
	
	private int intSum;// 最多可选张数
	private TextView textNum;// 已选张数
	
	/**
	 * One LayoutParams shared by every row, built lazily on the first getView call.
	 */
	private RelativeLayout.LayoutParams bannerParams;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_shop_decorate2_recommend);
		setStatusColor(Color.BLACK);
		
		context = this;
		
		initView();
		
		// Runs after initView, whose mAdapter and listImages the success callback uses.
		initData();
	}
	
	/** 获取数据 */
	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
		http.post("https://app.shop.example/index.php/rrg/store/store_decorate", params, new AjaxCallBack<String>() {
			// Mode 1 (network failure) shows a retry button that calls initData again and a
			// negative button that closes the screen; mode 0 has one button that closes the
			// screen.
			private void showDialog(String msg, final int mode) {// 显示按钮对话框
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(msg);
				String btn = "知道了";
				if (1 == mode) {
					btn = "重试";
					myDialog.setOnNegateListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							myDialog.dismiss();
						}
					});
				}
				myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (1 == mode) {
							initData();
						} else {
							finish();
						}
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__推荐美图__" + t);
				// A missing "code", "msg", "data" or "imgs_rest" key throws into the catch, which
				// shows the parse-error dialog.
				try {
					JSONObject object = new JSONObject(t);

					int code = object.getInt("code"); // 错误码
					String msg = object.getString("msg"); // 错误信息

					if (code == 0) {
						JSONObject data = object.getJSONObject("data");

						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<MyinfoIndexShopDecorate>>() {}.getType();
						// Replaces the list object; the adapter reads the field on every call, so
						// the notify below is enough to redraw the grid.
						listImages = gson.fromJson(data.getJSONArray("imgs_rest").toString(), type);// 可选图片
						mAdapter.notifyDataSetChanged();
						
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						showDialog(msg, 0);
					}
				} catch (Exception e) {
					showDialog("JSON解析异常", 0);
				} finally {
					// Closes the progress dialog on success, server error and parse error alike.
					show.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showDialog("加载失败，请检查网络后重试", 1);
				show.dismiss();
			}
		});
	}
	
	private void initView() {
		listImages = new ArrayList<MyinfoIndexShopDecorate>();
		mapCheck = new HashMap<Integer, Integer>();
		
		// Defaults to 5 when the caller passes no "sum" extra.
		intSum = getIntent().getIntExtra("sum", 5); // 可选数量

		mAdapter = new BannerAdapter();
		GridView mGrid = (GridView) this.findViewById(R.id.index_shop_decorate2_recommend_grid);
		mGrid.setAdapter(mAdapter);
		
		textNum = (TextView) this.findViewById(R.id.index_shop_decorate2_recommend_text);
		
		// Shows a count of 0 before any data arrives.
		setNum();
	}

	private void setNum() {
		textNum.setText("已选择" + mapCheck.size() + "张（可选" + intSum + "张）");
	}

	/** 确定，添加图片 */
	public void btnSure(View v) {
		// With nothing selected, only a toast appears and no request is sent.
		if (mapCheck.size() < 1) {
			ToolsToast.showLongToast("您还未选择推荐美图");
		} else {
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<Integer, Integer> entry : mapCheck.entrySet()) {
				int value = entry.getValue();
				// Each id gets a leading comma, which substring(1) then strips: ids 12 and 7 give
				// ",12,7" and then "12,7". Their order follows HashMap iteration, not the order of
				// taps.
				sb.append("," + value);
			}
			toAdd(sb.substring(1));
		}
	}

	/** 执行添加图片 */
	private void toAdd(final String sb) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("img_ids", sb);

		final ProgressDialog show = ProgressDialog.show(context, "", "图片提交中…");
		// Mode 1 retries with the same id string, and its negative button only closes the dialog.
		// Mode 0 also only closes it, so the user stays on this screen.
		http.post("https://app.shop.example/index.php/rrg/store/store_image_add", params, new AjaxCallBack<String>() {
			private void showDialog(final String msg, final int mode) {
				final MyDialog myDialog = new MyDialog(context);
				myDialog.setMsg(msg);
				String btn = "知道了";
				if (1 == mode) {
					btn = "重试";
					myDialog.setOnNegateListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
				}
				myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (1 == mode) {
							toAdd(sb);
						}
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__推荐美图提交__" + t);
				try {
					Gson gson = new Gson();
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode(); // 错误码
					String msg = info.getMsg(); // 错误信息

					if (code == 0) {
						// The caller can tell a successful submit by result code 555.
						setResult(555);
						finish();
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						showDialog(msg, 0);
					}
				} catch (Exception e) {
					showDialog("JSON解析异常!", 0);
				} finally {
					show.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				show.dismiss();
				showDialog("添加失败,请检查网络!", 1);
			}
		});
	}

	private class BannerAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without using convertView, so a row's check state
			// comes only from mapCheck.
			final View inflate = LayoutInflater.from(context).inflate(
					R.layout.list_index_shop_decorate_banner, null);
			
			ImageView image = (ImageView) inflate.findViewById(R.id.list_index_shop_decorate_rec_image);
			if (bannerParams == null) {
				// Height is 30% of screen width: on a 1080-pixel-wide screen, each image is 324
				// pixels tall.
				int height = (int) ((ToolsSize.getScreenWidth() * 0.3));
				bannerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, height);
			}
			image.setLayoutParams(bannerParams);
			
			MyinfoIndexShopDecorate info = listImages.get(position);
			String strImage = info.getUrl();
			ToolsImage.setImage(strImage, image);
			
			final int pos = position;
			// Keeps the image id in the listener so that selecting stores it in mapCheck directly.
			final int id = info.getId();
			
			final ImageView btnCheck = (ImageView) inflate.findViewById(R.id.list_index_shop_decorate_rec_check);
			// Check state is restored from mapCheck by position, so the icon stays right when a
			// row is rebuilt.
			btnCheck.setImageResource(mapCheck.containsKey(position) ? R.drawable.index_check_shop_decorate_on : R.drawable.index_check_shop_decorate_off);
			btnCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						if (mapCheck.containsKey(pos)) {
							mapCheck.remove(pos);
							btnCheck.setImageResource(R.drawable.index_check_shop_decorate_off);
						} else {
							// Same as size >= intSum: with intSum 5, the fifth pick is allowed and
							// the sixth is refused. The return also skips setNum, so the count is
							// unchanged.
							if (mapCheck.size() > intSum - 1) {
								ToolsToast.showLongToast("抱歉，最多可选" + intSum + "张！");
								return;
							}
							mapCheck.put(pos, id);
							btnCheck.setImageResource(R.drawable.index_check_shop_decorate_on);
						}
						setNum();
				}
			});
			return inflate;
		}
		
		@Override
		public int getCount() {
			// Zero until the load succeeds, so the grid starts empty.
			return listImages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Assigned in initView; the success callback in initData refreshes it.
	 */
	private BannerAdapter mAdapter;
}
