/*
 * Lists a shop's orders of one status, one row per order. Each row has a nested list of the
 * order's goods and buttons to phone the buyer or close the order. The caller hands in the order
 * list, and notifyDataChanged later swaps in a new list together with the status code that sets
 * every row's label. getView binds each row through a cached ViewHolder, parses the goods into a
 * MyAdapterShopOrder1 for the inner MyListView, and wires both buttons to confirmation dialogs.
 * Closing sends a request through the shared FinalHttp client and, on a confirmed result, removes
 * that order from the list in place.
 */
package com.velnemex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.velnemex.all.wannoo.Loge;
import com.velnemex.info.MyInfoShopOrder;
import com.velnemex.info.MyInfoShopOrderGoods;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;
import com.wsm.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapterShopOrder extends BaseAdapter {

	private Context context;
	//LayoutInflater
	private LayoutInflater inflater;
	//数据
	private ArrayList<MyInfoShopOrder> list;
	/**
	 * Status code shared by every row: 1 unpaid, 2 not shipped, 3 shipped, 4 completed, and any
	 * other value means closed. It stays 1 until notifyDataChanged sets it.
	 */
	private int order = 1;
	/**
	 * One HTTP client, made in the constructor and reused for every close request from any row.
	 */
	private FinalHttp http;

	public MyAdapterShopOrder(Context context,
			ArrayList<MyInfoShopOrder> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;

		this.http = new FinalHttp();
	}

	/**
	 * Keeps the passed list itself rather than copying it, so removals after a close act on the
	 * caller's list.
	 */
	public void notifyDataChanged(ArrayList<MyInfoShopOrder> list, int order) {
		this.list = list;
		this.order = order;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list object in place, so a caller holding the same ArrayList also sees it
	 * emptied.
	 */
	public void listNUll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows read from list directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup v) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.item_shop_order_managment_list, null);

			vh = new ViewHolder();
			vh.textstate = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_state);
			vh.textDay = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_day);
			vh.textNumOrder = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_numOrder);
			vh.listview = (MyListView) convertView
					.findViewById(R.id.shop_order_managment_list_listview);
			vh.textPayMoney = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_payMoney);
			vh.textNumSum = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_numSum);
			vh.textPayFreightMoney = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_payFreightMoney);
			vh.textincomeNum = (TextView) convertView
					.findViewById(R.id.shop_order_managment_list_text_incomeNum);
			vh.btnTouchBuyer = (Button) convertView
					.findViewById(R.id.shop_order_managment_list_btn_touchBuyer);
			vh.btnClosedOrder = (Button) convertView
					.findViewById(R.id.shop_order_managment_list_btn_closedOrder);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final MyInfoShopOrder info = list.get(position);

		// The label comes from the adapter-wide order code, not from the item, so all rows share
		// it. For example, order 3 shows 已发货 (shipped) and order 7 falls through to 已关闭 (closed).
		vh.textstate.setText(1 == order ? "未付款" : (2 == order ? "未发货"
				: (3 == order ? "已发货" : (4 == order ? "已完成" : "已关闭"))));
		vh.textDay.setText(info.getTime());
		vh.textNumOrder.setText(info.getTrade_no());

		// Goods arrive as a raw JsonArray and are parsed from its string form into typed objects.
		// If parsing fails, or goods is null, the error is logged and the nested list is given an
		// empty adapter.
		JsonArray goods = info.getGoods();
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<MyInfoShopOrderGoods>>() {
			}.getType();
			ArrayList<MyInfoShopOrderGoods> goodsList = gson.fromJson(
					goods.toString(), type);
			// A new inner adapter is built on every bind, so a recycled row never keeps the
			// previous order's goods.
			vh.listview.setAdapter(new MyAdapterShopOrder1(context, goodsList));
		} catch (Exception e) {
			Loge.getLoge().er(e);
			vh.listview.setAdapter(new MyAdapterShopOrder1(context,
					new ArrayList<MyInfoShopOrderGoods>()));
		}

		vh.textPayMoney.setText(info.getTotalprice());
		vh.textNumSum.setText(info.getNum());
		vh.textPayFreightMoney.setText(info.getFare());
		vh.textincomeNum.setText(info.getTotalprice());

		// Listeners are set again on every bind so the captured info is the row's current order,
		// not the one the recycled view showed before.
		vh.btnTouchBuyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("是否拨打买家电话?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// ACTION_DIAL only opens the dialer with the number filled
										// in; the user still places the call.
										Intent intent = new Intent(
												Intent.ACTION_DIAL, Uri
														.parse("tel:"
																+ info.getPhone()));
										context.startActivity(intent);
									}
								}).setNegativeButton("取消", null).create()
						.show();
			}
		});
		vh.btnClosedOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("确定要关闭订单嘛?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The GET carries the module, the action and the order id
										// as query parameters.
										AjaxParams params = new AjaxParams();
										params.put("m", "order");
										params.put("a", "closeOrder");
										params.put("oid",
												info.getOrderid() + "");

										http.get("http://api.example/app.php", params,
												new AjaxCallBack<String>() {
													@Override
													public void onSuccess(
															String t) {
														super.onSuccess(t);
														try {
															JSONObject object = new JSONObject(
																	t);
															int code = object
																	.getInt("code");
															// Only code 0 with data.result equal to 1 counts as
															// closed. Code 0 with any other result shows a
															// generic toast, and a non-zero code shows the
															// server's msg.
															if (code == 0) {
																int result = object
																		.getJSONObject(
																				"data")
																		.getInt("result");
																if (1 == result) {
																	ToolsToast
																			.showToast(
																					context,
																					"订单关闭成功");

																	// Drops the closed order from this list and redraws.
																	list.remove(info);
																	notifyDataSetChanged();
																} else {
																	ToolsToast
																			.showToast(
																					context,
																					"result!=1");
																}
															} else {
																String msg = object
																		.getString("msg");
																ToolsToast
																		.showToast(
																				context,
																				msg);
															}
														} catch (JSONException e) {
															// A missing code, data, result or msg key also lands
															// here, because getInt, getJSONObject and getString
															// throw JSONException.
															e.printStackTrace();
															ToolsToast
																	.showToast(
																			context,
																			"JSON解析错误");
														}
													}

													@Override
													public void onFailure(
															Throwable t,
															int errorNo,
															String strMsg) {
														super.onFailure(t,
																errorNo, strMsg);
														// Runs when the request itself fails; the list is
														// left unchanged.
														ToolsToast
																.showToast(
																		context,
																		"关闭失败,请检查网络");
													}
												});

									}
								}).setNegativeButton("取消", null).create()
						.show();
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflate time and stored as the row's tag.
	 */
	private class ViewHolder {
		TextView textstate;
		TextView textDay;
		TextView textNumOrder;
		MyListView listview;
		TextView textPayMoney;
		TextView textNumSum;
		TextView textPayFreightMoney;
		TextView textincomeNum;
		Button btnTouchBuyer;
		Button btnClosedOrder;
	}

}
