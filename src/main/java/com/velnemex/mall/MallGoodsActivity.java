/*
 * Shows one mall product and the actions on it. The goods id comes from the launching intent, and
 * the product detail JSON is fetched from the server. The result feeds three fragments that share
 * the R.id.frame container: the main goods view, the image-text details and the comment list. The
 * main view is added only once data arrives. The other two are added the first time they are shown
 * and are then hidden or shown in turn. Buy, gift and sell dialogs all return through request code
 * 34, and their results are written back into infoGoods so the next dialog reopens with the last
 * choice.
 */
package com.velnemex.mall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.mall.MallCommodityBuyDialog;
import com.velnemex.activity.mall.MallCommoditySellDialog;
import com.velnemex.activity.mall.MallSpcartActivity;
import com.velnemex.activity.mall.View.ShopMallSongli.MallCommodityBuyDialog2;
import com.velnemex.activity.supply.SupplyShopActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoMallGoodsComment;
import com.velnemex.info.InfoMallGoodsInfo;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.rrgl.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Also receives scroll and "next page" callbacks from the goods and details fragments. It uses
 * them to fade the title background and to switch between fragments.
 */
public class MallGoodsActivity extends BaseActivity implements OnMallGoodsScrollListener {

    private MallGoodsFragment goodsFragment;
    private MallGoodsDetailsFragment detailsFragment;
    private MallGoodsCommentFragment commentFragment;

    /**
     * 1 hides the sell button. 2 is the supply-chain case: it hides the gift button, marks the
     * goods fragment as a source, and opens SupplyShopActivity for the shop. 3 comes with a
     * transition image and closes with finishAfterTransition. Any other value, including the
     * default 0, gets none of these.
     */
    private int mode; // 跳转模式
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
    /**
     * Only the value "pack" changes anything: it hides the bottom bar, cart, share and more
     * controls.
     */
    private String mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        context = this;

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        mType = intent.getStringExtra("type");

        // With no goods id, only the hint dialog is shown and the activity finishes on its button.
        // initView and initData never run, so the views and fragments stay unset in this case.
        if (TextUtils.isEmpty(goodsId)) {
            ToolsDialog.showHintDialog(context, "商品ID有问题啊,暂时用不了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            option = intent.getStringExtra("option");
            mode = intent.getIntExtra("mode", 0);
            // In mode 3 the passed image is loaded into image0 before anything else, so the
            // transition target has content right away.
            if (3 == mode) { //转场动画
                String imageUrl = intent.getStringExtra("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) { //显示图片
                    ImageView image0 = (ImageView) findViewById(R.id.image0);
                    ToolsImage.loader(context, imageUrl, image0);
                }
            }
            // initView must run before initData, because the network callback writes into the
            // fragments and collectImage that initView creates.
            initView();
            initData();
        }
    }

