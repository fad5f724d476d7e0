/*
 * Shows a supplier's storefront: a header with logo, name, fan count, a favourite toggle and page
 * links, above a paged grid of that supplier's goods. onCreate binds the views and then loads page
 * 1, whose response fills both the header and the first goods list. Scrolling to the end of the
 * loaded rows raises page and fetches the next page, which is appended to the same list. Choosing
 * a sort group sets type and reloads from page 1. The fields page, isadd, type and list are shared
 * by the scroll listener, the sort listener and the request callbacks, which read them as each
 * response arrives.
 */
package com.velnemex.activity.supply;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyAdapterSupplyShop0;
import com.velnemex.adapter.MyAdapterSupplyShop0.OnAddListener;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoResult;
import com.velnemex.info.MyinfoSupplyShop;
import com.velnemex.info.MyinfoSupplyShopList;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.Sort;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.GridViewWithHeaderAndFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SupplyShopActivity extends BaseActivity implements
		OnClickListener {

	private Context context;
	private TextView titleName;
	private String shopName;
	private GridViewWithHeaderAndFooter mGridview;
	private MyAdapterSupplyShop0 mAdapter;
	private View addmore;

	/**
	 * Every goods item loaded so far. A page-1 response replaces it and later pages extend it, and
	 * the click and add handlers index it by position.
	 */
	private ArrayList<MyinfoSupplyShopList> list;
	private String goodsUrl;

	private boolean isTotop;

	/**
	 * Next page to request. It starts at 1, is reset to 1 by every non-paging load, is raised
	 * before a paging request and is lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * Sort group chosen in the sort bar; 0 leaves the type parameter out of the request.
	 */
	private int type;
	/**
	 * True while a next-page request is in flight, so initData keeps the raised page instead of
	 * resetting it and skips the progress dialog.
	 */
	private boolean isadd;

	/**
	 * Supplier id from the launching intent, 0 if absent; sent as seller_id to both the store
	 * request and the favourite request.
	 */
	private int shopId;

	private MyBanner mBanner;

	private View headCollect;
	private TextView headCollectText;
	private ImageView headLogo;
	private TextView headName;
	private TextView headFans;

	/**
	 * Page URLs taken from the page-1 response and opened or shared by the header buttons; they
	 * stay null until that response arrives.
	 */
	private String head0Story;
	private String head1Company;
	private String head2Share;
	private View btnCreatshop;

	/**
	 * Local copy of the favourite state. It is set from the page-1 response, flipped after each
	 * successful toggle, and decides which message and label btnCollect shows.
	 */
	private boolean isCollected;

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the session resume to the analytics agent, paired with the pause report in
		// onPause.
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
		setContentView(R.layout.activity_supply_shop);
		setStatusColor2();

		context = this;

		shopId = getIntent().getIntExtra("shopId", 0);

		// initView must run before initData because the response handler writes into the header
		// views and the adapter that initView creates.
		initView();
		initData();
	}

	private void initData() {

		ToolsToast.toastCancel();

		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("数据加载中…");
		dialog.setCanceledOnTouchOutside(true);
		// A paging load keeps the page raised by the scroll listener and shows only the footer;
		// any other call restarts from page 1 behind a progress dialog.
		if (!isadd) {
			page = 1;
			dialog.show();
		}

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("seller_id", shopId + "");
		params.put("page", page + "");
		if (type != 0)
			params.put("type", type + "");

		http.get("http://app.shop.example/index.php/rrg/supply/supplier_store", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e("__供应商店铺__" + t);
				try {
					Gson mGson = new Gson();
					// The branch follows page as it is when the response arrives. Page 1 carries
					// the whole shop object, with header fields and a goods array, while later
					// pages carry only the goods array in data.
					if (page == 1) {
						Myinfo info = mGson.fromJson(t, Myinfo.class);
						int code = info.getCode();
						String msg = info.getMsg();
						// Code 0 is success, 400003 opens the error dialog, and any other code
						// shows the server message as a toast.
						if (code == 0) {
							MyinfoSupplyShop data = mGson.fromJson(
									info.getData(), MyinfoSupplyShop.class);
							shopName = data.getName();
							if (!TextUtils.isEmpty(shopName))
								titleName.setText(shopName);

							headName.setText(shopName);
							headFans.setText(data.getFans());
							isCollected = data.getCollected();
							headCollect.setSelected(isCollected);
							headCollectText.setText(isCollected ? "已收藏"
									: "收藏");
							goodsUrl = data.getGoodsurl();

							ToolsImage.loader(context, data.getImage(),
									headLogo);

							head0Story = data.getStory();
							head1Company = data.getCompany();
							head2Share = data.getShare();
							Type mType = new TypeToken<ArrayList<MyinfoSupplyShopList>>() {
							}.getType();
							// Replaces the list outright, so a sort change discards goods from
							// earlier pages.
							list = mGson.fromJson(data.getGoods(), mType);
							if (list.size() == 0)
								ToolsToast.showLongToast(context, "抱歉!该分类没有商品");
							mAdapter.notifyDataChanged(list);
						} else if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(context, msg);
						}

					} else {

						MyinfoList info = mGson.fromJson(t, MyinfoList.class);
						int code = info.getCode();
						String msg = info.getMsg();
						if (code == 0) {

							Type mType = new TypeToken<ArrayList<MyinfoSupplyShopList>>() {
							}.getType();
							ArrayList<MyinfoSupplyShopList> mlist = mGson
									.fromJson(info.getData(), mType);
							// Appends to the existing list; clearing isadd and hiding the footer
							// lets a later scroll request another page.
							list.addAll(mlist);
							isadd = false;
							addmore.setVisibility(View.GONE);
							mAdapter.notifyDataChanged(list);

						} else if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(context, msg);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					loge.er(e);
					ToolsToast.showJsonError(context);
				} finally {
					// Only page-1 loads showed the dialog, so only they dismiss it; this also runs
					// after a parse error.
					if (page == 1)
						dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showNetError(context);
				if (page == 1)
					dialog.dismiss();
				// A failed paging load takes page back, so the same page is requested again when
				// the scroll condition next holds.
				if (isadd) {
					isadd = false;
					page--;
					addmore.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initView() {
		titleName = (TextView) findViewById(R.id.supply_shop_title);
		titleName.setOnClickListener(this);
		addmore = findViewById(R.id.supply_shop_addmore);

		// Inflated with no parent because the grid attaches it as a header view.
		View head = getLayoutInflater().inflate(R.layout.item_supply_shop_head,
				null);
		initHead(head);

		mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.supply_shop_gridview);
		mGridview.addHeaderView(head);
		mAdapter = new MyAdapterSupplyShop0(context);
		// The adapter's add action reports an item position, which addGoods uses as an index into
		// list.
		mAdapter.setOnAddListener(new OnAddListener() {
			@Override
			public void addPosition(int position) {
				addGoods(position);
			}
		});
		mGridview.setAdapter(mAdapter);
		mGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen of the tapped goods item, passing its id and the
				// constant 2.
				MyinfoSupplyShopList info = list.get(position);
				int id2 = info.getId();
				Tools.toCommodity(context, id2 + "", 2);
			}
		});

		mGridview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Worked example: with page 1 the test is 22 == last + 1, so it fires when
				// position 21 is the last visible. page then becomes 2 and the next trigger needs
				// position 41, so more scroll events at 21 do not request again.
				int last = mGridview.getLastVisiblePosition();

				// 20 items per page; load the next page once the last one is visible
				if (page * 20 + 2 == last + 1) {
					addmore.setVisibility(View.VISIBLE);
					page++;
					isadd = true;
					initData();
				}
			}
		});
	}

	private void initHead(View head) {
		headLogo = (ImageView) head.findViewById(R.id.supply_shop_head_logo);
		headName = (TextView) head.findViewById(R.id.supply_shop_head_name);
		headFans = (TextView) head.findViewById(R.id.supply_shop_head_fans);
		ImageView headGrade = (ImageView) head
				.findViewById(R.id.supply_shop_head_grade);
		headCollect = head.findViewById(R.id.supply_shop_head_collect);
		headCollectText = (TextView) head
				.findViewById(R.id.supply_shop_head_collect_text);
		headCollect.setOnClickListener(this);

		head.findViewById(R.id.supply_shop_shop0).setOnClickListener(this);

		head.findViewById(R.id.supply_shop_shop1).setOnClickListener(this);

		btnCreatshop = head.findViewById(R.id.supply_shop_shop2);
		btnCreatshop.setOnClickListener(this);

		mBanner = (MyBanner) head.findViewById(R.id.supply_shop_banner);

		Sort sort = (Sort) head.findViewById(R.id.supply_shop_banner_sort);
		sort.setSortItem("所有商品", "最新上架", "精选商品", "特惠商品");
		sort.setSortSingle(0);
		sort.setSortSingle(1);
		sort.setSortSingle(2);
		sort.setSortSingle(3);
		sort.SetOnSortListener(new com.velnemex.utils.Sort.OnSortListener() {
			@Override
			public void OnSort(int group, int mode) {
				// Group 0 always reloads, so tapping it again refreshes the list; other groups
				// reload only when they differ from the current type. initData then restarts at
				// page 1 unless a paging load is in flight.
				if (group == 0) {
					type = group;
					initData();
				} else if (type != group) {
					type = group;
					initData();
				}
			}
		});
	}

	// A second tap on the title within 500ms scrolls back to the top
	private void toTop() {
		if (isTotop) {
			if (mGridview != null)
				mGridview.smoothScrollToPosition(0);
		} else {
			isTotop = true;
			// The Handler binds to the looper of the thread handling the click, so the reset runs
			// on that same thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isTotop = false;
				}
			}, 500);
		}
	}

	/**
	 * Sends the id of list item pos and the token to the goods_distributor endpoint. The outcome
	 * is reported only by a toast, and the list and grid are left unchanged.
	 */
	private void addGoods(int pos) {
		int id = list.get(pos).getId();
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("goods", id + "");
		http.get("http://app.shop.example/index.php/rrg/distributor/goods_distributor", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loge.e(t);
				try {
					Gson mGson = new Gson();
					MyinfoNodata info = mGson
							.fromJson(t, MyinfoNodata.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						
						ToolsToast.showLongToast(context, "恭喜!进货成功");

					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(context, msg);
					}

				} catch (Exception e) {
					// Any parse failure, including a null info, shows the JSON error toast.
					ToolsToast.showJsonError(context);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showNetError(context);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supply_shop_title:
			toTop();
			break;
		case R.id.supply_shop_head_collect:
			btnCollect();
			break;
		case R.id.supply_shop_shop0:
			// The story and company buttons open their URLs in a web screen; shop2 passes the
			// share URL and the shop name to the share screen.
			headBtnShop("品牌故事", head0Story);
			break;
		case R.id.supply_shop_shop1:
			headBtnShop("公司信息", head1Company);
			break;
		case R.id.supply_shop_shop2:
			com.velnemex.all.wannoo.Tools.toShareActivity(head2Share, context, shopName, shopName, "");
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing while url is null or empty, which covers taps made before the first page
	 * arrives.
	 */
	private void headBtnShop(String title, String url) {
		if (!TextUtils.isEmpty(url))
			com.velnemex.all.wannoo.Tools.toWebActivity(context, title, url);
	}

	/**
	 * Toggles the favourite on the server. The request carries no wanted state, so the local
	 * isCollected decides which way the UI flips once result 1 comes back.
	 */
	private void btnCollect() {

		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("seller_id", shopId + "");
		// Stays disabled until the response or the failure arrives, so a double tap cannot send
		// two toggles.
		headCollect.setEnabled(false);

		http.get("http://app.shop.example/index.php/rrg/supply/collect_store", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				headCollect.setEnabled(true);
				try {
					Gson mGson = new Gson();
					Myinfo info = mGson.fromJson(t, Myinfo.class);
					int code = info.getCode();
					String msg = info.getMsg();
					if (code == 0) {
						MyinfoResult data = mGson.fromJson(info.getData(),
								MyinfoResult.class);
						int result = data.getResult();
						if (result == 1) {
							if (isCollected) {
								ToolsToast.showLongToast(context, "取消收藏成功");
								isCollected = false;
								headCollect.setSelected(false);
								headCollectText.setText("收藏");
							} else {
								ToolsToast.showLongToast(context, "恭喜,收藏成功");
								isCollected = true;
								headCollect.setSelected(true);
								headCollectText.setText("已收藏");
							}
						} else {
							// Any result other than 1 leaves the favourite state and label
							// unchanged.
							ToolsToast.showLongToast(context, "result!=1");
						}
					} else if (400003 == code) {
						Tools.error404Dialog(context, msg);
					} else {
						ToolsToast.showLongToast(context, msg);
					}
				} catch (Exception e) {
					ToolsToast.showJsonError(context);
				} finally {
					headCollect.setEnabled(true);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToolsToast.showNetError(context);
				headCollect.setEnabled(true);
			}
		});

	}

}
