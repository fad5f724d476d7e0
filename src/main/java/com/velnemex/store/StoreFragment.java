/*
 * Shows a member's own shop: the store's name, logo and notice, its income and visit figures, and
 * buttons that open shop tools, preview, share or a QR code. The root view is inflated once and
 * kept, so onCreateView, initView and the first load run once per instance. initData posts to the
 * store endpoint and fills the views, the cached user fields and the share fields that preview,
 * share and QR depend on. Every click passes through isNoneStore first, so a user without a store
 * id is sent to upgrade or create a store instead. After each successful load a timestamp goes to
 * the listener so a parent can throttle reloads.
 */
package com.velnemex.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.Index1SupplyActivity;
import com.velnemex.activity.index.IndexShopActivity;
import com.velnemex.activity.index.IndexShopCommodityActivity;
import com.velnemex.activity.index.IndexShopDecorateActivity;
import com.velnemex.activity.index.IndexShopSettingActivity;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.shop.ShopClientManagementActivity;
import com.velnemex.activity.shop.ShopOrderManagementActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.income.IncomeActivity2;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.rrgl.R;
import com.velnemex.store.listener.OnDataChangeListener;
import com.wsm.view.EncodingHandler;

import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 会员店铺或者创建店铺
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the parent before the view is created; when true, onCreateView checks for a store and
     * loads data at once.
     */
    private boolean isFirst;

    public void setFirst(boolean first) {
        isFirst = first;
    }

    private Context context;
    private View inflate;

    private TextView textMoney;
    private TextView textMoney0;
    private TextView textMoney1;
    private TextView textMoney2;

    /**
     * Filled only by a successful initData; while empty, preview, share and QR show an error and
     * trigger a new load.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDes;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // Reuses the cached view on later calls so the pager does not inflate and wire the page
        // again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_store, container, false);

            initView();

            Log.e("会员店铺", "onCreateView()___");

            if (isFirst) {
                // Runs the no-store check against the root view, so a user without a store id is
                // prompted as soon as the page opens.
                onClick(inflate);
                initData();
            }
        }

        return inflate;
    }

    /**
     * Public entry used by the parent pager to reload when this page is selected after its data
     * has gone stale.
     */
    public void refreshData() {
        initData();
    }

    // 获取数据
    private void initData() {

        // Without a store id there is nothing to fetch, so only the pull-to-refresh spinner is
        // stopped.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            mSwipe.setRefreshing(false);
        } else {
            ToolsHttp toolsHttp = new ToolsHttp(context, "https://app.store-demo.example/index.php/rrg/store/store_lead");
            // The progress dialog is turned off because the SwipeRefreshLayout spinner, toggled in
            // onBefore and onAfter, shows the loading state.
            toolsHttp.setIsProgress(false).start(new ToolsHttpCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    mSwipe.setRefreshing(true);
                }

                @Override
                public void onAfter(int id) {
                    mSwipe.setRefreshing(false);
                }

                @Override
                public void onJsonData(String jsonString, String message) {
                    super.onJsonData(jsonString, message);

                    try {
                        JSONObject json = new JSONObject(jsonString);

                        // 保存店铺名
                        String storeName = ToolsText.getText(json.optString("store_name"));
                        // Name, logo and notice touch the view and the cache only when the server
                        // value is non-empty and differs from the cached one; initView already
                        // showed the cached values, so an unchanged value needs no redraw.
                        if (!TextUtils.isEmpty(storeName)) {
                            String name = ToolsUser.getStoreName();
                            if (TextUtils.isEmpty(name) || !TextUtils.equals(name, storeName)) {
                                textName.setText(storeName);
                                ToolsUser.saveStoreName(storeName);
                            }
                        }

                        //保存logo
                        String logo = ToolsText.getText(json.optString("store_tbimage"));
                        if (!TextUtils.isEmpty(logo)) {
                            String logoUrl = ToolsUser.getStoreLogo();
                            if (TextUtils.isEmpty(logoUrl) || !TextUtils.equals(logoUrl, logo)) {
                                ToolsImage.loaderUser(context, logo, image);
                                ToolsUser.saveStoreLogo(logo);
                            }
                        }

                        //店铺公告
                        String notice = ToolsText.getText(json.optString("store_notice"));
                        if (!TextUtils.isEmpty(notice)) {
                            String note = ToolsUser.getStoreNotice();
                            if (TextUtils.isEmpty(note) || !TextUtils.equals(note, notice)) {
                                textNotice.setText(notice);
                                ToolsUser.saveStoreNotice(notice);
                            }
                        }

                        //累计收益
                        String money = ToolsText.getMoneyNoSymbol(json.optString("store_income"));
                        textMoney.setText(money);

                        //本月收益
                        money = ToolsText.getText(json.optString("income_month"));
                        textMoney0.setText(money);

                        //订单数
                        money = ToolsText.getText(json.optString("order_nums"));
                        textMoney1.setText(money);

                        // 到访数
                        money = ToolsText.getText(json.optString("vistor_num"));
                        textMoney2.setText(money);

                        shareUrl = ToolsText.getText(json.optString("share"));
                        shareTitle = ToolsText.getText(json.optString("share_title"));
                        shareDes = ToolsText.getText(json.optString("share_des"));

                        // Tells the parent when this page last loaded; StoreFragment0 stores it
                        // and skips reloads within an hour of it.
                        if (mListener != null) {
                            mListener.onTimeChange(StoreFragment.this, Calendar.getInstance().getTimeInMillis());
                        }

                    } catch (Exception e) {
                        // Any JSON parse error or missing view reference is passed to the shared
                        // error handler instead of crashing the callback.
                        onJsonError(e);
                    }
                }
            });
        }
    }

    // 以下界面
    private SwipeRefreshLayout mSwipe;

    private TextView textName;
    private TextView textNotice;

    private ImageView image;

    private void initView() {

        mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.theme);
        // Pull-to-refresh reloads the same way as the first load.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        //详情
        inflate.findViewById(R.id.money_btn).setOnClickListener(this);

        //收益金额
        textMoney = inflate.findViewById(R.id.money);
        //本月收益
        textMoney0 = inflate.findViewById(R.id.money0);
        //订单数
        textMoney1 = inflate.findViewById(R.id.money1);
        //到访数
        textMoney2 = inflate.findViewById(R.id.money2);

        //消息
        inflate.findViewById(R.id.message).setOnClickListener(this);

        //店铺logo
        image = inflate.findViewById(R.id.image);
        //店铺名
        textName = inflate.findViewById(R.id.name);
        //轮播公告
        textNotice = inflate.findViewById(R.id.notice);

        //预览
        inflate.findViewById(R.id.preview).setOnClickListener(this);
        //货源市场
        inflate.findViewById(R.id.add).setOnClickListener(this);

        //我的名片
        inflate.findViewById(R.id.item00).setOnClickListener(this);
        //商品库
        inflate.findViewById(R.id.item01).setOnClickListener(this);
        //订单管理
        inflate.findViewById(R.id.item02).setOnClickListener(this);
        //客户管理
        inflate.findViewById(R.id.item03).setOnClickListener(this);
        //店铺装修
        inflate.findViewById(R.id.item10).setOnClickListener(this);
        //分享
        inflate.findViewById(R.id.item11).setOnClickListener(this);

        //加载店铺信息
        if (!TextUtils.isEmpty(ToolsUser.getStoreId())) {
            //logo
            String logo = ToolsUser.getStoreLogo();
            ToolsImage.loaderUser(context, logo, image);
            //店铺名
            String store = ToolsUser.getStoreName();
            if (!TextUtils.isEmpty(store)) {
                textName.setText(store);
            }
            //公告
            String note = ToolsUser.getStoreNotice();
            if (!TextUtils.isEmpty(note)) {
                textNotice.setText(note);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 counts as success; any other result leaves the screen unchanged.
        if (resultCode == 23) {
            // 77 returns from store creation, 66 from settings or messages after the cached logo
            // and name may have changed, and 12 from buying the manager authorization in
            // showHintDialog.
            if (requestCode == 77) {
                //创建店铺返回
                initData();
            } else if (requestCode == 66) {
                //修改资料回传
                //logo
                String logo = ToolsUser.getStoreLogo();
                //店铺名
                String store = ToolsUser.getStoreName();

                ToolsImage.loaderUser(context, logo, image);
                textName.setText(store);
            } else if (requestCode == 12) {
                //购买店长授权后
                toCreateStore();       //申请店铺
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including title buttons forwarded by the parent and popup items, is blocked
        // here while the user has no store id.
        if (isNoneStore(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.message:
                //消息
                Intent msgIntent = new Intent(context, IndexShopActivity.class);
                startActivityForResult(msgIntent, 66);
                break;
            case R.id.money_btn: {
                //详情(进入收益)
                startActivity(new Intent(context, IncomeActivity2.class).putExtra("showIndex", 2));
            }
            break;
            // The title buttons are not wired in initView; StoreFragment0 forwards their clicks
            // here through its titleClick listener.
            case R.id.title_btn0: {
                //左上角按钮(店铺设置)
                startActivityForResult(new Intent(context, IndexShopSettingActivity.class), 66);
            }
            break;
            case R.id.title_btn1: {
                //右上角按钮(更多)
                showMore(v);
            }
            break;
            case R.id.preview: {
                //预览
                if (TextUtils.isEmpty(shareUrl)) {
                    // Shows the error and reloads, so a later tap can succeed once shareUrl
                    // arrives.
                    showSnackbar(inflate, "预览地址出错！请重试");
                    initData();
                } else {
                    Tools.toWebActivity(context, "店铺预览", shareUrl);
                }
            }
            break;
            case R.id.add: {
                //货源市场
                Tools.toActivity(context, Index1SupplyActivity.class);
            }
            break;
            case R.id.item00: {
                //我的名片
                Tools.toWebActivity(context, "我的名片", "-2");
            }
            break;
            case R.id.item01: {
                //商品库
                Intent intent = new Intent();
                intent.putExtra("shareUrl", shareUrl);
                intent.setClass(context, IndexShopCommodityActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.item02:
                //订单管理
                Tools.toActivity(context, ShopOrderManagementActivity.class);
                break;
            case R.id.item03:
                //客户管理
                Tools.toActivity(context, ShopClientManagementActivity.class);
                break;
            case R.id.item10:
                //店铺装修
                Tools.toActivity(context, IndexShopDecorateActivity.class);
                break;
            // Has no break on purpose: after closing the popup, control falls into the share
            // branch below; adding a break would stop the share.
            case R.id.item0:
                //弹出的更多,关闭后继续分享
                popMore.dismiss();
            case R.id.item11:
                //分享
                if (TextUtils.isEmpty(shareUrl)) {
                    showSnackbar(inflate, "分享链接出错！请重试");
                    initData();
                } else {
                    Tools.toShareActivity(shareUrl, context, shareTitle, shareDes, ToolsUser.getStoreLogo());
                }
                break;
            case R.id.item1:
                //弹出的更多
                popMore.dismiss();
                Tools.toActivity(context, IndexShopDecorateActivity.class);
                break;
            case R.id.item2:
                //弹出的更多
                popMore.dismiss();
                if (TextUtils.isEmpty(shareUrl)) {
                    showSnackbar(inflate, "分享链接出错！请重试");
                    initData();
                } else {
                    showCodeDialog();
                }
                break;
            case R.id.item3:
                //弹出的更多
                popMore.dismiss();
                if (TextUtils.isEmpty(shareUrl)) {
                    showSnackbar(inflate, "预览地址出错！请重试");
                    initData();
                } else {
                    Tools.toWebActivity(context, "店铺预览", shareUrl);
                }
                break;
        }
    }

    // 判断是否还没有店铺
    private boolean isNoneStore(View v) {
        // Returns true when the click was consumed by a dialog. The income detail button is the
        // one exception and stays usable without a store.
        if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            //收益详情不需要店铺
            if (v.getId() == R.id.money_btn) {
                return false;
            }

            int group = ToolsUser.getUserGroup();
            // Groups below 2 must first upgrade, so group 1 gets the upgrade prompt; group 2 or
            // higher can create a store directly.
            if (group < 2) {
                showHintDialog();
            } else {
                showCreateStoreDialog();
            }
            return true;
        }
        return false;
    }

    // 弹出消息框
    private void showHintDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 12 with result 23 leads onActivityResult to open store creation, so
                // upgrading continues straight into creating the store.
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    // 弹出消息框
    private void showCreateStoreDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateStore();
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    // 以下更多按钮
    private PopupWindow popMore;

    //更多
    private void showMore(View view) {

        // The popup is built once and reused. Its four items route back into onClick, where item0
        // to item3 dismiss it first.
        if (popMore == null) {
            View popView = LayoutInflater.from(context).inflate(R.layout.pop_store, null);

            popMore = new PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            popMore.setAnimationStyle(R.style.popByRightAndTop);
            popMore.setContentView(popView);
            // Focusable and outside-touchable with a background set, so a touch outside the popup
            // or the back key closes it.
            popMore.setFocusable(true);
            popMore.setOutsideTouchable(true);
            popMore.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.transparent));

            popView.findViewById(R.id.item0).setOnClickListener(this);
            popView.findViewById(R.id.item1).setOnClickListener(this);
            popView.findViewById(R.id.item2).setOnClickListener(this);
            popView.findViewById(R.id.item3).setOnClickListener(this);
        }

        popMore.showAsDropDown(view);
    }

    // 二维码
    private void showCodeDialog() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ImageView image = new ImageView(context);

            // getDimension returns pixels, and the same size is used for both the QR bitmap and
            // the dialog's content, so the code fills the dialog as a square.
            int size = (int) this.getResources().getDimension(R.dimen.d180);

            Bitmap bm = EncodingHandler.createQRCode(shareUrl, size);
            image.setImageBitmap(bm);

            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(size, size);

            dialog.setContentView(image, params);
            dialog.show();

        } catch (WriterException e) {
            ToolsToast.showToast("二维码生成失败,请稍后重试!");
        }
    }

    // 创建店铺
    private void toCreateStore() {
        // Request 77 is handled in onActivityResult, which reloads the store data after the
        // created store comes back.
        Intent intent = new Intent(context, IndexStoreCreatActivity.class);
        startActivityForResult(intent, 77);
    }

    /**
     * Set by the parent pager to receive the time of each successful load.
     */
    private OnDataChangeListener mListener;

    public void setOnChangeListener(OnDataChangeListener listener) {
        mListener = listener;
    }

}