    /**
     * Posts the goods id as dbgd_id and, when present, the extra option under the key "parma". On
     * success it parses "goods" into infoGoods and sets the freight text from ft_name. It then
     * hands the comment count and first comment to the goods fragment, gives the details fragment
     * its content URL and the comment fragment its goods id. Any parse failure goes to
     * onJsonError, and no fragment is added.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dbgd_id", goodsId);
        if (!TextUtils.isEmpty(option)) map.put("parma", option);

        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/distributor/goods_detail")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);
                            Gson gson = new Gson();
                            infoGoods = gson.fromJson(data.getJSONObject("goods").toString(), InfoMallGoodsInfo.class);
                            infoGoods.setFreight(ToolsText.getText(data.getString("ft_name")));
                            //评论显示
                            JSONObject comment = data.getJSONObject("comment_list");
                            // The first comment is read only when the count is above zero, so
                            // comment_first may be absent when there are no comments. In that case
                            // null is passed on.
                            int infoCommentNum = ToolsText.getInt(comment.getString("comment_num"));
                            if (infoCommentNum > 0) {   //有评论数
                                InfoMallGoodsComment infoComment = gson.fromJson(comment.getJSONObject("comment_first").toString(), InfoMallGoodsComment.class);
                                goodsFragment.setData(infoGoods, infoCommentNum, infoComment);
                            } else {
                                goodsFragment.setData(infoGoods, infoCommentNum, null);
                            }
                            detailsFragment.setDetailsUrl(infoGoods.getDbgd_content());
                            commentFragment.setGoodsId(infoGoods.getDbgd_id());

                            // Until this commit goodsFragment.isAdded() is false. btnFinish,
                            // onBackPressed and onScroll all rely on that to tell "still loading"
                            // apart from "a sub-page is open".
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.frame, goodsFragment)
                                    .commit();
                            // Only the followed state is applied here. The off image is set later,
                            // in toCollect, when a follow is removed.
                            if (infoGoods.getIs_follow()) collectImage.setImageResource(R.drawable.commodity_collect_on);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private View titleBg;
    private LinearLayout mBottomLayout;
    private ImageView mBtnSpcart;
    private ImageView mBtnShare;
    private RelativeLayout mRlMore;
    private TextView textTitle;
    private ImageView collectImage;
    private void initView() {
        titleBg = findViewById(R.id.title_bg);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mBtnSpcart = (ImageView) findViewById(R.id.btn_spcart);
        mBtnShare = (ImageView) findViewById(R.id.btn_share);
        mRlMore = (RelativeLayout) findViewById(R.id.rl_more);
        textTitle = (TextView) findViewById(R.id.text_title);

        collectImage = (ImageView) findViewById(R.id.collect_image);
        // Each fragment is created once and reused for the life of the activity. Only the goods
        // and details fragments report scrolling and "next" back to this activity.
        goodsFragment = new MallGoodsFragment();
        goodsFragment.setOnScrollListener(this);
        detailsFragment = new MallGoodsDetailsFragment();
        detailsFragment.setOnScrollListener(this);
        commentFragment = new MallGoodsCommentFragment();

        TextView textMessage = (TextView) findViewById(R.id.message);
        int count = ToolsUser.getMessageNum();
        textMessage.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        // Shows up to two digits and caps the rest. For example, 5 shows "5", 150 shows "99+", and
        // 0 shows an empty, invisible badge. A negative count is visible but has empty text.
        textMessage.setText(count > 0 ? count > 99 ? "99+" : "" + count : "");

        // Mode 3 and other values keep both the sell and gift buttons.
        if (1 == mode) {
            findViewById(R.id.btn_sell).setVisibility(View.GONE);
        } else if (2 == mode) {
            findViewById(R.id.btn_songli).setVisibility(View.GONE);
            goodsFragment.IsSource();
        }

        // TextUtils.equals tolerates a null type, which falls to the visible branch.
        if (TextUtils.equals(mType,"pack")){
            mBottomLayout.setVisibility(View.GONE);
            mBtnSpcart.setVisibility(View.GONE);
            mBtnShare.setVisibility(View.GONE);
            mRlMore.setVisibility(View.GONE);
        }else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBtnSpcart.setVisibility(View.VISIBLE);
            mBtnShare.setVisibility(View.VISIBLE);
            mRlMore.setVisibility(View.VISIBLE);
        }
    }

    private InfoMallGoodsInfo infoGoods;

    private String goodsId;
    private String option;
    private Context context;

    /**
     * Request code 34 is shared by the buy, gift and sell dialogs, so the result code alone tells
     * them apart. 77 returns the chosen quantity (default 1), the spec combination and an optional
     * hint. 66 resets the quantity to 1. 38 sets the listing state to -1. 39 takes the listing
     * state from isSell, with -1 as the default. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34) {
            if (resultCode == 77) {
                infoGoods.setNumChoice(data.getIntExtra("numChoice", 1));
                infoGoods.setStrCombine(data.getStringExtra("strCombine"));
                String buyHint = data.getStringExtra("buyHint");
                // An empty hint leaves the previous one in place on both infoGoods and the goods
                // fragment.
                if (!TextUtils.isEmpty(buyHint)) {
                    infoGoods.setBuyHint(buyHint);
                    goodsFragment.setBuyHint(buyHint);
                }
            } else if (resultCode == 66) {
                infoGoods.setNumChoice(1);
            } else if (resultCode == 38) {
                infoGoods.setGoods_grounding(-1);
            } else if (resultCode == 39) {
                infoGoods.setGoods_grounding(data.getIntExtra("isSell", -1));
            }
        }
    }

    /**
     * Every action needs the loaded product, so while infoGoods is null (still loading or load
     * failed) any click only shows a toast.
     */
    public void onClick(View v) {
        if (infoGoods == null) {
            ToolsToast.showToast("数据出错！请返回重试");
        } else {
            switch (v.getId()) {
                case R.id.comment: showComment(); break;    // 评论列表
                case R.id.foot: showDetails(); break;       // 图文详情
                // 1 selects goods follow; the shop follow below uses 3. toCollect picks the target
                // id and endpoint from this number.
                case R.id.btn_collect: toCollect(1); break; // 收藏商品
                case R.id.btn_shop: case R.id.shop_btn1: // 前往店铺
                    toShop();
                    break;
                case R.id.text_buy: case R.id.btn_buy:
                    toBuy();
                    break;
                case R.id.btn_spcart: // 去购物车
                    startActivity(new Intent(context, MallSpcartActivity.class));
                    break;
                case R.id.shop_collect: // 关注店铺
                    toCollect(3);
                    break;
                case R.id.btn_sell: // 我要卖
                    toSell();
                    break;
                case R.id.shop_btn0: // 全部商品
                    startActivity(new Intent(context, MallStoreAllActivity.class)
                            .putExtra("storeId", infoGoods.getDbgd_seller_id()));
                    break;
                case R.id.btn_songli: // 我要送礼
                    toSongli();
                    break;
                case R.id.btn_kf:
                    // The supplier phone is preferred. The company QQ is used only when no phone
                    // number is given.
                    if(!TextUtils.isEmpty(infoGoods.getSupplier_phone())){
                        Tools.toPhoneAddTel(context,infoGoods.getSupplier_phone());
                    }else {
                        Tools.toQQAddWpa(context, infoGoods.getCompany_qq());
                    }
                    break;
                case R.id.service_layout:
                    toService();
                    break;
                case R.id.btn_share:
                    // Shares the product URL, name and thumbnail with a fixed promotional message.
                    Tools.toShareActivity(infoGoods.getShare_url(),
                            context,
                            infoGoods.getDbgd_name(),
                            "我发现了好东西,不说出来感觉对不起你!",
                            infoGoods.getDbgd_tbimage()
                    );
            }
        }

    }

