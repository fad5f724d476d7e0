/*
 * Shows the merchant dashboard: it checks the user's real-name and bank-card certification,
 * queries the customer index endpoint and turns the response code into businessMode. businessMode
 * decides what onClick does. Only in mode 9 do taps open the feature screens. In any other mode a
 * tap either reloads the data or opens a dialog that leads to certification, store enrollment or
 * the audit screen. A successful load also fills storeUrl and shareMessgae for the preview button
 * and animates the sales total. Any screen started for result causes a reload when it returns
 * result code 23.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.rrgl.R;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment2 extends BaseFragment implements View.OnClickListener {

    private Context context;

    private View inflate;
    private SwipeRefreshLayout mSwipe;
    private RiseNumberTextView textIncome;

    /**
     * Starts at 0, so a tap before any response only reloads. Later it becomes 1 (certification
     * needed), 2 (not enrolled), 3 (enrollment not submitted), 4 (under audit) or 9 (store data
     * loaded).
     */
    private int businessMode;
    /**
     * Dialog text for modes 3 and 4. In mode 4 it holds the server's info object as a JSON string,
     * which showMessageDialog parses again.
     */
    private String businessHint = "数据错误！请下拉重新加载";
    /**
     * JSON with shareUrl, shareTitle, shareDesc and shareImage, built on a successful load and
     * checked for emptiness before preview.
     */
    private String shareMessgae;
    /**
     * Preview page address; it stays null until the first code 0 response.
     */
    private String storeUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The inflated view is kept across onCreateView calls, so views and data are set up only
        // once. After that, data reloads through pull-to-refresh, a tap in mode 0 or a result 23.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_business_fragment2, container, false);
            initView();
            initData();
        }

        return inflate;
    }

    private void initView() {
        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        textIncome = (RiseNumberTextView) inflate.findViewById(R.id.text_money);
        textIncome.setTextColor(0xDDFFFFFF);

        if (!Tools.isPackageLakala()) {//非拉卡拉包名时显示返回按钮
            View btnFinish = inflate.findViewById(R.id.btn_finish);
            btnFinish.setVisibility(View.VISIBLE);
            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            });
        }

        inflate.findViewById(R.id.btn_message).setOnClickListener(this);
        inflate.findViewById(R.id.btn_money).setOnClickListener(this);
        inflate.findViewById(R.id.btn_preview).setOnClickListener(this);

        inflate.findViewById(R.id.item00).setOnClickListener(this);
        inflate.findViewById(R.id.item01).setOnClickListener(this);
        inflate.findViewById(R.id.item02).setOnClickListener(this);
        inflate.findViewById(R.id.item03).setOnClickListener(this);

        inflate.findViewById(R.id.item10).setOnClickListener(this);
        inflate.findViewById(R.id.item11).setOnClickListener(this);
        inflate.findViewById(R.id.item12).setOnClickListener(this);
        inflate.findViewById(R.id.item13).setOnClickListener(this);

        inflate.findViewById(R.id.btn_help).setOnClickListener(this);
    }

    private void initData() {
        // Local check only: any value other than 1 skips the request and switches to mode 1. The
        // spinner is stopped here because no request callbacks will run.
        if (ToolsUser.getUserCertBank() != 1) {
            //实名和银行卡任意一个没认证通过，直接提示去认证
            setBusinessMode(1);
            if (mSwipe != null) {
                mSwipe.setRefreshing(false);
            }
        } else {
            // The callback's own progress dialog is turned off; the swipe spinner is driven from
            // onBefore and onAfter instead.
            new ToolsHttp(context, "https://app.store.example/index.php/rrg/customer/index")
                    .setIsProgress(false)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            if (mSwipe != null) {
                                mSwipe.setRefreshing(true);
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            if (mSwipe != null) {
                                mSwipe.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            loge.e("联盟商家:" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                final int code = object.optInt("code");
                                String msg = object.optString("msg");
                                // Code 0 is the only branch that sets mode 9 and so unlocks the
                                // feature buttons. Branches that only show a dialog, such as
                                // 400003 and the final else, leave businessMode as it was.
                                if (code == 0) {
                                    businessMode = 9;
                                    //设置界面
                                    JSONObject data = object.optJSONObject("data");
                                    // An empty store_income animates from zero. For example,
                                    // "128.50" is parsed in setupViews to 128.5.
                                    setupViews(data.optString("store_income"));//销售总额
                                    storeUrl = data.optString("store_url");//预览地址

                                    // The four server fields are renamed into the keys that the
                                    // preview passes along with storeUrl.
                                    JSONObject shareInfo = new JSONObject();
                                    shareInfo.put("shareUrl", data.optString("share"));//分享地址
                                    shareInfo.put("shareTitle", data.optString("share_title"));//分享标题
                                    shareInfo.put("shareDesc", data.optString("share_des"));//分享详情
                                    shareInfo.put("shareImage", data.optString("store_logo_url"));//商家LOGO
                                    shareMessgae = shareInfo.toString();

                                } else if (400003 == code) {
                                    ToolsDialog.showLoseDialog(context, msg);
                                }
                                //联盟商家未入驻：500001
                                else if (500001 == code) {
                                    setBusinessMode(2);
                                    showEnterDialog();
                                }
                                //联盟商家入驻未提交审核，请完成入驻申请
                                else if (500002 == code) {
                                    // No dialog pops up at this point. The server's msg is stored
                                    // and is shown when the user next taps a button.
                                    businessMode = 3;
                                    businessHint = msg;
                                } else if (401011 == code || 401012 == code) {
                                    setBusinessMode(1);
                                } else if (501000 == code) {
                                    // Here data is an array of state entries instead of the object
                                    // used for code 0.
                                    JSONArray data = object.optJSONArray("data");
                                    final int len = data.length();
                                    // Two or more entries mean certification is needed. With
                                    // exactly one entry, its code decides. With zero entries the
                                    // loop does not run and businessMode stays as it was.
                                    if (len > 1) {
                                        setBusinessMode(1);
                                    } else {
                                        for (int i = 0; i < len; i++) {
                                            JSONObject o = (JSONObject) data.get(i);
                                            int stateCode = ToolsText.getInt(o.optString("code"));
                                            // The entry code arrives as a string and is converted
                                            // by ToolsText.getInt. The values 501002 and 501003
                                            // mean certification is needed; any other value means
                                            // the store is under audit.
                                            if (501002 == stateCode || 501003 == stateCode) {
                                                setBusinessMode(1);
                                            } else {
                                                JSONObject stateInfo = o.optJSONObject("info");
                                                businessMode = 4;
                                                // The whole info object is kept as text so that
                                                // showMessageDialog can read its msg and state
                                                // later.
                                                businessHint = stateInfo.toString();
                                                showMessageDialog();
                                            }
                                        }
                                    }
                                } else {
                                    ToolsDialog.showHintDialog(context, msg);
                                }
                            } catch (JSONException e) {
                                onJsonError(e);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // businessMode only ever holds 0 to 4 or 9, so when it is not 9 the switch below always
        // returns and the view id is never checked.
        if (9 != businessMode) {
            // This stops a second request or dialog from starting while a load is still running.
            if (mSwipe.isRefreshing()) {
                showSnack("数据加载中！请稍后");
                return;
            }

            switch (businessMode) {
                case 0:
                    initData();
                    return;
                case 1://需要认证
                    showApproveDialog();
                    return;
                case 2://未入驻
                    showEnterDialog();
                    return;
                case 3://入驻未提交
                case 4://审核状态
                    showMessageDialog();
                    return;
            }
        }

        switch (v.getId()) {
            case R.id.item02://订单
                startActivity(new Intent(context, BusinessOrderActivity.class));
                break;
            case R.id.item03://设置
                startActivity(new Intent(context, BusinessSettingActivity.class));
                break;
            case R.id.item00://收款
                startActivity((new Intent(context, GatheringActivity.class)).putExtra("channelId", "10"));
                break;
            case R.id.item01://商品
                startActivity(new Intent(context, BusinessCommodityActivity.class));
                break;
            case R.id.item10://返利
                startActivity(new Intent(context, BusinessRebateActivity.class));
                break;
            case R.id.item11://优惠卡
                startActivity(new Intent(context, BusinessCouponActivity.class));
                break;
            case R.id.item12:
                showSnack("升级中……");
                break;
            case R.id.item13://账号设置
                startActivity(new Intent(context, BusinessAccountListActivity.class));
                break;
            case R.id.btn_message://消息通知
                showSnack("升级中……");
                break;
            case R.id.btn_money://销售金额
                Intent intent = new Intent(context, BusinessIncomeActivity.class);
                // Request code 17 is not checked. A result code of 23, which the income screen
                // sets after each load, makes onActivityResult reload this fragment.
                startActivityForResult(intent, 17);
                break;
            case R.id.btn_preview:
                // Both values are only filled by a code 0 response, so this guards against a
                // preview before a successful load.
                if (TextUtils.isEmpty(storeUrl)) {
                    showSnack("预览地址出错!请刷新重试");
                    return;
                }
                if (TextUtils.isEmpty(shareMessgae)) {
                    showSnack("分享信息出错!请刷新重试");
                    return;
                }
                // The share JSON is passed prefixed with "-4" and followed by the page address.
                Tools.toWebActivity(context, "-4" + shareMessgae, storeUrl);
                break;
            case R.id.btn_help://帮助
                showSnack("升级中……");
                break;
        }
    }

    /**
     * Counts the sales label up from its start to the parsed total over 400 ms.
     */
    private void setupViews(String totalIncome) {
        float moneyIncome = 0.00f;
        if (!TextUtils.isEmpty(totalIncome)) {
            moneyIncome = Float.valueOf(totalIncome);
        }
        textIncome.withNumber(moneyIncome);
        textIncome.setDuration(400);
        textIncome.start();
    }

    private void showSnack(String text) {
        showSnackbar(mSwipe, text);
    }

    /**
     * 展示认证Dialog
     */
    private void showApproveDialog() {
        final DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MineDetailActivity2.class);
                intent.putExtra("approveString", "-1");
                startActivityForResult(intent, 1);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    private void setBusinessMode(int mode) {
        businessMode = mode;
    }

    private void showEnterDialog() {
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是入驻商家！请点击申请入驻");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, BusinessEnterActivity.class), 2);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * Used for modes 3 and 4, and also directly after a 501000 audit response. The message and the
     * button action both read businessMode and businessHint when they run.
     */
    private void showMessageDialog() {
        String dialogMessage = businessHint;
        // In mode 4 the dialog shows the msg field of the stored info JSON. If parsing fails, the
        // raw businessHint text is shown instead.
        if (4 == businessMode) {
            try {
                JSONObject infoJSON = new JSONObject(businessHint);
                dialogMessage = ToolsText.getText(infoJSON.optString("msg"));
            } catch (Exception ignore) {
            }
        }

        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage(dialogMessage);
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 4 opens the audit screen with the state and msg from the stored JSON. Mode
                // 3 opens the login screen to finish enrollment. Any other mode just closes the
                // dialog.
                if (4 == businessMode) {
                    try {
                        JSONObject infoJSON = new JSONObject(businessHint);
                        Intent intent = new Intent(context, BusinessEnterAuditActivity.class);
                        intent.putExtra("state", ToolsText.getInt(infoJSON.optString("state")));
                        intent.putExtra("msg", ToolsText.getText(infoJSON.optString("msg")));
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        showSnack("跳转审核界面出了点问题，请稍后重试。");
                    }
                } else if (3 == businessMode) {
                    toBusinessLoginActivity();
                }
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    private void toBusinessLoginActivity() {
        // mode 1 and request code 3 are passed to the login screen; only the result code matters
        // when it returns.
        startActivityForResult(new Intent(context, BusinessLoginActivity.class).putExtra("mode", 1), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is ignored, so any child screen that returns 23 reloads the dashboard
        // data.
        if (23 == resultCode) {
            initData();
        }
    }

}
