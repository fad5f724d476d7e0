/*
 * Shows the seller's own store home page and its management entry points. initData first shows the
 * cached logo and name, then posts the token to the store endpoint under a progress dialog. On
 * code 0 it updates the header, caches the share data and fills the banner, notice, horizontal
 * activity strip and product grid, then scrolls back to the top. Other codes and failures open
 * dialogs that either retry or finish the screen. initData reruns on pull-to-refresh, on a retry,
 * and when child screens report changes through onActivityResult, which also passes result 23 on
 * to this screen's caller.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexShopGrid;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShop;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyBanner;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.MyGridView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的店铺
 */
public class IndexShopActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    /**
     * Preference store that holds the share URL, title and description written by each successful
     * load and read by the popup's share items.
     */
    private ToolsSp sp;

    private ScrollView mScroll;
    private ImageView imageLogo;
    private MyBanner banner;
    private TextView textName;
    private TextView textNotice;
    private LinearLayout hscrollLayout;
    private MyGridView mGridview;

    /**
     * Container of the activity strip; it is hidden when the response has no activity goods.
     */
    private View top;

    /** 右上角，更多弹窗 */
    private PopupWindow popMore;
    /**
     * Popup offsets are computed once, when popMore is first built, and reused for every later
     * showing.
     */
    private int xoffPopmore;
    private int yoffPopmore;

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
        setContentView(R.layout.activity_index_shop);

        context = this;
        sp = ToolsSp.getToolsSp(context);

        setStatusColor();

        initView();

        initData();
    }

    private void initData() {
        // The cached values are shown before the request so the header is filled while loading.
        // They are kept as final locals to compare against the server values below.
        final String storeLogo = ToolsUser.getStoreLogo();
        ToolsImage.setImageUserRound(storeLogo, imageLogo);

        final String storeName = ToolsUser.getStoreName();
        textName.setText(storeName);

        // Dismissed in the success finally block and in onFailure, so it closes whatever the
        // outcome of the request.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.post("https://app.shop.example/index.php/rrg/store/index", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                loge.e("__店铺首页__" + t);

                try {
                    Gson gson = new Gson();
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    // The JSON is parsed twice. The outer Myinfo gives the code, message and data
                    // field, and that data is parsed into MyinfoIndexShop only when the code is 0.
                    if (code == 0) {
                        // 正确数据
                        MyinfoIndexShop data = gson.fromJson(info.getData(), MyinfoIndexShop.class);
                        MyinfoIndexShop.StoreInfo storeInfo = data.getStore_info();

                        String logo = storeInfo.getImage();
                        // View and cache are updated only for a non-empty value that differs from
                        // the cache; for example, an empty image string keeps the cached logo.
                        if (!TextUtils.isEmpty(logo) && !logo.equals(storeLogo)) {
                            // 更换LOGO了
                            ToolsImage.setImageUserRound(logo, imageLogo);
                            ToolsUser.saveStoreLogo(logo);
                        }

                        String name = storeInfo.getName();
                        if (!TextUtils.isEmpty(name) && !name.equals(storeName)) {
                            // 更换店铺名称了
                            textName.setText(name);
                            ToolsUser.saveStoreName(name);
                        }

                        // 店铺分享
                        sp.saveStoreShare(
                                storeInfo.getShare(), storeInfo.getShare_title(), storeInfo.getShare_des());

                        // 滚动图片
                        ArrayList<String> listImages = storeInfo.getImageS();
                        // With no banner images, this response's logo becomes the single banner
                        // entry, so the list handed to the banner has at least one item.
                        if (listImages.isEmpty()){
                            listImages.add(logo);
                        }
                        banner.setBitmapsNoStar(listImages);

                        // 通知公告
                        textNotice.setText(data.getStore_notice());

                        // 活动版块
                        ArrayList<MyinfoIndexShop.GoodsHead> listGoodsHead = data.getGoods_head();
                        if (listGoodsHead.isEmpty()) {
                            top.setVisibility(View.GONE);
                        } else {
                            top.setVisibility(View.VISIBLE);
                            // Cleared first because initData runs again on refresh, retry and
                            // return from child screens. Without this, each load would append
                            // another copy of the strip.
                            hscrollLayout.removeAllViews();

                            final int len = listGoodsHead.size();
                            for (int i = 0; i < len; i++) {
                                final MyinfoIndexShop.GoodsHead goodsHead = listGoodsHead.get(i);
                                // Each activity goods entry gets its own inflated item showing its
                                // image, price and sold count.
                                View inflate = LayoutInflater.from(context).inflate(R.layout.list_index_shop_head, null);
                                ImageView image = (ImageView) inflate.findViewById(R.id.list_index_shop_head_image);
                                TextView textPrice = (TextView) inflate.findViewById(R.id.list_index_shop_head_price);
                                TextView textSales = (TextView) inflate.findViewById(R.id.list_index_shop_head_sales);

                                ToolsImage.setImage(goodsHead.getDbgd_tbimage(), image);
                                textPrice.setText(goodsHead.getDbgd_price());
                                textSales.setText(goodsHead.getDbgd_sold_num());

                                /* 点击店铺头部活动版块，进入店铺活动商品详情*/
                                inflate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
                                        intent.putExtra("gid", goodsHead.getDbgd_id());//gid
                                        intent.putExtra("image", goodsHead.getDbgd_tbimage());
                                        // Request code 19 makes onActivityResult reload the page
                                        // when this detail screen returns, whatever its result
                                        // code.
                                        startActivityForResult(intent, 19);
                                    }
                                });
                                hscrollLayout.addView(inflate);
                            }
                        }

                        // 店铺商品
                        ArrayList<MyinfoIndexShop.Goods> listGoods = data.getGoods();
                        MyadapterIndexShopGrid mAdapter =
                                new MyadapterIndexShopGrid(context, listGoods);
                        mGridview.setAdapter(mAdapter);

                        /* 使滚动视图，滚动到顶部 */
                        new Handler().post(new Runnable() {
                            // Posted rather than run inline, so the scroll happens after this
                            // callback finishes, once the grid and strip set above are in place.
                            public void run() {
                                 mScroll.scrollTo(0, 0);
                            }
                        });

                    } else if (400003 == code) {
                        // Code 400003 uses its own error dialog instead of showDialog.
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    // Mode 0: the single button finishes the screen.
                    showDialog("JSON解析异常", 0);
                } finally {
                    // Runs after success, a server error code or a parse failure alike.
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showDialog("加载失败，请检查网络后重试", 1);
                show.dismiss();
            }

            // mode = 1 means network failure: the buttons are retry and cancel. Any other mode gives a
            // single button that finishes the activity.
            private void showDialog(String msg, final int mode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                String btn = "知道了";
                if (1 == mode) {
                    btn = "重试";
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == mode) {
                            initData();
                        } else {
                            finish();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    private void initView() {
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.index_shop_swipe);
        mSwipe.setColorSchemeResources(R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData is asynchronous, so the swipe indicator is cleared at once and the
                // progress dialog shown by initData reports loading instead.
                initData();
                mSwipe.setRefreshing(false);
            }
        });

        mScroll = (ScrollView) findViewById(R.id.index_shop_scroll);
        imageLogo = (ImageView) findViewById(R.id.index_shop_image_logo);
        imageLogo.setOnClickListener(this);
        banner = (MyBanner) findViewById(R.id.index_shop_banner);
        textName = (TextView) findViewById(R.id.index_shop_text_name);
        textNotice = (TextView) findViewById(R.id.index_shop_text_notice);

        findViewById(R.id.index_shop_btn_code).setOnClickListener(this);

        top = findViewById(R.id.index_shop_top);
        hscrollLayout = (LinearLayout) findViewById(R.id.index_shop_hscroll_layout);
        findViewById(R.id.index_shop_all).setOnClickListener(this);

        mGridview = (MyGridView) findViewById(R.id.index_shop_gridview);
    }

    /**
     * 搜索
     */
    public void btnSearch(View v) {
        // Only shows a toast; no search request is made.
        ToolsToast.showLongToast("开发中…");
    }

    /**
     * 更多
     */
    public void btnMore(View v) {
        // Built lazily on the first tap and reused afterwards, so the item listeners and offsets
        // are set only once.
        if (popMore == null) {

            final int width = ToolsSize.getSize(160);
            final int height = ToolsSize.getSize(240);

            // showAsDropDown places the popup relative to the anchor's bottom-left corner, and
            // negative offsets move it left and up from there.
            xoffPopmore = - ToolsSize.getSize(118);
            yoffPopmore = - ToolsSize.getSize(24);

            View popSearchItems =
                    LayoutInflater.from(context).inflate(R.layout.pop_index_shop, null);
            popMore = new PopupWindow(width, height);
            popMore.setAnimationStyle(R.style.popByRightAndTop);
            popMore.setContentView(popSearchItems);
            popMore.setFocusable(true);
            popMore.setOutsideTouchable(true);

            popMore.setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.transparent));

            popSearchItems.findViewById(R.id.pop_index_shop_item0).setOnClickListener(popClick);
            popSearchItems.findViewById(R.id.pop_index_shop_item1).setOnClickListener(popClick);
            popSearchItems.findViewById(R.id.pop_index_shop_item2).setOnClickListener(popClick);
            popSearchItems.findViewById(R.id.pop_index_shop_item3).setOnClickListener(popClick);
            popSearchItems.findViewById(R.id.pop_index_shop_item4).setOnClickListener(popClick);
        }
        // 围绕控件显示
        popMore.showAsDropDown(v, xoffPopmore, yoffPopmore);
    }

    /**
     * 更多窗口点击事件
     */
    private View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch opens its screen, and the popup is then dismissed below. Items 0 and 3
            // use the share values cached by the last successful load; before the first load
            // completes, they read whatever the preference store already held.
            switch (v.getId()) {

                case R.id.pop_index_shop_item0:

                    Tools.toWebActivity(context,
                            ToolsUser.getStoreName(), sp.getStoreShareUrl());
                    break;
                case R.id.pop_index_shop_item1:
                    // Request code 66 together with result 23 triggers a reload in
                    // onActivityResult.
                    startActivityForResult(new Intent(context, IndexShopSettingActivity.class), 66);
                    break;
                case R.id.pop_index_shop_item2:
                    com.velnemex.utils.Tools.toActicity(context, IndexShopCommodityActivity.class);
                    break;
                case R.id.pop_index_shop_item4:
                    startActivityForResult(new Intent(context, IndexShopDecorateActivity.class), 66);
                    break;

                case R.id.pop_index_shop_item3:

                    Tools.toShareActivity(sp.getStoreShareUrl(), context,
                            sp.getStoreShareTitle(),
                            sp.getStoreShareDes(),
                            ToolsUser.getStoreLogo());

                    break;
                default:
                    break;
            }
            popMore.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        // Handles the header logo, code button and view-all button registered in initView. The
        // logo opens settings with request code 66, the same as popup item 1.
        switch (v.getId()) {
            case R.id.index_shop_image_logo:
                startActivityForResult(new Intent(context, IndexShopSettingActivity.class), 66);
                break;
            case R.id.index_shop_btn_code:

                com.velnemex.utils.Tools.toActicity(context, IndexShopCodeActivity.class);

                break;
            case R.id.index_shop_all:
                com.velnemex.utils.Tools.toActicity(context, IndexShopCommodityActivity.class);
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Evaluates as (requestCode 66 and resultCode 23) or requestCode 19. Settings or decorate
        // returning 23 reloads the page, and a goods detail return reloads it with any result.
        // Request 66 with any other result does nothing.
        if (requestCode == 66 && resultCode == 23
                || requestCode == 19) {
            // Passes 23 on so that this screen's own caller can also react to the change.
            setResult(23);
            // 刷新店铺首页的数据
            initData();
        }
    }
}
