/*
 * Shows one product's detail page and the actions around it. onCreate binds all views first, then
 * initData fetches the goods detail for goodsId. Its callback fills the banner, prices, services,
 * first comment and spec text, and keeps the SKU lists for the buy dialog. The detail content is
 * loaded into the WebView only when the user first reaches the lower page. A comment panel slides
 * in from the right and loads comments 20 per page for the chosen tab. The buy and sell dialogs
 * both use request code 34, and onActivityResult reads their results back into the selection and
 * isSell fields; back presses close the detail page, then the comment panel, before finishing.
 */
package com.velnemex.activity.mall;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.adapter.MyadapterMallComment;
import com.velnemex.all.BannerFragment;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodity;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.info.MyinfoMallCommodityComment1;
import com.velnemex.info.MyinfoMallCommodityGoods;
import com.velnemex.info.MyinfoMallCommodityService;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.info.MyinfoPopMenu;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.MyIndicator;
import com.velnemex.utils.MyMore;
import com.velnemex.utils.PullPushLayoutCommodity;
import com.velnemex.utils.ScrollviewContainerCommodity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.velnemex.view.MallCommodityService;
import com.velnemex.view.ScrollViewContainer;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 商品详情
 */
public class MallCommodityActivity extends BaseActivity
        implements View.OnClickListener,
        ScrollviewContainerCommodity.CurrentListener,
        ScrollViewContainer.CurrentListener {

    /**
     * Set to this in onCreate, and used for dialogs, intents, toasts and the comment adapter.
     */
    private Context context;
    private String goodsId;
    /**
     * Sent to the detail request as "parma", and only when it is non-empty.
     */
    private String option;
    /**
     * Read from the "mode" extra with default 0. Mode 1 hides the sell entry in initView, and mode
     * 2 makes bottomShop open SupplyShopActivity instead of calling Tools.toShop.
     */
    private int mode;

    /**
     * Filled from the goods company_qq field and passed as-is to Tools.toQQ by bottomServer.
     */
    private String serviceQQ;
    private String commodityName;
    private String commodityThumbnail;
    private String commodityPrice;
    /**
     * Stays 0 until the detail response arrives, and bottomBuy does nothing while it is 0 or less.
     */
    private int commodityInventory;

    /**
     * Same view as mHead; its alpha is switched between 0 and 1 by showTitleBlack and
     * showTitleWhite.
     */
    private View head;
    private View bar;
    /**
     * Shown at full alpha when bar and head are hidden, and the reverse; only one title style is
     * visible at a time.
     */
    private View barBlack;
    private TextView barTitle;

    private PullPushLayoutCommodity mHead;
    private ViewPager bannerViewpager;
    private FragmentPagerAdapter bannerAdapter;
    private MyIndicator myIndicator;

    private TextView textName;
    private TextView textPrice;
    private TextView textPriceCost;
    private TextView textLocation;
    private TextView textFreight;
    private TextView textSales;
    private TextView textBrokerage;

    private View serviceLayout;
    private MallCommodityService servicebtn;

    private TextView textBuy;

    private View commentLayout;

    private WebView mWebView;
    /**
     * Goods content from the detail response, later passed to mWebView.loadUrl by showBottom.
     */
    private String strDetail;

    private View toTop;

    private View comLayout;
    private LinearLayout comItem;

    private ImageView bottomCollectImage;
    /**
     * Chooses between the follow and follow_del requests in bottomCollect, and flips only after a
     * successful response.
     */
    private boolean isCollect;

    /**
     * Replaced by the response's image list; the banner adapter adds one extra page after these
     * images.
     */
    private List<String> listBanner = new ArrayList<>();

    private ArrayList<MyinfoMallCommoditySort> listSort;
    private ArrayList<MyinfoMallCommodityCombine> listCombine;
    private ArrayList<MyinfoMallCommodityService> listService;
    /**
     * Together with buyHint and strCombine, this holds the buy selection. It is sent to the buy
     * dialog and written back from result code 77.
     */
    private int numChoice = 1;
    private String buyHint = "";
    private String strCombine = "";

    private ScrollViewContainer mLayout;
    /**
     * Becomes true while the user drags from the last image more than halfway toward the extra
     * banner page. When the drag settles it triggers the jump to the detail page.
     */
    private boolean isToDetails;
    /**
     * True while the lower detail page is shown. Back and the title back button then return to the
     * top instead of leaving.
     */
    private boolean isShowBottom;
    /**
     * True from showComment until the slide-out in commentToBack ends.
     */
    private boolean isShowComment;
    /**
     * Makes sure the detail URL is loaded into the WebView at most once.
     */
    private boolean isLoadUrl;

    /**
     * Ids of the comment tab views. The index that commentItem finds in this array becomes both
     * commentType and the child index inside comItem.
     */
    private int[] comItemId = {
            R.id.mall_commodity_comment_item0,
            R.id.mall_commodity_comment_item1,
            R.id.mall_commodity_comment_item2,
            R.id.mall_commodity_comment_item3
    };
    /**
     * Starts at 0, which matches the first tab being selected when the comment panel is set up.
     */
    private int commentType;
    private ArrayList<InfoMallGoodsComment> listComment;
    private SwipeRefreshLayout swipeComment;
    private ListView mListviewComment;
    private MyadapterMallComment mAdapterComment;
    private MoreLoading addMoreComment;
    /**
     * One-based page sent to the comment request. It is reset to 1 on every load that is not an
     * append.
     */
    private int pageComment = 1;
    /**
     * True while a next-page request is in flight. It makes the response append to listComment
     * instead of replacing it, and is cleared after a successful append.
     */
    private boolean isaddComment;

    private String shopId;
    private String shareUrl;

    /**
     * Read from goods_grounding and sent to the sell dialog. Result 38 sets it to -1, and result
     * 39 sets it to the returned "isSell" extra.
     */
    private int isSell;

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the analytics agent that the page resumed; onPause pairs with this so the page
        // session can be timed.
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
        setContentView(R.layout.activity_mall_commodity);
        // Translucent status bar only on Lollipop and later; older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        this.context = this;

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        option = intent.getStringExtra("option");
        mode = intent.getIntExtra("mode", 0);

        // The lists start empty so they are non-null before the detail and comment responses
        // replace them.
        listSort = new ArrayList<>();
        listCombine = new ArrayList<>();
        listComment = new ArrayList<>();

        // initView must run before initData, because the response callback writes into views that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Final because the success callback logs it together with the response.
        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("dbgd_id", goodsId);
        if (!TextUtils.isEmpty(option)) {
            params.put("parma", option);
        }
        // The progress dialog is dismissed in the success callback's finally block or in
        // onFailure, so every response closes it.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");
        http.get("http://app.mall.example/index.php/rrg/distributor/goods_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(params.toString() + "__商品详情__" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    // Code 0 fills the page. Code 400003 shows Tools.error404Dialog and keeps the
                    // activity open. Any other code shows msg and finishes.
                    if (0 == code) {
                        // The response is nested: info.getData is parsed into MyinfoMallCommodity,
                        // and its getGoods string is parsed again into the goods object.
                        MyinfoMallCommodity data
                                = gson.fromJson(info.getData(), MyinfoMallCommodity.class);
                        textFreight.setText(data.getFt_name());

                        MyinfoMallCommodityGoods goods
                                = gson.fromJson(data.getGoods(), MyinfoMallCommodityGoods.class);

                        listBanner = goods.getDbgd_images();
                        // The indicator count is set before initBanner builds the adapter, so the
                        // dots match the number of images and not the extra page.
                        myIndicator.setSum(listBanner.size());
                        initBanner();

                        shareUrl = goods.getShare_url();

                        commodityName = goods.getDbgd_name();
                        textName.setText(commodityName);
                        // setPrice enlarges only the whole-number part of this text.
                        setPrice("商城特价：￥" + goods.getDbgd_price());
                        setPriceCost(textPriceCost, goods.getDbgd_old_price());
                        textLocation.setText(goods.getProvince());
                        textSales.setText(goods.getSold_num());

                        isSell = goods.getGoods_grounding();
                        textBrokerage.setText(goods.getBrokerage_str());

                        Type typeService
                                = new TypeToken<ArrayList<MyinfoMallCommodityService>>() {
                        }.getType();
                        // When the service list is non-empty, the layout is made visible and each
                        // service title becomes a single-line TextView with a tick on its left.
                        listService = gson.fromJson(goods.getServer(), typeService);
                        if (!listService.isEmpty()) {
                            serviceLayout.setVisibility(View.VISIBLE);
                            Drawable drawable
                                    = getResources().getDrawable(R.drawable.commodity_tick);
                            // setCompoundDrawables draws using the drawable's bounds, so the
                            // bounds must be set first. The same drawable instance is shared by
                            // every service row.
                            drawable.setBounds(0, 0,
                                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            for (MyinfoMallCommodityService so : listService) {
                                String title = so.getTitle();
                                TextView te = new TextView(context);
                                te.setSingleLine();
                                te.setText(title);
                                te.setTextSize(14);
                                te.setTextColor(Color.BLACK);
                                te.setCompoundDrawables(drawable, null, null, null);
                                te.setCompoundDrawablePadding(2);
                                servicebtn.addView(te);
                            }
                        }

                        MyinfoMallCommodityComment1 comment
                                = gson.fromJson(data.getComment_list(), MyinfoMallCommodityComment1.class);
                        int commentNum = comment.getComment_num();
                        TextView textNum = (TextView) commentLayout.findViewById(R.id.mall_commodity_review_num);
                        // With at least one comment, the header shows the count and the first
                        // comment is filled in. With none, the preview block is hidden and the
                        // header reads zero.
                        if (0 < commentNum) {
                            textNum.setText("商品评价(" + commentNum + ")");
                            MyinfoMallCommodityComment1.commentFirst first = comment.getComment_first();
                            ImageView image = (ImageView)
                                    commentLayout.findViewById(R.id.list_mall_comment_image);
                            ToolsImage.setImage(first.getUser_headimgurl(), image, 100);
                            TextView textName
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_name);
                            textName.setText(first.getUser_nickname());
                            TextView textMsg
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_msg);
                            textMsg.setText(first.getGdc_contents());
                            TextView textTime
                                    = (TextView) commentLayout.findViewById(R.id.list_mall_comment_time);
                            // Creation time and SKU id are shown on one line, separated by four
                            // spaces.
                            textTime.setText(first.getGdc_create_time() + "    " + first.getGdc_goods_sku_id());

                            ArrayList<String> listImage = first.getGdc_images();
                            if (!listImage.isEmpty()) {
                                LinearLayout commentImage = (LinearLayout)
                                        commentLayout.findViewById(R.id.list_mall_comment_image_all);
                                commentImage.setVisibility(View.VISIBLE);
                                int len = listImage.size();
                                // Fills at most five images, one per child of the image row in
                                // order; any images past the fifth are ignored.
                                for (int i = 0; i < len && i < 5; i++) {
                                    ImageView imageView = (ImageView) commentImage.getChildAt(i);
                                    imageView.setVisibility(View.VISIBLE);
                                    ToolsImage.setImage(listImage.get(i), imageView, 100);
                                }
                            }

                        } else {
                            View commentLayoutFirst
                                    = commentLayout.findViewById(R.id.mall_commodity_review_layout);
                            commentLayoutFirst.setVisibility(View.GONE);

                            textNum.setText("暂无评价(0)");
                        }

                        serviceQQ = goods.getCompany_qq();
                        shopId = goods.getDbgd_seller_id();
                        isCollect = goods.getIs_follow();
                        // Only the followed state changes the icon here; the unfollowed case
                        // leaves the layout's own image.
                        if (isCollect) {
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_on);
                        }

                        commodityThumbnail = goods.getDbgd_tbimage();
                        commodityPrice = goods.getDbgd_price();
                        commodityInventory = goods.getDbgd_num();

                        Type typeSort
                                = new TypeToken<ArrayList<MyinfoMallCommoditySort>>() {
                        }.getType();
                        listSort = gson.fromJson(goods.getSpec_text(), typeSort);
                        // With no specs the hint asks for quantity only. Otherwise each spec name
                        // is appended after a space; for example, specs A and B give "请选择 A B".
                        if (listSort.isEmpty()) {
                            textBuy.setText("请选择 数量");
                        } else {
                            textBuy.setText("请选择");
                            for (MyinfoMallCommoditySort sort : listSort) {
                                textBuy.append(" " + sort.getSpec_name());
                            }
                        }

                        Type typeCombine
                                = new TypeToken<ArrayList<MyinfoMallCommodityCombine>>() {
                        }.getType();
                        // SKU combinations and spec list are both passed unchanged to the buy
                        // dialog.
                        listCombine = gson.fromJson(goods.getSku(), typeCombine);

                        // Only stored here; the WebView loads it later in showBottom.
                        strDetail = goods.getDbgd_content();

                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                        MallCommodityActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                    MallCommodityActivity.this.finish();
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                show.dismiss();
                MallCommodityActivity.this.finish();
            }
        });
    }

    /**
     * Enlarges the digits between "￥" and the first "." to 18sp. For "商城特价：￥12.50", "￥" is at
     * index 5 and "." at index 8, so "12" (indexes 6–7) is enlarged. With no dot, the span runs to
     * the end of the string.
     */
    private void setPrice(String price) {
        int indexOf1 = price.indexOf("￥");
        int indexOf2 = price.indexOf(".");
        if (indexOf2 < 0) {
            indexOf2 = price.length();
        }
        SpannableString builder = new SpannableString(price);
        builder.setSpan(new AbsoluteSizeSpan(ToolsSize.getSizeBySp(18)),
                indexOf1 + 1, indexOf2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPrice.setText(builder);
    }

    /**
     * An empty original price is shown as 0.00. The strikethrough runs from "￥" to the end, so "原价
     * ￥99" strikes "￥99" and leaves "原价 " plain. The parameter shadows the field of the same name.
     */
    private void setPriceCost(TextView textPriceCost, String priceCost) {
        String s;
        if (TextUtils.isEmpty(priceCost)) {
            s = "原价 ￥0.00";
        } else {
            s = "原价 ￥" + priceCost;
        }
        int indexOfCost = s.indexOf("￥");
        SpannableString builderCost = new SpannableString(s);
        builderCost.setSpan(new StrikethroughSpan(),
                indexOfCost, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textPriceCost.setText(builderCost);
    }

    /**
     * 监听
     */
    private void initView() {

        bar = findViewById(R.id.commodity_bar);
        barBlack = findViewById(R.id.commodity_bar_black);
        barTitle = (TextView) findViewById(R.id.commodity_bar_title);
        MyMore btnMore = (MyMore) findViewById(R.id.commodity_bar_more);
        ArrayList<MyinfoPopMenu> listMenu = new ArrayList<>();
        listMenu.add(new MyinfoPopMenu(R.drawable.icon_gray_share, "分享"));
        // The menu has one share item, so the position is ignored. Every selection shares the
        // current shareUrl, name and thumbnail, which stay null until the detail response sets
        // them.
        btnMore.setOnMoreListener(listMenu, new MyMore.OnMoreListener() {
            @Override
            public void onMoreMenu(int position) {
                com.velnemex.all.wannoo.Tools.toShareActivity(shareUrl, context, commodityName,
                        "我发现了好东西,不说出来感觉对不起你!", commodityThumbnail);
            }
        });

        mLayout = (ScrollViewContainer) findViewById(R.id.scrollviewcontainer);
        // This activity receives the container's page changes through currentIndex.
        mLayout.setOnCurrentListener(this);
        mHead = (PullPushLayoutCommodity) findViewById(R.id.commodity_head);
        head = mHead;
        bannerViewpager = (ViewPager) findViewById(R.id.commodity_viewpager);
        myIndicator = (MyIndicator) findViewById(R.id.commodity_indicator);

        textName = (TextView) findViewById(R.id.commodity_goods_name);
        textPrice = (TextView) findViewById(R.id.commodity_goods_price);
        textPriceCost = (TextView) findViewById(R.id.commodity_goods_price_cost);
        textLocation = (TextView) findViewById(R.id.commodity_goods_location);
        textFreight = (TextView) findViewById(R.id.commodity_goods_freight);
        textSales = (TextView) findViewById(R.id.commodity_goods_num_sales);
        textBrokerage = (TextView) findViewById(R.id.commodity_goods_brokerage);

        serviceLayout = findViewById(R.id.commodity_service_layout);
        findViewById(R.id.commodity_service_btn0).setOnClickListener(this);
        servicebtn = (MallCommodityService) findViewById(R.id.commodity_service_btn);

        textBuy = (TextView) findViewById(R.id.commodity_goods_buy);

        commentLayout = findViewById(R.id.commodity_comment);
        commentLayout.setOnClickListener(this);

        // The loading view is hidden once the WebView reports progress above 99, that is, 100.
        final View loading = findViewById(R.id.mall_commodity_loading);
        mWebView = (WebView) findViewById(R.id.mall_commodity_webview);
        WebSettings settings = mWebView.getSettings();
        // Enables JavaScript, a wide viewport and overview mode so the detail page fits the screen
        // width in a single column.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置垂直滚动条是否有叠加样式
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        //设置水平滚动条是否有叠加样式
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress > 99) {
                    loading.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
        });

        toTop = findViewById(R.id.commodity_totOP);
        toTop.setOnClickListener(this);
        comLayout = findViewById(R.id.mall_com_comment_layout);

        bottomCollectImage = (ImageView) findViewById(R.id.commodity_bottom_collect_image);

        View bottomSell = findViewById(R.id.commodity_bottom_sell);
        // Mode 1 removes the sell button; other modes keep it.
        if (1 == mode) {
            bottomSell.setVisibility(View.GONE);
        }
    }

    private void initBanner() {
        bannerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            public int getCount() {
                // One more page than images: with 3 images, pages 0–2 show them and page 3 is a
                // BannerMoreFragment.
                return listBanner.size() + 1;
            }

            public Fragment getItem(int pos) {
                Fragment fragment;
                if (pos < listBanner.size()) {
                    BannerFragment bannerFragment = new BannerFragment();
                    fragment = bannerFragment;
                    bannerFragment.setBitmap(listBanner.get(pos));
                } else {
                    fragment = new BannerMoreFragment();
                }
                return fragment;
            }
        };
        bannerViewpager.setAdapter(bannerAdapter);
        bannerViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Checked only while the last image (position size−1) is being dragged toward the
                // extra page. Past halfway (offset > 0.5) arms the jump; going back below disarms
                // it.
                if (position == listBanner.size() - 1) {
                    if (positionOffset > 0.5) {
                        isToDetails = true;
                    } else {
                        isToDetails = false;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the extra page snaps back to the last image, so the pager never rests
                // on it and the indicator only tracks real images.
                if (position < listBanner.size()) {
                    myIndicator.setIndex(position);
                } else {
                    bannerViewpager.setCurrentItem(listBanner.size() - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the drag is released and the pager starts settling with the jump armed, the
                // page switches to the lower detail view.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (isToDetails) {
                        showBottom();
                        mLayout.toBottom();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the detail page, then the comment panel. Returning without calling
        // super keeps the activity open for those presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowBottom) {
                detailToBack();
                return false;
            } else if (isShowComment) {
                commentToBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns to the top page, restores the dark title, hides the back-to-top button and clears
     * the detail flag.
     */
    private void detailToBack() {
        showTitleBlack();
        mLayout.toTop();
        toTop.setVisibility(View.GONE);
        isShowBottom = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 is shared by the buy and sell dialogs, and the result code tells them apart.
        // Codes 77 and 39 read extras from data.
        if (requestCode == 34) {
            if (resultCode == 77) {
                numChoice = data.getIntExtra("numChoice", 1);
                buyHint = data.getStringExtra("buyHint");
                strCombine = data.getStringExtra("strCombine");
                // All three selection values are stored, but the buy row is only relabelled when
                // the hint is non-empty.
                if (!TextUtils.isEmpty(buyHint)) {
                    textBuy.setText(buyHint);
                }
            } else if (resultCode == 66) {
                // Resets only the quantity; buyHint and strCombine keep their last values.
                numChoice = 1;
            } else if (resultCode == 38) {
                isSell = -1;
            } else if (resultCode == 39) {
                isSell = data.getIntExtra("isSell", -1);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returning to the top also scrolls the WebView to 0, so the next visit to the detail
            // page starts at its beginning.
            case R.id.commodity_totOP:
                toTop.setVisibility(View.GONE);
                mLayout.toTop();
                showTitleBlack();
                mWebView.scrollTo(0, 0);
                break;
            case R.id.commodity_service_btn0:
                btnServer();
                break;
            case R.id.commodity_comment:
                showComment();
                break;
        }
    }

    @Override
    public void btnFinish(View v) {
        // Same order as the back key: detail page first, then comment panel, then the base class's
        // finish handling.
        if (isShowBottom) {
            detailToBack();
        } else if (isShowComment) {
            commentToBack();
        } else {
            super.btnFinish(v);
        }
    }

    public void btnSpcart(View v) {
        Intent intent = new Intent(context, MallSpcartActivity.class);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void commentToBack() {
        // Acts only while the panel is visible. It slides the panel right by the screen width over
        // 500 ms, then a delayed task of the same length hides it and resets the title and flag.
        if (comLayout.getVisibility() == View.VISIBLE) {
            ObjectAnimator.ofFloat(comLayout, "translationX",
                    0, ToolsSize.getScreenWidth()).setDuration(500).start();
            comLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    comLayout.setVisibility(View.INVISIBLE);
                    barTitle.setText("");
                    isShowComment = false;
                    showTitleBlack();
                }
            }, 500);
        }
    }

    @SuppressLint("NewApi")
    private void showComment() {
        isShowComment = true;
        // Setup runs once, keyed on the adapter being null. Later calls only slide the existing
        // panel back in and do not reload comments.
        if (null == mAdapterComment) {
            mAdapterComment = new MyadapterMallComment(context);
            comItem = (LinearLayout) comLayout.findViewById(R.id.mall_commodity_comment_item);
            // Selecting child 0 matches the initial commentType of 0.
            comItem.getChildAt(0).setSelected(true);
            swipeComment = (SwipeRefreshLayout) comLayout.findViewById(R.id.mall_commodity_comment_swipe);
            swipeComment.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
            swipeComment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull to refresh clears append mode, so getComment reloads from page 1.
                    isaddComment = false;
                    getComment();
                }
            });
            addMoreComment = (MoreLoading) comLayout.findViewById(R.id.mall_commodity_comment_addmore);
            addMoreComment.setOnErrorListener(new MoreLoading.OnErrorListener() {
                @Override
                public void onError() {
                    // Retry reuses the current mode. After a failed next-page load, isaddComment
                    // is still true, so the same page is requested again.
                    getComment();
                }
            });
            mListviewComment = (ListView) comLayout.findViewById(R.id.mall_commodity_comment_listview);
            mListviewComment.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int last = mListviewComment.getLastVisiblePosition();
                    // 滑到当前已加载的最后一条时加载下一页（每页 20 条）
                    if (pageComment * 20 == last + 1) {
                        addMoreComment.setMoreAdd();
                        pageComment++;
                        isaddComment = true;
                        getComment();
                    }
                }
            });
            mListviewComment.setAdapter(mAdapterComment);

            getComment();
        }
        barTitle.setText("商品评价");
        showTitleWhite();
        // Slides in from the right edge to 0 over 500 ms, mirroring commentToBack.
        ObjectAnimator.ofFloat(comLayout, "translationX",
                ToolsSize.getScreenWidth(), 0).setDuration(500).start();
        comLayout.setVisibility(View.VISIBLE);
    }

    private void getComment() {
        // A fresh load restarts at page 1 and shows the loading footer and the refresh spinner. An
        // append skips this because onScroll has already set the footer and increased the page.
        if (!isaddComment) {
            pageComment = 1;
            addMoreComment.setMoreLoading();
            swipeComment.setRefreshing(true);
        }
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("good_id", goodsId);
        params.put("type", commentType + "");
        params.put("page", pageComment + "");
        http.get("http://app.mall.example/index.php/rrg/distributor/get_comment", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("评论:" + t);
                try {
                    Gson gson = new Gson();
                    MyinfoList info = gson.fromJson(t, MyinfoList.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (0 == code) {
                        Type type = new TypeToken<ArrayList<InfoMallGoodsComment>>() {
                        }.getType();
                        ArrayList<InfoMallGoodsComment> fromJson
                                = gson.fromJson(info.getData(), type);
                        // An append with fewer than 20 rows marks the end of the list, while a
                        // full page leaves more to load. A replace swaps the whole list, shows a
                        // message when it is empty and jumps back to the first row.
                        if (isaddComment) {
                            listComment.addAll(fromJson);
                            isaddComment = false;
                            if (fromJson.size() < 20) {
                                addMoreComment.setMoreOk();
                            } else {
                                addMoreComment.setOk();
                            }
                        } else {
                            listComment = fromJson;
                            if (listComment.isEmpty()) {
                                addMoreComment.setMoreOther("当前分类没有评论");
                            } else {
                                addMoreComment.setOk();
                            }
                            mListviewComment.setSelection(0);
                        }
                        // The adapter is handed listComment after either path, so it always shows
                        // the current list object.
                        mAdapterComment.notifyDataChanged(listComment);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        addMoreComment.setMoreOther(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    addMoreComment.setMoreJson();
                } finally {
                    // The spinner is stopped in finally, so every success path ends the refresh
                    // indicator.
                    if (swipeComment.isRefreshing()) {
                        swipeComment.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The footer shows an error, and its retry listener calls getComment again.
                addMoreComment.setMoreError();
                if (swipeComment.isRefreshing()) {
                    swipeComment.setRefreshing(false);
                }
            }
        });
    }

    public void commentItem(View v) {
        // Nothing happens when the current tab is tapped again. Otherwise selection moves to the
        // new tab, and comments of that type reload from page 1.
        int index = Arrays.binarySearch(comItemId, v.getId());
        if (commentType != index) {
            comItem.getChildAt(commentType).setSelected(false);
            comItem.getChildAt(index).setSelected(true);
            commentType = index;
            isaddComment = false;
            getComment();
        }
    }

    private void btnServer() {
        // The service dialog opens only when at least one service item exists.
        if (!listService.isEmpty()) {
            Intent intent = new Intent(context, MallCommodityServiceDialog.class);
            intent.putParcelableArrayListExtra("service", listService);
            startActivity(intent);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    public void bottomServer(View v) {
        Tools.toQQ(context, serviceQQ);
    }

    public void bottomShop(View v) {
        // Mode 2 parses shopId as an Integer for SupplyShopActivity; other modes pass the string
        // to Tools.toShop.
        if (2 == mode) {
            context.startActivity(
                    new Intent(context, SupplyShopActivity.class)
                            .putExtra("shopId", Integer.valueOf(shopId)));
        } else {
            Tools.toShop(context, shopId);
        }
    }

    public void bottomCollect(final View v) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("ftype", "1");
        params.put("fid", goodsId);
        // The button is disabled until the request returns and re-enabled on success or failure,
        // so taps cannot overlap.
        v.setEnabled(false);
        String url = "http://app.mall.example/index.php/rrg/mall/follow";
        if (isCollect) {
            url = "http://app.mall.example/index.php/rrg/mall/follow_del";
        }
        http.get(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("收藏__" + t);
                v.setEnabled(true);
                try {
                    Gson gson = new Gson();
                    MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (0 == code) {
                        // On success the icon is set to the opposite state before isCollect is
                        // flipped, so the icon and the flag stay in step.
                        if (isCollect) {
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_off);
                        } else {
                            bottomCollectImage.setImageResource(R.drawable.commodity_collect_on);
                        }
                        isCollect = (isCollect) ? false : true;
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    loge.e(e);
                    ToolsToast.showJsonError(context);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                v.setEnabled(true);
                ToolsToast.showNetError(context);
            }
        });
    }

    public void bottomBuy(View v) {
        // The buy dialog opens only when stock is above 0. It receives the specs, SKUs and current
        // selection, and returns its choice as result code 77.
        if (commodityInventory > 0) {
            Intent intent = new Intent(context, MallCommodityBuyDialog.class);
            intent.putParcelableArrayListExtra("sort", listSort);
            intent.putParcelableArrayListExtra("combine", listCombine);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("thumbnail", commodityThumbnail);
            intent.putExtra("price", commodityPrice);
            intent.putExtra("inventory", commodityInventory);
            intent.putExtra("numChoice", numChoice);
            intent.putExtra("buyHint", buyHint);
            intent.putExtra("strCombine", strCombine);
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    public void bottomSell(View v) {
        // Without a store id, users whose group is below 2 see the hint dialog and the rest go to
        // store creation. With a store, the sell dialog opens with the current isSell.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            if (ToolsUser.getUserGroup() < 2) {
                showHintDialog();
            } else {
                startActivity(new Intent(context, IndexStoreCreatActivity.class));
            }

        } else {
            Intent intent = new Intent(context, MallCommoditySellDialog.class);
            intent.putExtra("isSell", isSell);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("commodityName", commodityName);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("commodityThumbnail", commodityThumbnail);
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    private void showHintDialog() {
        // The dialog is shown before its window content is replaced with the custom layout,
        // animation and transparent background.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        window.setContentView(R.layout.dialog_store_hint);
        window.setGravity(Gravity.CENTER);
        window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button opens ToolsRecharge.toDetails with argument 2 and then closes
                // the hint.
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    @Override
    public void currentIndex(int index) {
        // Index 0 is the upper page: dark title and no back-to-top button. Any other index shows
        // the detail page.
        if (index == 0) {
            showTitleBlack();
            toTop.setVisibility(View.GONE);
        } else {
            showBottom();
        }
    }

    /**
     * Same effect as the banner drag: shows the detail state and scrolls the container to its
     * lower page.
     */
    public void toBottom(View v) {
        showBottom();
        mLayout.toBottom();
    }

    @SuppressLint("NewApi")
    private void showTitleWhite() {
        head.setAlpha(1.0f);
        bar.setAlpha(1.0f);
        barBlack.setAlpha(0.0f);
    }

    @SuppressLint("NewApi")
    private void showTitleBlack() {
        head.setAlpha(0.0f);
        bar.setAlpha(0.0f);
        barBlack.setAlpha(1.0f);
    }

    private void showBottom() {
        showTitleWhite();
        isShowBottom = true;
        // Loads only once, and only when a detail string exists. If this runs before the detail
        // response, isLoadUrl stays false so a later call can still load it.
        if (!isLoadUrl && !TextUtils.isEmpty(strDetail)) {
            isLoadUrl = true;
            mWebView.loadUrl(strDetail);
        }
        toTop.setVisibility(View.VISIBLE);
    }
}
