/*
 * Full-width dialog anchored to the bottom of the screen that lists cancellation reasons from an
 * adapter and cancels an order. Tapping a row highlights it and records its position. Confirm maps
 * that position to a reason id and posts the token, reason id and "orderID" extra to the
 * order-cancel endpoint. On server code 0 it sets result 87 and closes; other outcomes show a
 * message and keep it open. The token, http client and logger come from BaseActivity, and
 * MobclickAgent is told of each resume and pause.
 */
package com.velnemex.activity.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterOrderCancle;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderCancelDialog extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView mListview;
	private MyadapterOrderCancle mAdapter;

	private String orderID;
	/**
	 * Defaults to the first row, so confirming without tapping a row sends cid "1".
	 */
	private int pos = 0;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_order_cancel);
		context = this;
		orderID = this.getIntent().getStringExtra("orderID");
		Window window = getWindow();
		// Applied after setContentView so the window spans the width, wraps its content and sits
		// at the bottom.
		window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		initView();
	}

	private void initView() {
		findViewById(R.id.dialog_order_cancle_cancle).setOnClickListener(this);
		findViewById(R.id.dialog_order_cancle_sure).setOnClickListener(this);
		mListview = (ListView) findViewById(R.id.dialog_order_cancle_listview);
		mAdapter = new MyadapterOrderCancle(context);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_order_cancle_cancle:
			finish();
			break;
		case R.id.dialog_order_cancle_sure:
			btnSure();
			break;
		default:
			break;
		}
	}

	private void btnSure() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		String cid = "9";
		// Positions 0 to 3 map to ids "1" to "4"; any later row sends "9", e.g. position 2 gives
		// "3" and position 5 gives "9".
		if (pos < 4) {
			cid = (pos + 1) + "";
		}
		params.put("cid", cid);
		params.put("order_id", orderID);
		http.post("http://app.mall.example/index.php/rrg/order/order_cancel", params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("取消订单:" + t);
				try {
					Gson gson = new Gson();
					MyinfoNodata objectJson = gson.fromJson(t,
							MyinfoNodata.class);
					int code = objectJson.getCode();
					String msg = objectJson.getMsg();
					// Only code 0 closes the dialog; 400003 hands the server message to
					// Tools.error404Dialog, and any other code just toasts it.
					if (code == 0) {
						ToolsToast.showLongToast("订单已取消");
						setResult(87);
						finish();
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(msg);
					}
				} catch (Exception e) {
					ToolsToast.showLongToast("JSON解析异常");
					loge.er(e);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure also leaves the dialog open for a retry.
				ToolsToast.showLongToast("网络异常!请检查后重试");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter draws the highlight, while pos is what btnSure reads when building cid.
		mAdapter.setSel(position);
		pos = position;
	}

}
