/*
 * Shows one income summary screen chosen by the integer "flag" extra. It fetches totals and
 * records once from a remote endpoint and renders them into four fixed sections plus one section
 * that depends on flag. onCreate stores flag, binds views in initView, then calls initData, whose
 * callback parses the JSON reply, formats each total through the money formatter and inflates one
 * row per record. initView and the callback share one rule: flag 1 uses the surplus total and its
 * button, and any other flag uses the profit section, whose views are bound only in that case.
 * Tapping a section opens the detail screen with the same flag and a level from 1 to 5.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIncomeOfflineProfit;
import com.velnemex.info.MyinfoIndexIncomeDetailList;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class Index1IncomeBrokerageActivity extends BaseActivity {
	private Context context;
	/**
	 * Read once from the launching intent and defaulting to 1, this value picks the title and the
	 * extra section, and it is also sent to the server and to the detail screen.
	 */
	private int flag;// 1线上2线下3分润
	private TextView title;
	/**
	 * text0 to text3 hold the formatted totals of the sell, once, second and partner blocks in
	 * that order; text4 holds the surplus total and is filled only when flag is 1.
	 */
	private TextView text0, text1, text2, text3, text4;
	private LinearLayout lay0, lay1, lay2, lay3;
	/**
	 * Bound in initView only when flag is not 1, so they stay null otherwise; the callback touches
	 * them only under the same condition.
	 */
	private TextView item0Text;
	private LinearLayout item0Layout;

	@Override
	protected void onResume() {
		super.onResume();
		Tools.uMengOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tools.uMengOnPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index1_income_brokerage);
		setStatusColor(0xFFE1E1E1);// 状态栏颜色

		context = this;
		// Must be set before initView and initData, since both branch on flag.
		flag = getIntent().getIntExtra("flag", 1);

		initView();

		initData();
	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("type", "1");
		params.put("flag", flag + "");// 收益分类1线上2线下3分润
		// Dismissed either in the callback's finally block or in onFailure, so each request closes
		// its own dialog.
		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中");
		// 日志中不输出参数，避免泄露 token
		loge.e("https://app.shop.example/index.php/rrg/income/income_detail[__佣金__]flag=" + flag);
		http.get("https://app.shop.example/index.php/rrg/income/income_detail", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("t:" + t);

				try {
					JSONObject object = new JSONObject(t);
					int code = object.getInt("code");
					String msg = object.getString("msg");

					// Code 0 means success, 400003 goes to the shared error dialog, and any other
					// code shows the server message and closes the screen once it is acknowledged.
					if (0 == code) {
						JSONObject data = object.getJSONObject("data");
						Gson gson = new Gson();
						// Shared by all four blocks, which have the same shape: a total string, an
						// img logo and a list of records.
						Type type1 = new TypeToken<ArrayList<MyinfoIndexIncomeDetailList>>() {
						}.getType();

						JSONObject sell = data.getJSONObject("sell");
						String sellTotal = sell.getString("total");
						text0.setText(com.velnemex.utils.Tools.getMoney(sellTotal));
						ArrayList<MyinfoIndexIncomeDetailList> sellList = gson
								.fromJson(sell.getJSONArray("list").toString(),
										type1);
						addView(sellList, lay0,
								ToolsText.getText(sell.getString("img")));

						JSONObject once = data.getJSONObject("once");
						String onceTotal = once.getString("total");
						text1.setText(com.velnemex.utils.Tools.getMoney(onceTotal));
						ArrayList<MyinfoIndexIncomeDetailList> onceList = gson
								.fromJson(once.getJSONArray("list").toString(),
										type1);
						addView(onceList, lay1,
								ToolsText.getText(once.getString("img")));

						JSONObject second = data.getJSONObject("second");
						String secondTotal = second.getString("total");
						text2.setText(com.velnemex.utils.Tools.getMoney(secondTotal));
						ArrayList<MyinfoIndexIncomeDetailList> secondList = gson
								.fromJson(
										second.getJSONArray("list").toString(),
										type1);
						addView(secondList, lay2,
								ToolsText.getText(second.getString("img")));

						JSONObject partner = data.getJSONObject("partner");
						String partnerTotal = partner.getString("total");
						text3.setText(com.velnemex.utils.Tools.getMoney(partnerTotal));
						ArrayList<MyinfoIndexIncomeDetailList> partnerList = gson
								.fromJson(partner.getJSONArray("list")
										.toString(), type1);
						addView(partnerList, lay3,
								ToolsText.getText(partner.getString("img")));

						// Must match the split in initView: with flag 1 the surplus view exists,
						// otherwise item0Text and item0Layout are bound. Any flag other than 1,
						// not just 2 or 3, takes the profit branch, and a reply without profit
						// then fails into the catch below.
						if (1 == flag) {
							String surplus = data.getString("surplus");
							text4.setText(com.velnemex.utils.Tools.getMoney(surplus));
						} else {
							JSONObject profit = data.getJSONObject("profit");
							String item0TotalString = profit.getString("total");
							item0Text.setText(com.velnemex.utils.Tools.getMoney(item0TotalString));
							Type type2 = new TypeToken<ArrayList<InfoIncomeOfflineProfit>>() {
							}.getType();
							ArrayList<InfoIncomeOfflineProfit> item0List = gson
									.fromJson(profit.getJSONArray("list")
											.toString(), type2);
							// Clears before filling, as addView does, so a reload replaces rows
							// instead of appending to them.
							item0Layout.removeAllViews();
							if (item0List.isEmpty()) {
								View inflate = getLayoutInflater()
										.inflate(R.layout.list_index_income_null,
												null);
								item0Layout.addView(inflate);
							} else {
								for (InfoIncomeOfflineProfit detail : item0List) {
									View inflate = getLayoutInflater()
											.inflate(R.layout.list_index_income,
													null);
									TextView textType = (TextView) inflate
											.findViewById(R.id.type);
									// Only profit rows show the type label and prefix the amount
									// with the currency sign; rows built by addView show the
									// amount string as received.
									textType.setText(detail.getProfit_type());
									textType.setVisibility(View.VISIBLE);
									ImageView image = (ImageView) inflate
											.findViewById(R.id.list_index_income_image);
									// Every profit row gets the same logo, profit's img.
									ToolsImage.loaderUser(context, ToolsText
											.getText(profit.getString("img")),
											image);
									TextView textName = (TextView) inflate
											.findViewById(R.id.list_index_income_text_name);
									textName.setText(detail
											.getPhsbl_order_trade_no());
									TextView textTime = (TextView) inflate
											.findViewById(R.id.list_index_income_text_time);
									textTime.setText(detail
											.getPhsbl_action_time());
									TextView textMoney = (TextView) inflate
											.findViewById(R.id.list_index_income_text_money);
									textMoney.setText("￥"
											+ detail.getPhsbl_money());
									item0Layout.addView(inflate);
								}
							}
						}
					} else if (400003 == code) {
						com.velnemex.utils.Tools.error404Dialog(context, msg);
					} else {
						showDialog(msg, 0);
					}
				} catch (Exception e) {
					// Any parsing or view error lands here. The return still runs the finally
					// block, so the progress dialog is dismissed on this path too.
					loge.er(e);
					showDialog("JSON解析异常", 0);
					return;
				} finally {
					show.dismiss();
				}
			}

			// Clears lay, then adds one row per record with the same logo on each, or a single
			// placeholder row when the list is empty. A null list would throw and be handled by
			// the catch in onSuccess.
			private void addView(ArrayList<MyinfoIndexIncomeDetailList> list,
					LinearLayout lay, String logo) {
				lay.removeAllViews();
				if (list.isEmpty()) {
					View inflate = getLayoutInflater().inflate(
							R.layout.list_index_income_null, null);
					lay.addView(inflate);
				} else {
					for (MyinfoIndexIncomeDetailList detail : list) {
						View inflate = getLayoutInflater().inflate(
								R.layout.list_index_income, null);
						ImageView image = (ImageView) inflate
								.findViewById(R.id.list_index_income_image);
						ToolsImage.loaderUser(context, logo, image);
						TextView textName = (TextView) inflate
								.findViewById(R.id.list_index_income_text_name);
						textName.setText(detail.getOrderNum());
						TextView textTime = (TextView) inflate
								.findViewById(R.id.list_index_income_text_time);
						textTime.setText(detail.getTime());
						TextView textMoney = (TextView) inflate
								.findViewById(R.id.list_index_income_text_money);
						textMoney.setText(detail.getMoney());
						lay.addView(inflate);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network failures use mode 1 so the user can retry, while parse errors and server
				// messages use mode 0, which only closes the screen.
				showDialog("加载失败，请检查网络后重试", 1);
				show.dismiss();
			}

			// With mode == 1, the positive button "重试" reruns initData, which opens a new progress
			// dialog, and the negative button closes the screen. With any other mode, a single "知道了"
			// button closes the screen.
			private void showDialog(String msg, final int mode) {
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
		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.index1_income_online_title);
		// Any flag other than 2 or 3, including the default 1, gets the online title.
		title.setText(2 == flag ? "线下收益" : (3 == flag ? "分润收益" : "线上收益"));
		text0 = (TextView) findViewById(R.id.index1_income_online_text0);
		text1 = (TextView) findViewById(R.id.index1_income_online_text1);
		text2 = (TextView) findViewById(R.id.index1_income_online_text2);
		text3 = (TextView) findViewById(R.id.index1_income_online_text3);
		lay0 = (LinearLayout) findViewById(R.id.index1_income_online_lay0);
		lay1 = (LinearLayout) findViewById(R.id.index1_income_online_lay1);
		lay2 = (LinearLayout) findViewById(R.id.index1_income_online_lay2);
		lay3 = (LinearLayout) findViewById(R.id.index1_income_online_lay3);

		View btn4 = findViewById(R.id.index1_income_online_btn4);
		text4 = (TextView) findViewById(R.id.index1_income_online_text4);
		// btn4 appears only for flag 1 and item0 only otherwise, mirroring the branch in the
		// success callback.
		if (1 == flag) {
			btn4.setVisibility(View.VISIBLE);
		} else {
			View item0 = findViewById(R.id.item0);
			item0.setVisibility(View.VISIBLE);
			item0Text = (TextView) findViewById(R.id.item0_text);
			item0Layout = (LinearLayout) findViewById(R.id.item0_layout);
		}
	}

	/**
	 * Maps each tapped view to a detail level: btn0 to btn3 give levels 1 to 4, item0 gives 5, and
	 * any other id does nothing.
	 */
	public void btn(View v) {
		switch (v.getId()) {
		case R.id.item0: {
			toDetail(5);
			break;
		}
		case R.id.index1_income_online_btn0: {
			toDetail(1);
			break;
		}
		case R.id.index1_income_online_btn1: {
			toDetail(2);
			break;
		}
		case R.id.index1_income_online_btn2: {
			toDetail(3);
			break;
		}
		case R.id.index1_income_online_btn3: {
			toDetail(4);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Passes the current flag on unchanged together with level, so the detail screen sees the same
	 * income category as this one.
	 */
	private void toDetail(int level) {
		Intent intent = new Intent(context, Index1IncomeDetailActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("level", level);
		startActivity(intent);
	}

}
