/*
 * Shows the signed-in user's online store dashboard (name, logo, notice, total and monthly income,
 * order count and visitor count) with shortcuts to the store management screens. Create first
 * checks the user group and store id. Users below group 2, or without a store id, get a gate
 * dialog and a flag that blocks every shortcut; all other users start the presenter request. The
 * presenter answers through the StoreStoreLeadView callbacks, which show loading, report errors
 * and fill the views. The Set* callbacks also save the share url, title and description used by
 * preview, sharing and the QR code. Pull-to-refresh, the network-error retry and returning from
 * store creation all repeat the same request.
 */
package com.velnemex.activity.store.View.StoreLead;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexShopCommodityActivity;
import com.velnemex.activity.index.IndexShopDecorateActivity;
import com.velnemex.activity.index.IndexShopSettingActivity;
import com.velnemex.activity.index.IndexStoreCreatActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.shop.ShopOrderManagementActivity;
import com.velnemex.activity.store.Presenter.StoreBasePresenter;
import com.velnemex.activity.store.View.CallView.StoreBaseView;
import com.velnemex.activity.store.View.SourceIndex.SourceIndexActivity;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.IndexRechargeActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;
import com.wsm.view.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：店铺
 */
public class StoreFragment extends BaseFragment implements StoreBaseView.StoreStoreLeadView {

