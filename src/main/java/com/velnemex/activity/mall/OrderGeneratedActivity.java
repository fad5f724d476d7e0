/*
 * Builds the order confirmation screen: it reads the order mode and goods from the launching
 * Intent, posts them to a confirm endpoint, and fills an address header, an ID-number field, a
 * per-store list and the total from the reply. Quantity changes from the adapter go through
 * numChange, which posts the new quantity and patches the first store and its first goods item in
 * place. The address, quantity, coupon and payment screens are started for results, and
 * onActivityResult updates adsID, Cid and the header. btnSure builds the pay request from these
 * shared fields and, on success, opens the payment screen; its return closes this activity with
 * result 23.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.View.AddressIndex.AddressActivity;
import com.velnemex.adapter.MyAdapterOrderGenerated;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoCouponBean;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoOrderGenerated;
import com.velnemex.info.MyinfoMineAddress;
import com.velnemex.info.MyinfoOrderGeneratedCommodity;
import com.velnemex.info.MyinfoOrderGeneratedNull;
import com.velnemex.info.MyinfoOrderGeneratedNum;
import com.velnemex.info.MyinfoOrderGeneratedShop;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成订单
 *
 */
public class OrderGeneratedActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reports the screen to the analytics agent; paired with the onPause call below.
	 */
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

	/**
	 * Set to this activity in onCreate before initView, which needs it to inflate the header and
	 * build the adapter.
	 */
	private Context context;

	private ListView mListView;
	private TextView textMoney;
	private View addressNone;
	private View addressHave;
	private TextView textName;
	private TextView textPhone;
	private TextView textAddress;

	private View idCardLayout0;
	private View idCardLayout1;
	private EditText idCardEdit;
	/**
	 * Taken from the confirm response; when true, btnSure refuses to submit without a non-empty
	 * trimmed ID number.
	 */
	private boolean isForeign;

	private MyAdapterOrderGenerated mAdapter;
	/**
	 * Replaced by each confirm response; onMsgChanged, numChange and btnSure index into it by
	 * position, so it must hold at least one store before those run.
	 */
	private ArrayList<MyinfoOrderGeneratedShop> list = new ArrayList<MyinfoOrderGeneratedShop>();
	/**
	 * Direct-purchase quantity: starts from the Intent extra (default 1), then follows the
	 * quantity the server returns after each numChange.
	 */
	private int numChoice;
	/**
	 * In cart mode this is a JSON array string whose objects carry store_id, parsed again in
	 * btnSure; in direct mode it is a single goods id.
	 */
	private String goodsId;
	private String combineId;// sku
	/**
	 * Selected address id; empty means none chosen, which blocks btnSure and is sent as "-1" to
	 * the address screen.
	 */
	private String adsID;

	/**
	 * Only 0 selects the cart path; any other value takes the direct-purchase branches.
	 */
	private int orderModle;// {0 购物车来 / 1 立即购买 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_generated);
		setStatusColor2();
		context = this;

		// initView must run first because initData calls mAdapter.setModle and the response fills
		// views that initView looks up.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		orderModle = intent.getIntExtra("orderModle", 0);
		mAdapter.setModle(orderModle);
		goodsId = intent.getStringExtra("goodsId");

		// 设置请求参数
		AjaxParams params = new AjaxParams();
		params.put("token", token);

		// Cart mode sends the id string unchanged; direct mode sends good_id and quantity, plus
		// sku_id only when combineId is non-empty.
		if (orderModle == 0) {
			params.put("cart_ids", goodsId);
		} else {
			params.put("good_id", goodsId);
			numChoice = intent.getIntExtra("numChoice", 1);
			params.put("quantity", numChoice + "");

			combineId = intent.getStringExtra("combineId");
			if (!TextUtils.isEmpty(combineId)) {
				params.put("sku_id", combineId);
			}
		}
		// Cid is assigned only by the coupon result in onActivityResult, and is sent here only
		// when non-empty.
		if (!ToolsText.isEmpty(Cid)) {
			params.put("coupon_id", Cid);
		}

		// 加载框
		final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

		String url = "https://app.mall.example/index.php/rrg/order/confirm_order";
		// The dialog is dismissed in finally on every success path; a parse error, or a non-zero
		// code other than 400003, closes the screen.
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					Gson gson = new GsonBuilder().serializeNulls().create();

					// 解析
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						Type type = new TypeToken<ArrayList<MyinfoOrderGeneratedShop>>() {
						}.getType();
						// The full model is tried first; if it or any step filling the views
						// throws, the data is parsed again as the Null variant, which fills the
						// same views but leaves the address header as it was. An exception in that
						// second attempt reaches the outer catch and closes the screen.
						try {
							MyinfoOrderGenerated data = gson.fromJson(info.getData(), MyinfoOrderGenerated.class);
							// Without an address in the reply, adsID stays unset and the
							// no-address view remains, so btnSure will ask for an address.
							if (data.getAddress() != null) {
								MyinfoMineAddress ads = gson.fromJson(data.getAddress(), MyinfoMineAddress.class);
								// 有地址
								adsID = ads.getUsad_id();
								textName.setText(ads.getUsad_username());
								textPhone.setText(ads.getUsad_phone());
								textAddress.setText(ads.getUsad_word());

								addressNone.setVisibility(View.GONE);
								addressHave.setVisibility(View.VISIBLE);
							}

							isForeign = data.getIs_foreign();
							idCardLayout0.setVisibility(isForeign ? View.VISIBLE : View.GONE);
							idCardLayout1.setVisibility(isForeign ? View.VISIBLE : View.GONE);
							if (isForeign) {
								idCardEdit.setText(data.getLast_idcode());
							}
							Tools.setPriceaddSymbol(textMoney, data.getOrder_amount());
							textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));

							// The store field is parsed with the list TypeToken built above;
							// setSelection(0) returns the list to the header.
							list = gson.fromJson(data.getStore(), type);
							mAdapter.notifyDataChanged(list);
							mListView.setSelection(0);

						} catch (Exception e) {
							MyinfoOrderGeneratedNull data = gson.fromJson(info.getData(), MyinfoOrderGeneratedNull.class);

							isForeign = data.getIs_foreign();
							idCardLayout0.setVisibility(isForeign ? View.VISIBLE : View.GONE);
							idCardLayout1.setVisibility(isForeign ? View.VISIBLE : View.GONE);
							if (isForeign) {
								idCardEdit.setText(data.getLast_idcode());
							}
							Tools.setPriceaddSymbol(textMoney, data.getOrder_amount());
							textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));

							list = gson.fromJson(data.getStore(), type);
							mAdapter.notifyDataChanged(list);
							mListView.setSelection(0);
						}
					} else {
						// 400003 shows a dialog and keeps the screen open; every other non-zero
						// code shows the message and closes it.
						if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(msg);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
					finish();
				} finally {
					show.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				show.dismiss();
				finish();
			}
		});

	}

	private void initView() {
		// head
		View head = LayoutInflater.from(context).inflate(R.layout.list_order_generated_head, null);
		initHeadView(head);

		// list
		mListView = (ListView) findViewById(R.id.oreder_generated_listview);
		mListView.addHeaderView(head);
		// 添加适配器
		mAdapter = new MyAdapterOrderGenerated(context);
		// 数量 加/减/编辑
		mAdapter.setOnNumChangedListener(new MyAdapterOrderGenerated.OnNumChangedListener() {
			@Override
			public void onNumChanged(int mode) {
				// -1 decrements only while above 1, so this path never asks for less than 1; 0
				// opens the quantity dialog under request 33; 1 increments without a local limit.
				// For example, numChoice 1: minus does nothing, plus calls numChange(2).
				switch (mode) {
				case -1:// 减
					if (numChoice > 1) {
						numChange(numChoice - 1);
					}
					break;
				case 0:// 编辑
					Intent intent = new Intent(context, NumberChangeDialog.class);
					intent.putExtra("numChoice", numChoice);
					startActivityForResult(intent, 33);
					overridePendingTransition(0, 0);
					break;
				case 1:// 加
					numChange(numChoice + 1);
					break;
				}
			}

			@Override
			public void onMsgChanged(int pos, Editable s) {
				MyinfoOrderGeneratedShop info = list.get(pos);
				info.setMessage(s);
			}
		});
		mListView.setAdapter(mAdapter);

		// 总计
		textMoney = (TextView) findViewById(R.id.oreder_generated_money);

		// 确定
		findViewById(R.id.oreder_generated_sure).setOnClickListener(this);
	}

	/**
	 * Default-address marker in the header, shown or made invisible by the address screen's
	 * result.
	 */
	private View viewDefault;

	private void initHeadView(View head) {
		viewDefault = head.findViewById(R.id.text_address_default);
		addressNone = head.findViewById(R.id.list_order_generated_head_address_none);
		addressNone.setOnClickListener(this);
		addressHave = head.findViewById(R.id.list_order_generated_head_address_have);
		addressHave.setOnClickListener(this);

		textName = (TextView) head.findViewById(R.id.list_order_generated_head_text_name);
		textPhone = (TextView) head.findViewById(R.id.list_order_generated_head_text_phone);
		textAddress = (TextView) head.findViewById(R.id.list_order_generated_head_text_address);

		idCardEdit = (EditText) head.findViewById(R.id.idcard);
		idCardLayout0 = head.findViewById(R.id.layout0);
		idCardLayout1 = head.findViewById(R.id.layout1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12 closes this screen with result 23 whatever the payment screen returns; 33 applies the
		// quantity only for result 55; 98 needs a non-null Intent.
		switch (requestCode) {
		case 12:// 确定付款
			setResult(23);
			finish();
			break;
		case 33:// 数量编辑dialog
			if (resultCode == 55) {
				int num = data.getIntExtra("numChoice", 1);
				numChange(num);
			}
			break;
		case 98:// 收货地址
			if (data != null) {

				boolean UserDefault = data.getBooleanExtra("default", false);
				if (UserDefault) {
					viewDefault.setVisibility(View.VISIBLE);
				} else {
					viewDefault.setVisibility(View.INVISIBLE);
				}
				SubmitCity city = (SubmitCity) data.getParcelableExtra("city");
				// A null city leaves the header as it was; a city with an empty id switches back
				// to the no-address view and empties adsID, so btnSure will block.
				if (city != null) {
					adsID = city.getId();
					if (!TextUtils.isEmpty(adsID)) {
						addressNone.setVisibility(View.GONE);
						addressHave.setVisibility(View.VISIBLE);
						textName.setText(city.getName());
						textPhone.setText(city.getPhone());
						textAddress.setText(city.getWord());
					} else {
						addressNone.setVisibility(View.VISIBLE);
						addressHave.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
		// Request 66 is not a switch case, so it is checked here; only result 77 with data stores
		// Cid, which btnSure prefers over the adapter's coupon.
		if (REQUEST_COUPON == requestCode && RESULT_COUPON == resultCode && data != null) {
			String Value = data.getStringExtra("Value");
			Cid = data.getStringExtra("Cid");
			mAdapter.setCouPonMsg(Value);
		}
	}

	private static final int REQUEST_COUPON = 66;
	private static final int RESULT_COUPON = 77;
	private String Cid;

	/**
	 * Always sends good_id and never cart_ids, then adopts the server's quantity rather than num.
	 * Only list.get(0) and its first goods item are updated, along with the coupon flag and total.
	 */
	private void numChange(int num) {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("good_id", goodsId);
		if (!TextUtils.isEmpty(combineId)) {
			params.put("sku_id", combineId);
		}
		params.put("quantity", num + "");

		// 加载框
		final ProgressDialog pd = ProgressDialog.show(context, "", "玩命加载中…");

		String url = "https://app.mall.example/index.php/rrg/order/chg_num";
		http.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("数量修改__" + t);
				try {
					Gson gson = new GsonBuilder().serializeNulls().create();
					// 解析
					Myinfo info = gson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					// 401010 is shown as a message but its data is still applied like a success.
					if (code == 0 || 401010 == code) {
						if (401010 == code) {
							ToolsToast.showLongToast(msg);
						}
						MyinfoOrderGeneratedNum data = gson.fromJson(info.getData(), MyinfoOrderGeneratedNum.class);
						numChoice = data.getQuantity();
						MyinfoOrderGeneratedShop shop = list.get(0);
						shop.setStore_quantity(numChoice);
						shop.setStore_fare(data.getFare());
						shop.setStore_amount(data.getStoreAmount());

						// The adapter is told true when the response carries no coupon.
						mAdapter.setCoupon(data.getCoupon() == null ? true : false);

						MyinfoOrderGeneratedCommodity goods = shop.getGoods().get(0);
						goods.setQuantity(data.getQuantity());
						mAdapter.notifyDataChanged(list);
						Tools.setPriceaddSymbol(textMoney, data.getOrderAmount());
						textMoney.setTextColor(getResources().getColor(com.velnemex.base.R.color.roseo2));
					} else {
						if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showLongToast("JSON解析异常");
				} finally {
					pd.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showLongToast("网络异常,请检查后重试");
				pd.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oreder_generated_sure:// 确定
			btnSure();
			break;
		case R.id.list_order_generated_head_address_none:
		case R.id.list_order_generated_head_address_have:
			addressHave();
			break;
		}
	}

	private void addressHave() {
		// "-1" is passed when no address has been chosen yet.
		startActivityForResult(new Intent(context, AddressActivity.class).putExtra("addressId", TextUtils.isEmpty(adsID) ? "-1" : adsID), 98);
	}

	private void btnSure() {
		// Checks run in order: address, then ID number for foreign goods; either failing returns
		// before any request.
		if (TextUtils.isEmpty(adsID)) {
			ToolsToast.showLongToast("请先设置收货地址");
		} else {
			AjaxParams params = new AjaxParams();
			if (isForeign) {
				String idCardStr = idCardEdit.getText().toString().trim();
				if (TextUtils.isEmpty(idCardStr)) {
					ToolsToast.showToast("海外商品必须输入身份证号码");
					return;
				}
				params.put("idcode", idCardStr);
			}

			params.put("token", token);
			params.put("usad_id", adsID);

			if (orderModle == 0) {
				try {
					// Each cart entry is matched to the shop with the same store_id; it gets that
					// shop's message as remark and, when the shop has a coupon object, its
					// coupon_id parsed from the object's toString as JSON. For example,
					// [{"store_id":"5"}] with shop 5 message "hi" and no coupon becomes
					// [{"store_id":"5","remark":"hi"}]. Entries with no matching shop are sent
					// unchanged.
					JSONArray array = new JSONArray(goodsId);
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = array.getJSONObject(i);
						String shopId0 = object.getString("store_id");
						for (MyinfoOrderGeneratedShop shop : list) {
							String shopId = shop.getStore_id();
							// The coupon is read from the shop whose store_id matches the cart
							// entry.
							Object coupon = shop.getCoupon();
							if (!shopId0.equals(shopId)) {
								continue;
							}
							object.put("remark", shop.getMessage());
							if (coupon == null) {
								break;
							}
							
							Gson gson = new Gson();
							InfoCouponBean infoCouponBean = gson.fromJson(coupon.toString(), InfoCouponBean.class);
							String coupon_id = infoCouponBean.getCoupon_id();
							object.put("coupon_id", coupon_id);
							break;
						}
					}
					params.put("cart_ids", array.toString());
				} catch (Exception e) {
					ToolsToast.showLongToast("很抱歉!订单出问题了");
					return;
				}
			} else {
				params.put("good_id", goodsId);
				params.put("quantity", numChoice + "");
				if (!TextUtils.isEmpty(combineId)) {
					params.put("sku_id", combineId);
				}
				// Direct purchase has one store, so its remark comes from the first entry.
				params.put("remark", list.get(0).getMessage());
			}
			// 优惠券
			if (Cid == null) {
				// A coupon chosen on the coupon screen takes precedence; otherwise the adapter's
				// coupon id is sent as the order-level coupon_id.
				params.put("coupon_id",  mAdapter.getCoupon_id());
			} else {
				params.put("coupon_id", Cid);
			}
			// 加载框
			final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
			// 日志中隐去token
			loge.e("订单提交___" + (TextUtils.isEmpty(token) ? params.toString() : params.toString().replace(token, "***")));
			String url = "https://app.mall.example/index.php/rrg/order/pay_order";
			// On code 0 the order_sn from data opens the payment screen under request 12, whose
			// return closes this screen in onActivityResult; other codes keep it open.
			http.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loge.e("订单结算:" + t);
					try {
						JSONObject object = new JSONObject(t);
						int code = object.optInt("code");
						String msg = object.optString("msg");
						if (code == 0) {
							String no = object.getJSONObject("data").optString("order_sn");
							startActivityForResult(ToolsMall.PayIntent(context, no, true), 12);
							overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
						} else {
							if (400003 == code) {
								Tools.error404Dialog(context, msg);
							} else {
								ToolsToast.showLongToast(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						loge.er(e);
						ToolsToast.showLongToast("JSON解析异常");
					} finally {
						show.dismiss();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					ToolsToast.showLongToast("网络异常,请检查后重试");
					show.dismiss();
				}
			});
		}
	}
}