    /**
     * Does nothing when the product lists no services. Otherwise it passes the list on to the
     * service screen, which slides in from the bottom.
     */
    private void toService() {
        if (!infoGoods.getServer().isEmpty()) {
            Intent intent = new Intent(context, MallGoodsServiceActivity.class);
            intent.putParcelableArrayListExtra("service", infoGoods.getServer());
            startActivity(intent);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * Toggles a follow. Type 3 targets the seller, and any other type targets the goods. The
     * current follow state decides the endpoint: follow when not followed, follow_del when
     * followed. On success the stored state and the icon are flipped. isCollect is captured before
     * the request, so the flip is based on the state at click time, not at response time.
     */
    private void toCollect(final int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ftype", "" + type);
        // For example, type 3 sends the seller id with ftype "3", and type 1 sends the goods id
        // with ftype "1".
        map.put("fid", (3 == type) ? infoGoods.getDbgd_seller_id() : infoGoods.getDbgd_id());
        String path = "http://app.mall.example/index.php/rrg/mall/follow";
        final boolean isCollect = (3 == type) ? infoGoods.getStore_is_follow() : infoGoods.getIs_follow();
        if (isCollect) path = "http://app.mall.example/index.php/rrg/mall/follow_del";

        new ToolsHttp(context, path)
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            if (3 == type) { //收藏店铺
                                infoGoods.setStore_is_follow(!isCollect);
                                goodsFragment.setCollectShop(!isCollect);
                            } else { //收藏商品
                                infoGoods.setIsFollow(!isCollect);
                                // isCollect was true, so the follow was just removed and the off
                                // icon is shown; otherwise the on icon is shown.
                                if (isCollect) {
                                    collectImage.setImageResource(R.drawable.commodity_collect_off);
                                } else {
                                    collectImage.setImageResource(R.drawable.commodity_collect_on);
                                }
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * In mode 2 the seller id is parsed with Integer.valueOf, which throws NumberFormatException
     * on a non-numeric id. Other modes pass the string unchanged to Tools.toShop.
     */
    private void toShop() { //转到平台店铺或供应链店铺
        String sellerId = infoGoods.getDbgd_seller_id();
        if (2 == mode) { //供应链
            startActivity(new Intent(context, SupplyShopActivity.class).putExtra("shopId", Integer.valueOf(sellerId)));
        } else { //普通
            Tools.toShop(context, sellerId);
        }
    }

    /**
     * A stock below 1 stops the gift flow with a toast. Otherwise it opens the gift dialog with
     * specs, SKUs, price and stock. It also passes the last chosen quantity, hint and combination
     * so the dialog reopens in the same state. Unlike toBuy it also sends the product name.
     */
    private void toSongli() {
        int num = infoGoods.getDbgd_num();
        if (num < 1) {
            ToolsToast.showToast("抱歉！商品库存不足，暂时无法赠送。");
        }else {
            Intent intent = new Intent(context, MallCommodityBuyDialog2.class);
            intent.putParcelableArrayListExtra("sort", infoGoods.getSpec_text());
            intent.putParcelableArrayListExtra("combine", infoGoods.getSku());
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("name", infoGoods.getDbgd_name());
            intent.putExtra("thumbnail", infoGoods.getDbgd_tbimage());
            intent.putExtra("price", infoGoods.getDbgd_price());
            intent.putExtra("inventory", num);
            intent.putExtra("numChoice", infoGoods.getNumChoice());
            intent.putExtra("buyHint", infoGoods.getBuyHint());
            intent.putExtra("strCombine", infoGoods.getStrCombine());
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * A user without a store id either sees the upgrade hint, when their group is below 2, or is
     * sent to create a store. A store owner gets the sell dialog with the current listing state.
     * The reply updates that state through codes 38 and 39 in onActivityResult.
     */
    private void toSell() {
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) { //没有店铺
            if (ToolsUser.getUserGroup() < 2) {
                showHintDialog();
            } else { //转去创建店铺
                startActivity(new Intent(context, IndexStoreCreatActivity.class));
            }
        } else {
            Intent intent = new Intent(context, MallCommoditySellDialog.class);
            intent.putExtra("isSell", infoGoods.getGoods_grounding());
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("commodityName", infoGoods.getDbgd_name());
            intent.putExtra("shareUrl", infoGoods.getShare_url());
            intent.putExtra("commodityThumbnail", infoGoods.getDbgd_tbimage());
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * Same stock check and extras as toSongli, minus the name, but it opens the regular buy
     * dialog. The chosen quantity and combination come back through result code 77.
     */
    private void toBuy() {
        int num = infoGoods.getDbgd_num();
        if (num < 1) {
            ToolsToast.showToast("抱歉！商品库存不足，暂时无法购买。");
        }else {
            Intent intent = new Intent(context, MallCommodityBuyDialog.class);
            intent.putParcelableArrayListExtra("sort", infoGoods.getSpec_text());
            intent.putParcelableArrayListExtra("combine", infoGoods.getSku());
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("thumbnail", infoGoods.getDbgd_tbimage());
            intent.putExtra("price", infoGoods.getDbgd_price());
            intent.putExtra("inventory", num);
            intent.putExtra("numChoice", infoGoods.getNumChoice());
            intent.putExtra("buyHint", infoGoods.getBuyHint());
            intent.putExtra("strCombine", infoGoods.getStrCombine());
            startActivityForResult(intent, 34);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    /**
     * The dialog is shown before its window is styled, so that setContentView replaces the default
     * content of an already created window. btn0 only closes it. btn1 opens recharge details with
     * 2 and then closes it.
     */
    private void showHintDialog() {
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
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    /**
     * Sets the title background fully opaque, adds the comment fragment on first use, and hides
     * the goods fragment under it.
     */
    private void showComment() {
        textTitle.setText("评论列表");
        setAlpha(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!commentFragment.isAdded()) transaction.add(R.id.frame, commentFragment);
        transaction.hide(goodsFragment);
        transaction.show(commentFragment).commit();
    }

    /**
     * Same pattern as showComment, but for the image-text details fragment.
     */
    private void showDetails() {
        textTitle.setText("图文详情");
        setAlpha(1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!detailsFragment.isAdded()) transaction.add(R.id.frame, detailsFragment);
        transaction.hide(goodsFragment);
        transaction.show(detailsFragment).commit();
    }

    /**
     * Restores the title alpha saved from the last goods scroll, not a fixed value. Only one of
     * details or comments is hidden, whichever is visible. Details is checked first.
     */
    private void showGoods() {
        textTitle.setText("");
        setAlpha(mAlpha);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (detailsFragment.isVisible()) {
            transaction.hide(detailsFragment);
        } else if (commentFragment.isVisible()) {
            transaction.hide(commentFragment);
        }
        transaction.show(goodsFragment).commit();
    }

    /**
     * Starts at 0, so the title background stays transparent over the goods view until the first
     * scroll report.
     */
    private float mAlpha = 0;
    private void setAlpha(float alpha) {
        titleBg.setAlpha(alpha);

    }

    /**
     * While a details or comment page is over the goods view, the back button returns to the goods
     * view instead of closing. In mode 3 closing runs the reverse shared transition.
     */
    @Override
    public void btnFinish(View v) {
        if (goodsFragment.isAdded() && !goodsFragment.isVisible()) {
            showGoods();
        } else {
            if (3 == mode) {
                ActivityCompat.finishAfterTransition(this);
            } else {
                super.btnFinish(v);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as btnFinish, but without the transition exit for mode 3.
        if (goodsFragment.isAdded() && !goodsFragment.isVisible()) {
            showGoods();
        } else {
            super.onBackPressed();
        }
    }

//------------监听------------

    @Override
    public void onNext(Fragment fragment) {
        // The goods fragment asking for its next page opens the details. A request from any other
        // fragment returns to the goods view.
        if (fragment == goodsFragment) {
            showDetails();
        } else {
            showGoods();
        }
    }

    @Override
    public void onScroll(float alpha) {
        // Scroll values are taken only while the goods view is on top, or before it has been
        // added. Scrolling inside the details page therefore never changes the saved alpha that
        // showGoods restores.
        if (!goodsFragment.isAdded() || goodsFragment.isVisible()) {
            mAlpha = alpha;
            setAlpha(alpha);
        }
    }

}
