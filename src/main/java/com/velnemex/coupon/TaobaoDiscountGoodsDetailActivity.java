/*
 * Goods detail screen for the goodsId passed in the intent. It requests the goods detail, then
 * fills a banner with the images and shows the title, prices, sales, coupon amount, validity
 * period and shop name, plus a web view for the description. The title bar over the scroll view
 * changes its background and back icon with the scroll position, using its own measured height as
 * the threshold. Share opens TaobaoShareMakeMoneyActivity with the same goodsId, and tv_buy and
 * ln_buy_url open the coupon url in ZkOpenAliMallActivity.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.coupon.view.ObservableScrollView;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.info.coupon.InfoGoodsDetail;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.view.WBanner;
import com.velnemex.web.WebViewWannoo;
import com.velnemex.web.WebViewWannooAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 省钱计划-内容详情
 */

public class TaobaoDiscountGoodsDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    private ObservableScrollView mScrollView;
    private LinearLayout mLayoutTitle;
    private ImageView mImgBack;
    private WBanner mWBanner;
    private TextView mTvGoodsTitle;
    private TextView mTvGoodsPrice;
    private TextView mTvCouponPrice;
    private TextView mTvGoodsSales;
    private TextView mTvCouponAmount;
    private TextView mTvTime;
    private TextView mTvShopName;
    private WebViewWannoo mWannooWeb;
    /**
     * Measured once after the first layout. The scroll listener is attached only then, so
     * onScrollChanged never compares against an unmeasured zero.
     */
    private int mLayoutTitleHeight;
    private String mGoodsId;
    private List<String> mBannerImageList = new ArrayList<>();
    private List<String> mBannerTitleList = new ArrayList<>();
    /**
     * Null until the detail request succeeds. Both buy handlers do nothing until then.
     */
    private InfoGoodsDetail mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_discount_goods_detail);
        // initData sends this as the id parameter, and the share handler forwards it.
        mGoodsId = getIntent().getStringExtra("goodsId");
        initView();
        // This only registers a layout callback; the scroll listener itself is attached once the
        // title bar has been measured.
        setScrollListener();
        initData();
    }

    private void initView() {

        mScrollView = (ObservableScrollView) findViewById(R.id.nestedScrollView);
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);

        mWBanner = (WBanner) findViewById(R.id.banner_goods);
        mTvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        mTvGoodsSales = (TextView) findViewById(R.id.tv_goods_sales);
        mTvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mWannooWeb = (WebViewWannoo) findViewById(R.id.wb_des);

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaobaoDiscountGoodsDetailActivity.this, TaobaoShareMakeMoneyActivity.class)
                        .putExtra("goodsId", mGoodsId));
            }
        });
        findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) return;
                //打开商品优惠券链接
                Intent intent = new Intent(TaobaoDiscountGoodsDetailActivity.this, ZkOpenAliMallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                L.e("AsynEvent"+ mData.getCoupon_url());
                intent.putExtra("url",mData.getCoupon_url());
                startActivity(intent);
            }
        });
        findViewById(R.id.ln_buy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) return;
                Intent intent = new Intent(TaobaoDiscountGoodsDetailActivity.this, ZkOpenAliMallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",mData.getCoupon_url());
                startActivity(intent);

            }
        });
    }

    /**
     * 设置滑动监听
     */
    private void setScrollListener() {

        ViewTreeObserver vto = mLayoutTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs once; later layouts neither re-measure nor
                // re-register.
                mLayoutTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLayoutTitleHeight = mLayoutTitle.getHeight();
                mScrollView.setScrollViewListener(TaobaoDiscountGoodsDetailActivity.this);
            }
        });
    }

    private void initData() {

        ToolsHttpMap map = new ToolsHttpMap();
        map.put("id", mGoodsId);
        // Only onSuccess is handled here; if the request fails, mData stays null and the views
        // keep their layout defaults.
        ToolsHttp.post(this, "http://app.mall.example/index.php/rrg//tbk/gdetail", map, new HttpCallback<InfoGoodsDetail>() {
            @Override
            public void onSuccess(int code, String msg, InfoGoodsDetail data) {
                mData = data;
                setViewData(data);
            }
        });

    }

    private void setViewData(InfoGoodsDetail data) {

        List<String> images = data.getImages();
        // Banner titles are just the image indices, so three images give the titles "0", "1" and
        // "2".
        for (int i = 0; i < images.size(); i++) {
            mBannerImageList.add(images.get(i));
            mBannerTitleList.add(i + "");
        }
        mWBanner.setImagesAndStart(mBannerImageList);
        mWBanner.setBannerTitles(mBannerTitleList);
        mTvGoodsTitle.setText(data.getTitle());
        mTvCouponPrice.setText(data.getFinal_price());
        mTvGoodsPrice.setText("¥" + data.getOld_price());
        mTvGoodsSales.setText("销量:" + data.getVolume());

        String coupon_amount = data.getCoupon_value();
        // The last three characters are cut off the coupon value, so "20.00" shows as "20元优惠券".
        mTvCouponAmount.setText(coupon_amount.substring(0, coupon_amount.length() - 3) + "元优惠券");
        mTvTime.setText("使用时间" + data.getCoupon_start_time() + "-" + data.getCoupon_end_time());
        mTvShopName.setText(data.getShop_title());

        // The description content is loaded into the web view as a url.
        mWannooWeb.loadUrl(data.getContent());
        mWannooWeb.setOnWebListener(new WebViewWannooAbstract() {
            @Override
            public void onPageFinished(final WebViewWannoo view) {
                super.onPageFinished(view);
                // Half a second after loading finishes, the web view is measured with an
                // unspecified size (measure(0, 0)) and its layout height is set to the result.
                // This lets the whole description show inside the outer scroll view rather than in
                // a box of fixed height.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.measure(0, 0);
                        int h = view.getMeasuredHeight();

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWannooWeb.getLayoutParams();
                        params.height = h;
                        mWannooWeb.setLayoutParams(params);
                    }
                }, 500);
            }
        });
    }

    /**
     * 页面滚动时调用的方法
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Three bands, shown with a 120 px title bar. A y of 0 or less gives the transparent
        // background. A y from 1 to 120 gives the semi-transparent white. A y of 121 or more gives
        // solid white with the mall_goods_back icon instead of back2.
        if (y <= 0) {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_tran));
            mImgBack.setImageResource(R.drawable.back2);
        } else if (y > 0 && y <= mLayoutTitleHeight) {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white_tran2));
            mImgBack.setImageResource(R.drawable.back2);
        } else {
            mLayoutTitle.setBackgroundColor(getResources().getColor(com.velnemex.base.R.color.wannoo_white));
            mImgBack.setImageResource(R.drawable.mall_goods_back);
        }
    }

}
