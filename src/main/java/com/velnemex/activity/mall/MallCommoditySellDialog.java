/*
 * A bottom-sheet-style activity that adds a product to the user's store or removes it, and opens
 * sharing for it. The "isSell" extra picks the mode. A value of -1, or no extra, means the product
 * is not yet in the store, so a sell tap sends an add request. Any other value is the store goods
 * ID, and the tap sends a delete request with it as "gid". On success the screen finishes with
 * result 39 after adding, carrying the new ID as "isSell", or with result 38 after deleting.
 */
package com.velnemex.activity.mall;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Todo 商品上架下架
 */
public class MallCommoditySellDialog extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private Context context;

	/**
	 * The share title is fixed; the description, link and image come from the intent.
	 */
	private String shareTitle = "我发现了好东西,不说出来感觉对不起你!";

	private TextView btnSell;

	private int isSell;
	private String goodsId;
	private String shareUrl;
	private String shareDes;
	private String image;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_mall_commodity_sell);

		context = this;

		Window window = this.getWindow();
		// The window is full width, content height and pinned to the bottom, and touches outside
		// do not close it, so it behaves like a bottom dialog.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);// 设置靠近屏幕底部
		this.setFinishOnTouchOutside(false);

		initView();
	}

	private void initView() {

		btnSell = (TextView) this.findViewById(R.id.dialog_goods_details_sell_sell);

		this.findViewById(R.id.dialog_goods_details_sell_share).setOnClickListener(this);
		this.findViewById(R.id.dialog_goods_details_sell_cancle).setOnClickListener(this);

		Intent intent = this.getIntent();

		goodsId = intent.getStringExtra("goodsId");

		shareDes = intent.getStringExtra("commodityName");
		shareUrl = intent.getStringExtra("shareUrl");
		image = intent.getStringExtra("commodityThumbnail");

		isSell = intent.getIntExtra("isSell", -1);
		// Any stored ID switches the button to the delete label; the -1 case keeps the layout's
		// own text.
		if (isSell != -1) {
			btnSell.setText("从店铺删除");
		}

		btnSell.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit animation with a downward slide, for every finish path,
		// including success and cancel.
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上架/下架
		case R.id.dialog_goods_details_sell_sell:
			if (isSell == -1) {
				btnPut();
			} else {
				btnOut();
			}
			break;

		// 分享
		case R.id.dialog_goods_details_sell_share:
			// Sharing uses the Tools class imported from the wannoo package. The error dialogs
			// below name the utils Tools in full because the simple name is already taken.
			Tools.toShareActivity(shareUrl, context, shareTitle, shareDes,
					image);
			break;

		// 取消
		case R.id.dialog_goods_details_sell_cancle:
			finish();
			break;
		}
	}

	/**
	 * 删除商品
	 */
	private void btnOut() {

		// 进度圈
		final ProgressDialog show = ProgressDialog.show(context, "", "商品删除中…");

		final AjaxParams params = new AjaxParams();
		params.put("token", token);
		// In this branch isSell holds the store goods ID, sent as text.
		params.put("gid", isSell + "");
		params.put("type", "del");
		http.get("http://app.mall.example/index.php/rrg/store/goods_manage", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				loge.e(params.toString() + "__删除__:" + t);

				try {
					JSONObject object = new JSONObject(t);

					int code = object.getInt("code");
					String msg = object.getString("msg");

					// 成功
					if (code == 0) {
						// Result 38, with no data, tells the caller that the item left the store.
						setResult(38);
						finish();
					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					// The progress circle is dismissed after every response outcome, including
					// parse errors; onFailure dismisses it separately.
					show.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
				show.dismiss();
			}
		});
	}

	/**
	 * 上架
	 */
	private void btnPut() {

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("goods", goodsId + "");

		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
		// Unlike the delete spinner, this one can be dismissed by touching outside it.
		show.setCanceledOnTouchOutside(true);
		http.get("http://app.mall.example/index.php/rrg/distributor/goods_distributor", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(final String t) {
						super.onSuccess(t);

						loge.e(t);

						try {
							JSONObject object = new JSONObject(t);

							int code = object.getInt("code");
							String msg = object.getString("msg");

							// 成功
							if (code == 0) {

								JSONObject info = object.getJSONObject("data");
								ToolsToast.showLongToast("恭喜!上架成功");
								
								Intent data = new Intent();
								// The server's new store goods ID is returned as "isSell", so
								// opening this dialog again with it would offer deletion.
								data.putExtra("isSell", info.getInt("gid"));
								setResult(39, data);
								
								finish();

							} else if (400003 == code) {
								com.velnemex.utils.Tools.error404Dialog(
										context, msg);
							} else {
								ToolsToast.showLongToast(msg);
							}

						} catch (Exception e) {
							// Any exception, including a missing "data" object or "gid" field,
							// shows the generic JSON error toast.
							ToolsToast.showJsonError(context);
						} finally {
							show.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						ToolsToast.showNetError(context);
						show.dismiss();
					}
				});
	}

}