    /**
     * Set from getActivity in Create and used for every dialog, toast target and intent built
     * here.
     */
    private Context context;
    /**
     * Root view kept across onCreateView calls; once it exists, the same view is returned and
     * neither Create nor CreateView runs again.
     */
    private View inflate;
    private StoreBasePresenter.StoreStoreLeadPresenter storeStoreLeadP;
    private ImageView logo;
    private TextView name, notice;
    private TextView ShowTitleText, month, income, oeder, num;
    private SwipeRefreshLayout swipe;
    private ProgressDialog prog;
    /**
     * Gate flags: isAoo marks a user below group 2 and noStore a user with an empty store id. At
     * most one is set by Create, and Click checks isAoo first.
     */
    private boolean isAoo;
    private boolean noStore;
    /**
     * Filled by SetShare, SetShareTitle and SetShareDes from presenter results; share stays null
     * until a load delivers it, which the share and QR-code clicks check.
     */
    private String share, share_title, share_des;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_store, container, false);
            // Create runs before CreateView, so a gate dialog may be shown, or the presenter
            // request started, before the views are found and the click listeners are set.
            Create();
            CreateView();
        }
        return inflate;
    }

    private void Create() {
        context = getActivity();
        storeStoreLeadP = new StoreBasePresenter.StoreStoreLeadPresenter(this);
        // A group below 2, for example 1, blocks the store entirely; a group of 2 or more still
        // needs a non-empty store id before data is requested.
        if (ToolsUser.getUserGroup() < 2) {
            isAoo = true;
            showHintDialog();
        } else if (TextUtils.isEmpty(ToolsUser.getStoreId())) {
            noStore = true;
            showCreateStoreDialog();
        } else {
            storeStoreLeadP.PostStoreStoreLead();
        }
    }

    private void CreateView() {
        ShowTitleText = (TextView) inflate.findViewById(R.id.title_text);
        month = (TextView) inflate.findViewById(R.id.text_store_income_month);
        income = (TextView) inflate.findViewById(R.id.text_store_income);
        oeder = (TextView) inflate.findViewById(R.id.text_store_order_nums);
        num = (TextView) inflate.findViewById(R.id.text_store_vistor_num);
        swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);

        inflate.findViewById(R.id.title_btn0).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_income).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_spgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_ddgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_shgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_dpzs).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_fxdp).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_dpewm).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_shgl).setOnClickListener(Click);
        inflate.findViewById(R.id.layout_store_hysc).setOnClickListener(Click);
        inflate.findViewById(R.id.preview).setOnClickListener(Click);
        inflate.findViewById(R.id.image_store_kdzn).setOnClickListener(Click);

        logo = (ImageView) inflate.findViewById(R.id.text_store_logo);
        name = (TextView) inflate.findViewById(R.id.text_store_name);
        notice = (TextView) inflate.findViewById(R.id.text_store_notice);

        // A pull repeats the same request; DisMiss is what turns the refresh indicator off again.
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                storeStoreLeadP.PostStoreStoreLead();
            }
        });
        ShowTitleText.setText("线上店铺");
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The gate flags are set in Create (noStore is lifted when a store is created from here).
            // While either one is set, every click target shows the gate dialog instead of its own action.
            if (isAoo) {
                showHintDialog();
            } else if (noStore) {
                showCreateStoreDialog();
            } else {
                switch (v.getId()) {
                    case R.id.preview://店铺预览

                        Tools.toWebActivity(context, "店铺预览", share);
                        break;
                    case R.id.title_btn0://设置
                        // Request code 66 is not one onActivityResult checks, so returning from
                        // settings leaves the shown data as it was until a refresh.
                        startActivityForResult(new Intent(context, IndexShopSettingActivity.class), 66);
                        break;
                    case R.id.layout_store_income://收益详情
                        Tools.toActicity(context, IncomeActivity3.class);
                        break;
                    case R.id.layout_store_spgl://商品管理
                        Intent intent = new Intent();
                        intent.putExtra("shareUrl", share);
                        intent.setClass(context, IndexShopCommodityActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.layout_store_ddgl://订单管理
                        Tools.toActivity(context, ShopOrderManagementActivity.class);
                        break;
                    // After-sales management opens the same order management screen as the order
                    // management entry.
                    case R.id.layout_store_shgl://售后管理
                        Tools.toActivity(context, ShopOrderManagementActivity.class);
                        break;
                    case R.id.layout_store_dpzs://店铺装修
                        Tools.toActivity(context, IndexShopDecorateActivity.class);
                        break;
                    case R.id.layout_store_fxdp://分享店铺
                        // An empty share link means store data has not arrived yet. This case
                        // reports it and requests the data again, while the QR-code case below
                        // only reports it.
                        if (TextUtils.isEmpty(share)) {
                            ToolsToast.showLongToast("分享链接出错！请重试");
                            storeStoreLeadP.PostStoreStoreLead();
                            break;
                        }
                        Tools.toShareActivity(share, context, share_title, share_des, ToolsUser.getStoreLogo());
                        break;
                    case R.id.layout_store_dpewm://店铺二维码
                        if (TextUtils.isEmpty(share)) {
                            ToolsToast.showLongToast("分享链接出错！请重试");
                            break;
                        }
                        showCodeDialog();//店铺二维码
                        break;
                    case R.id.layout_store_hysc://货源筛选
                        Tools.toActicity(context, SourceIndexActivity.class);
                        break;
                    case R.id.image_store_kdzn:
                        ToolsToast.showLongToast("开发中...");

                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 is the request code that showCreateStoreDialog uses. Result 23 from the
        // store-creation screen lifts the noStore gate and loads the dashboard for the first time.
        if (requestCode == 77 && resultCode == 23) {
            //创建店铺返回
            noStore = false;
            storeStoreLeadP.PostStoreStoreLead();
        }
    }

    /**
     * 功能：没有权限
     */
    private void showHintDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是金牌店长，无法使用此功能，请前往升级成为金牌店长，享受更多特权！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往充值升级
                Intent intent = new Intent(context, IndexRechargeActivity.class);
                intent.putExtra("type", 2);
                // Started under request code 12, which onActivityResult does not check, so isAoo
                // stays set while this fragment's view lives.
                startActivityForResult(intent, 12);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 功能：申请开通自己的店铺
     */
    private void showCreateStoreDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还未创建自己的店铺！请点击申请");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, IndexStoreCreatActivity.class), 77);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 功能：显示二维码Dialog
     */
    private void showCodeDialog() {
        // The QR code encodes the share link in a square whose side comes from the d180 dimension
        // in pixels. If encoding throws WriterException, only a toast appears and the dialog is
        // never shown.
        Dialog dialog = null;
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView imageView = new ImageView(context);
            int d180 = (int) getResources().getDimension(com.velnemex.base.R.dimen.d180);
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(share, d180);
            imageView.setImageBitmap(qrCodeBitmap);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(d180, d180);
            dialog.setContentView(imageView, layoutParams);
            dialog.show();
        } catch (WriterException e) {
            com.velnemex.all.wannoo.ToolsToast.showToast("二维码生成失败,请稍后重试!");
        }
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Each call creates a new ProgressDialog and keeps only the latest in prog, which DisMiss
        // then dismisses.
        prog = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        // The dialog's button repeats the store request, the same one that refresh and store
        // creation send.
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                storeStoreLeadP.PostStoreStoreLead();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        // Closes the loading dialog and also stops any pull-to-refresh animation, so a single
        // callback ends both ways a request is shown as running.
        prog.dismiss();
        swipe.setRefreshing(false);
    }

    @Override
    public Map<String, String> getStoreStoreLeadParams() {
        // The store request sends only the user token.
        HashMap<String, String> Params = new HashMap<>();
        Params.put("token", ToolsUser.getUserToken());
        return Params;
    }

    @Override
    public void SetName(String name) {
        this.name.setText(name);
    }

    @Override
    public void SetLogo(String logo) {
        ToolsImage.loaderUser(context, logo, this.logo);
    }

    @Override
    public void SetNotice(String notice) {
        this.notice.setText(notice);
    }

    @Override
    public void SetIncome(String income) {
        this.income.setText(income);
    }

    @Override
    public void SetIncomeMonth(String income_month) {
        this.month.setText(income_month);
    }

    @Override
    public void SetOrderNums(String order_num) {
        this.oeder.setText(order_num);
    }

    @Override
    public void SetVistorNum(String today) {
        this.num.setText(today);
    }

    @Override
    public void SetShare(String share) {
        // Saved rather than displayed; preview, product management, sharing and the QR code all
        // read it on click.
        this.share = share;
    }

    @Override
    public void SetShareTitle(String share_title) {
        this.share_title = share_title;
    }

    @Override
    public void SetShareDes(String share_des) {
        this.share_des = share_des;
    }
}
