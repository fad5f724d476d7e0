/*
 * Shows one shop's page. onCreate reads the shop id from the launching Intent, builds the views
 * and the tab fragments in initView, then initData fetches the shop record and fills in the name,
 * logo, fan count, follow icon, header image and share fields. Tab taps go through btnItem or
 * toAll, which set index and let fragmentChanged add, show and hide fragments against indexLast.
 * The follow button sends a follow or unfollow request chosen by isCollected, and on success it
 * flips that flag and adjusts the fan count on screen.
 */
package com.velnemex.activity.mall.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.MallShop1Fragment;
import com.velnemex.activity.mall.MallShop2Fragment;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMallShop;
import com.velnemex.info.MyinfoMallShopDetail;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.PullPushLayoutShop;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallShopActivity2 extends BaseActivity implements
		BaseFragment.OnScrollYListener, View.OnClickListener {

	private Context context;

	private PullPushLayoutShop scroll;
	private View contentLayout;
	private ImageView imageHeader;
	private ImageView imageLogo;
	private TextView textName;
	private TextView textFans;
	private ImageView btnCollect;
	/**
	 * Whether the user follows this shop. It is set from the server in initData, inverted after
	 * each successful follow request, and decides which endpoint btnCollect calls.
	 */
	private boolean isCollected;

	private String strName;
	/**
	 * Also passed as the image when the shop is shared from the menu.
	 */
	private String urlLogo;

	private MallShop1Fragment f0;
	private MallShop1Fragment f1;
	private MallShop2Fragment f2;
	private MallShop4Fragment f4;

	private LinearLayout itemsBtn;
	/**
	 * Position in this array matches the child position in itemsBtn, so index 1 shows f4 and index
	 * 2 shows f2.
	 */
	private Fragment[] itemsFragment;
	/**
	 * index and indexLast both start at 0, which matches f0 being added first and the first tab
	 * child being selected in initView.
	 */
	private int index; // 当前的位置标记
	private int indexLast;// 上次的位置标记

	private TextView shopname;

	/**
	 * The three share fields stay unset until initData succeeds, so the share menu item only has
	 * real values after the shop record has loaded.
	 */
	private String shopShare;// 分享广告
	private String shopShareTitle;// 分享广告,标题
	private String shopShareDes;// 分享广告，描述
	private String shopId;// 传递过来的id

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_shop2);

		super.setStatusColor(0xffe1e1e1);

		context = MallShopActivity2.this;

		// 取出传递过来的数据
		Intent shopMessage = getIntent();
		shopId = shopMessage.getStringExtra("shopId");

		 
		// initView must run first because the initData callback writes into views that are looked
		// up there.
		initView();
		// 网路请求
		initData();
	}
 

	public void initData() {
		final AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("sid", shopId);
		http.get("http://app.mallshop.example/index.php/rrg/supplier/index", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						loge.e("店铺管理__" + s);

						try {
							Gson gson = new Gson();
							Myinfo myinfo = gson.fromJson(s, Myinfo.class);
							int code = myinfo.getCode();
							String msg = myinfo.getMsg();

							// The response is parsed in three layers: the outer envelope, then its
							// data string as the shop wrapper, then that wrapper's store string as
							// the shop detail.
							if (0 == code) {
								MyinfoMallShop myinfo2 = gson.fromJson(
										myinfo.getData(), MyinfoMallShop.class);

								MyinfoMallShopDetail shop = gson.fromJson(
										myinfo2.getStore(),
										MyinfoMallShopDetail.class);

								shopShare = shop.getShare_url();
								shopShareTitle = shop.getShare_title();
								shopShareDes = shop.getShare_desc();

								strName = shop.getName();
								textName.setText(strName);
								shopname.setText(strName);

								urlLogo = shop.getTbimage();
								ToolsImage.setImage(urlLogo, imageLogo);

								// btnCollect later parses this text back into an integer, so it is
								// expected to hold digits only.
								textFans.setText(shop.getFollow_num());
								isCollected = shop.getIs_follow();

								if (isCollected) {
									btnCollect
											.setImageResource(R.drawable.icon_mall_shop_collect);
								} else {
									btnCollect
											.setImageResource(R.drawable.icon_mall_shop_collect_not);
								}

								ArrayList<String> images = shop.getImages();
								// 设置背景图
								{
									// Only the first image becomes the header; with an empty list
									// the header is left unchanged.
									if (!images.isEmpty()) {
										ToolsImage.setImage(images.get(0),
												imageHeader);
									}
								}

							} else {
								// Code 400003 opens an error dialog; any other non-zero code only
								// shows the message as a toast.
								if (400003 == code) {
									Tools.error404Dialog(context, msg);
								} else {
									ToolsToast.showLongToast(context, msg);
								}
							}
						} catch (Exception e) {
							// Any parse or view error is logged, and the page keeps whatever it
							// showed before.
							e.printStackTrace();
							loge.er(e);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void initView() {
		MyMore titleMore = (MyMore) findViewById(R.id.mall_shop_more);
		ArrayList<MyinfoPopMenu> listMenu = new ArrayList<MyinfoPopMenu>();
		listMenu.add(new MyinfoPopMenu(R.drawable.icon_gray_share, "分享店铺"));
		listMenu.add(new MyinfoPopMenu(R.drawable.icon_gray_service, "联系客服"));
		// The position passed to onMoreMenu follows the order of listMenu: 0 is share and 1 is
		// customer service.
		titleMore.setOnMoreListener(listMenu, new MyMore.OnMoreListener() {

			@Override
			public void onMoreMenu(int position) {
				switch (position) {
				case 0:
					// 分享店铺
					com.velnemex.all.wannoo.Tools.toShareActivity(shopShare,
							context, shopShareTitle, shopShareDes, urlLogo);
					break;
				case 1:
					ToolsToast.showLongToast("商品详细页下方点击联系客服");
					break;
				default:
					break;
				}
			}
		});

		scroll = (PullPushLayoutShop) findViewById(R.id.mall_shop_scroll);
		contentLayout = findViewById(R.id.mall_shop_content);

		shopname = (TextView) findViewById(R.id.mall_shop_name1);

		imageHeader = (ImageView) findViewById(R.id.mall_shop_header_imager);
		imageLogo = (ImageView) findViewById(R.id.mall_shop_logo);
		textName = (TextView) findViewById(R.id.mall_shop_name);
		textFans = (TextView) findViewById(R.id.mall_shop_fans);

		btnCollect = (ImageView) findViewById(R.id.mall_shop_collect);
		btnCollect.setOnClickListener(this);

		itemsBtn = (LinearLayout) findViewById(R.id.mall_shop_items);
		// Marks the first tab as selected to match f0, the only fragment added at start.
		itemsBtn.getChildAt(0).setSelected(true);

		f0 = new MallShop1Fragment();
		f0.setOnScrollYListener(this);
		f0.setShopId(shopId);
		f4 = new MallShop4Fragment();
		f4.setOnScrollYListener(this);
		f4.setShopId(shopId);
		f1 = new MallShop1Fragment();
		f1.setOnScrollYListener(this);
		f1.setShopId(shopId);
		f2 = new MallShop2Fragment();
		f2.setOnScrollYListener(this);
		f2.setShopId(shopId);
		itemsFragment = new Fragment[] { f0, f4, f2 };

		// Only f0 is added here. The other fragments are added the first time fragmentChanged
		// shows them.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.shop_container, f0).commit();

		// 店铺信息
		findViewById(R.id.mall_shop_items3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						com.velnemex.all.wannoo.Tools.toWebActivity(
								context,
								"店铺信息",
								"http://web.mallshop.example/v2/index.php/app/company/information?spid="
										+ shopId);
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs 50 ms after onStart on the main thread. The visible display frame read below
		// supplies the status bar height as its top edge.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 获取屏幕的高度
				int screenHeight = ToolsSize.getScreenHeight();
				int TitleHight = ToolsSize.getSize(48);

				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;

				RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) contentLayout
						.getLayoutParams();
				// The content fills the screen below the title bar and status bar. For example, a
				// 1920 px screen with a 144 px title and a 72 px status bar gives 1704 px.
				paras.height = screenHeight - TitleHight - statusBarHeight;
				contentLayout.setLayoutParams(paras);

				getString(R.string.action_settings);

				// Resets the outer scroll to the top after the content height changes.
				scroll.scrollTo(0, 0);
			}
		}, 50);
	}

	@Override
	public void isScrollTop(boolean isTop) {
		// Forwards each fragment's at-top state so the outer pull layout can tell when it may take
		// over scrolling.
		scroll.setIsChildTop(isTop);
	}

	/**
	 * Tabs 1 and 2 are ignored while shopId is empty. An unknown view id leaves index unchanged,
	 * so fragmentChanged does nothing.
	 */
	public void btnItem(View v) {
		switch (v.getId()) {
		case R.id.mall_shop_items0:
			index = 0;
			break;
		case R.id.mall_shop_items1:
			if (TextUtils.isEmpty(shopId)) {
				return;
			}
			index = 1;
			break;
		case R.id.mall_shop_items2:
			if (TextUtils.isEmpty(shopId)) {
				return;
			}
			index = 2;
			break;
		default:
			break;
		}
		fragmentChanged();
	}

	/**
	 * Switches to tab 1, which is f4 in itemsFragment.
	 */
	public void toAll() {
		index = 1;
		fragmentChanged();
	}

	private void fragmentChanged() {
		// Picking the current tab again does nothing. Example: going from 0 to 2 adds f2 if
		// needed, shows f2, hides f0, moves the selected state from child 0 to child 2, and sets
		// indexLast to 2.
		if (index != indexLast) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!itemsFragment[index].isAdded()) {
				transaction.add(R.id.shop_container, itemsFragment[index]);
			}
			transaction.show(itemsFragment[index]);
			transaction.hide(itemsFragment[indexLast]);
			transaction.commit();
			itemsBtn.getChildAt(index).setSelected(true);
			itemsBtn.getChildAt(indexLast).setSelected(false);
			indexLast = index;
		}
	}

	// 收藏，取消收藏
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mall_shop_collect:
			btnCollect();
			break;
		}
	}

	private void btnCollect() {
		AjaxParams params = new AjaxParams();
		params.put("token", token);
		params.put("ftype", "3");
		params.put("fid", shopId);

		// Disabled until the reply arrives so repeat taps send no extra requests. Both onSuccess
		// and onFailure enable it again.
		btnCollect.setEnabled(false);

		String strUrl = "http://app.mallshop.example/index.php/rrg/mall/follow";
		// Already following means this tap unfollows, so the delete endpoint is used.
		if (isCollected) {
			strUrl = "http://app.mallshop.example/index.php/rrg/mall/follow_del";
		}
		http.get(strUrl, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				loge.e("收藏__" + s);
				btnCollect.setEnabled(true);

				try {
					Gson gson = new Gson();
					MyinfoNodata myinfo5 = gson.fromJson(s,
							MyinfoNodata.class);
					int code = myinfo5.getCode();
					String msg = myinfo5.getMsg();
					if (0 == code) {
						// Reads the count back from the screen. Non-numeric text throws here and
						// ends in the catch, which shows the JSON error toast.
						int fansNumber = Integer.valueOf(textFans.getText()
								.toString());

						if (isCollected) {
							btnCollect
									.setImageResource(R.drawable.icon_mall_shop_collect_not);
							// The count never drops below zero: at 0 an unfollow leaves the text
							// unchanged.
							if (fansNumber > 0) {
								textFans.setText("" + (fansNumber - 1));
							}
						} else {
							btnCollect
									.setImageResource(R.drawable.icon_mall_shop_collect);
							textFans.setText("" + (fansNumber + 1));
						}

						// The flag changes only after a successful reply, so a failed request
						// keeps the old state and icon.
						isCollected = !isCollected;

					} else {
						if (400003 == code) {
							Tools.error404Dialog(context, msg);
						} else {
							ToolsToast.showLongToast(context, msg);
						}
					}
				} catch (Exception e) {
					loge.e(e);
					ToolsToast.showJsonError(context);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				btnCollect.setEnabled(true);
				ToolsToast.showNetError(context);
			}
		});
	}
}
