/*
 * Drives a merchant dashboard screen. It loads the merchant's status from a server, shows the
 * estimated income, and turns the reply into a numeric businessMode that decides what every tap
 * does. A one-time onCreateView inflates the layout and wires the listeners through initView. A
 * refresh runs initData, whose callback sets businessMode, storeUrl, shareMessgae and
 * businessHint. onClick reads those fields first: any mode other than 9 answers every tap with a
 * reload or a dialog, and only mode 9 dispatches by view id. Screens started for a result reload
 * the data when they return result code 23.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.DialogWannoo;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsTime;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.rrgl.R;
import com.velnemex.store.listener.OnDataChangeListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view, kept across onCreateView calls so the layout is inflated and wired only once.
     */
    private View inflate;
    private Context context;

    private SwipeRefreshLayout mSwipe;
    private RiseNumberTextView textIncome;

    /**
     * Text for the dialog in mode 3; in mode 4 it holds the JSON text of the server's state info,
     * which showMessageDialog parses again.
     */
    private String businessHint = "数据错误！请下拉重新加载";
    /**
     * 0 is the default and means reload on tap, 1 means certification is needed, 2 means the user
     * must apply to join, 3 means review or login, 4 means audit feedback, and 9 means the data
     * loaded; onClick lets taps through only in mode 9.
     */
    private int businessMode;
    private String storeUrl;
    /**
     * JSON string with shareUrl, shareTitle, shareDesc and shareImage, built after a successful
     * load and passed to the preview screen.
     */
    private String shareMessgae;

    //如果为第一次加载状态，设置为 true，否则为 false
    private boolean isFirst;
    /**
     * Must be called before onCreateView to have an effect, because the flag is read only when the
     * view is first inflated.
     */
    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    private String num;//预估收益

    /**
     * Told the current time in milliseconds after each successful load; it may be null, which
     * skips the call.
     */
    private OnDataChangeListener mListener;//数据刷新监听

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // The cached view is returned unchanged on later calls, so listeners are not added twice.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_business, container, false);
            initView();
            Log.e("联盟商家","onCreateView()__");

            // On first load businessMode is still 0 and the spinner is idle, so this onClick call
            // falls to case 0 and starts initData.
            if (isFirst)
                onClick(inflate);
        }

        return inflate;
    }


    /**
     * Public entry for the host to force the same reload as a pull-to-refresh.
     */
    public void refreshData(){
        initData();
    }

    private void initData() {

        Log.e("联盟商家","initData()___");

        // Users whose bank certification value is not 1 never reach the server: the mode becomes 1
        // and the spinner is stopped here, because onAfter will not run.
        if (ToolsUser.getUserCertBank() != 1) {
            setBusinessMode(1);

            if (mSwipe != null)
                mSwipe.setRefreshing(false);

            return;
        }

        new ToolsHttp(context,
                "http://app.store.example/index.php/rrg/customer/index")
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request,
                                         int id) {
                        // The spinner is also the busy flag that onClick checks before acting on a
                        // tap.
                        if (mSwipe != null)
                            mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        if (mSwipe != null)
                            mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String t,
                                           int id) {
                        loge.e("联盟商家:" + t);
                        try {
                            JSONObject object = new JSONObject(t);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");

                            // Each result code sets businessMode; codes not listed only show msg
                            // in a hint dialog and leave the mode as it was.
                            if (code == 0) {//返回成功
                                // Mode 9 is set before the fields below are filled, so a
                                // JSONException part-way leaves the mode at 9 with the older share
                                // data.
                                businessMode = 9;
                                JSONObject data = object.optJSONObject("data");

                                setupViews(data.optString("store_income"));

                                //预览地址
                                storeUrl = data.optString("store_url");

                                //分享信息
                                JSONObject share = new JSONObject();
                                share.put("shareUrl", data.optString("share"));
                                share.put("shareTitle", data.optString("share_title"));
                                share.put("shareDesc", data.optString("share_des"));
                                share.put("shareImage", data.optString("store_logo_url"));
                                shareMessgae = share.toString();

                                // Only a successful load reports a time to the listener.
                                if (mListener != null)
                                    mListener.onTimeChange(BusinessFragment.this, Calendar.getInstance().getTimeInMillis());

                            } else if (400003 == code) {
                                //用户token丢失
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (500001 == code) {
                                //需要跳转到 入驻界面
                                setBusinessMode(2);
                                // The apply-to-join dialog is shown at once here and shown again
                                // on any later tap while the mode stays 2.
                                showEnterDialog();
                            } else if (500002 == code) {
                                //资料审核当中，后台审核
                                businessMode = 3;
                                // The server's message is kept so a later tap shows it and then
                                // leads to the login screen.
                                businessHint = msg;
                            } else if (401011 == code || 401012 == code) {
                                //调取实名认证
                                setBusinessMode(1);
                            } else if (501000 == code) {
                                JSONArray data = object.optJSONArray("data");
                                int len = data.length();
                                // More than one state entry goes straight to certification; an
                                // empty array runs no loop, so the mode stays as it was.
                                if (len > 1) {
                                    setBusinessMode(1);
                                } else {
                                    //按状态值处理
                                    for (int i = 0; i < len; i++) {
                                        JSONObject o = (JSONObject) data.get(i);

                                        int stateCode = ToolsText.getInt(o.optString("code"));
                                        // 501002 and 501003 lead to certification; any other state
                                        // code shows the audit dialog.
                                        if (501002 == stateCode || 501003 == stateCode) {
                                            //跳转到资料认证界面
                                            setBusinessMode(1);
                                        } else {
                                            //弹出审核意见，点击跳转
                                            JSONObject stateInfo = o.optJSONObject("info");

                                            businessMode = 4;
                                            // The whole info object is stored as text so the
                                            // dialog and the audit screen can read its state and
                                            // msg later.
                                            businessHint = stateInfo.toString();

                                            showMessageDialog();
                                        }
                                    }
                                }
                            } else {
                                ToolsDialog.showHintDialog(context, msg);
                            }

                        } catch (JSONException e) {
                            // Handling of the parse failure is left to the base class.
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * The raw text is kept in num. Null or empty text animates to 0, and "12.5" animates from the
     * view's start value up to 12.5 over 400 ms. Float.valueOf throws NumberFormatException for
     * text that is not a number.
     */
    private void setupViews(String num) {
        this.num = num;
        //显示预估收益
        Float aFloat = 0f;
        if (!TextUtils.isEmpty(num))
            aFloat = Float.valueOf(num);

        textIncome.withNumber(aFloat);
        textIncome.setDuration(400);
        textIncome.start();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Pulling down calls initData, the same path as refreshData.
        mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        /**
         * 预估收益相关处理
         */
        textIncome = inflate.findViewById(R.id.text_income);
        textIncome.setTextSize(48);
        textIncome.setTextColor(ColorStateList.valueOf(0xffff4076));
        // The income figure is clickable and opens the income screen with request code 17, whose
        // reply updates the figure.
        textIncome.setOnClickListener(this);

        //导航按钮
        inflate.findViewById(R.id.look).setOnClickListener(this);
        inflate.findViewById(R.id.scan).setOnClickListener(this);

        // Six grid items share this fragment's onClick, so each stays blocked until the mode is 9.
        inflate.findViewById(R.id.item00).setOnClickListener(this);
        inflate.findViewById(R.id.item01).setOnClickListener(this);
        inflate.findViewById(R.id.item02).setOnClickListener(this);
        inflate.findViewById(R.id.item10).setOnClickListener(this);
        inflate.findViewById(R.id.item11).setOnClickListener(this);
        inflate.findViewById(R.id.item12).setOnClickListener(this);

        inflate.findViewById(R.id.out).setOnClickListener(this);

        //设置当前时间
        TextView time0 = inflate.findViewById(R.id.time0);
        TextView time1 = inflate.findViewById(R.id.time1);
        TextView time2 = inflate.findViewById(R.id.time2);

        // The date is read once when the view is built, so it is not updated if the screen stays
        // open past midnight.
        Calendar c = Calendar.getInstance();
        // Day of month in one view, month/year in another, and the weekday text from ToolsTime in
        // the third.
        time0.setText(new SimpleDateFormat("dd").format(c.getTime()));
        time2.setText(new SimpleDateFormat("MM/yyyy").format(c.getTime()));

        time1.setText(ToolsTime.getWeek());
    }

    /**
     * 显示消息Snackbar
     */
    private void showSnack(String msg) {
        showSnackbar(mSwipe, msg);
    }

    /**
     * 显示未实名认证dialog
     */
    private void showApproveDialog() {
        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.setMessage("您还没有完成资料认证，请先认证后再进行联盟商家相关操作！");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1; a return with result 23 reloads the data through the default
                // case in onActivityResult.
                startActivityForResult(new Intent(context, MineDetailActivity2.class).putExtra("approveString", "-1"), 1);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 设置联盟商家模式
     *
     * 1.实名认证    （点击后跳转到实名认证）
     * 2.入驻        （点击后跳转到入驻）
     * 3.登录        （点击后弹出提示框，再跳转到登录）
     * 4.审核        （点击后弹出提示框）
     */
    private void setBusinessMode(int mode) {
        this.businessMode = mode;
    }

    /**
     * 显示入驻dialog
     */
    private void showEnterDialog() {
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage("您还不是入驻商家！请点击申请入驻");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2; a return with result 23 reloads the data.
                startActivityForResult(new Intent(context, BusinessEnterActivity.class), 2);
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 显示消息dialog
     */
    private void showMessageDialog() {

        // In mode 3 the hint is plain text and is shown as it is.
        String msg = businessHint;

        if (4 == businessMode) {
            try {
                // In mode 4 the hint is parsed as JSON and its msg field is shown; if parsing
                // fails the raw JSON text is shown instead.
                msg = ToolsText.getText(new JSONObject(businessHint).optString("msg"));
            } catch (Exception ignored) {
            }
        }

        //审核中状态弹窗
        DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setMessage(msg);
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is read again when the button is pressed, not when the dialog was
                // built.
                if (4 == businessMode) {
                    try {
                        //跳转到审核界面
                        JSONObject stateInfo = new JSONObject(businessHint);

                        Intent intent = new Intent(context, BusinessEnterAuditActivity.class);
                        // The audit screen gets the state and message taken from the stored info;
                        // request code 4 reloads on a 23 result.
                        intent.putExtra("state", ToolsText.getInt(stateInfo.optString("state")));
                        intent.putExtra("msg", ToolsText.getText(stateInfo.optString("msg")));

                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        showSnack("跳转审核界面出了点问题，请稍后重试。");
                    }
                } else if (3 == businessMode) {
                    toBusinessLoginActivity();
                }

                // The dialog closes in every branch, including modes other than 3 and 4, which
                // start nothing.
                builder.cancelDialog();
            }
        });
        builder.show();
    }

    /**
     * 退出联盟商家账户
     */
    private void toOut() {
        // Unlike the other dialogs this one can be dismissed by the back key or a tap outside.
        final DialogWannoo.Builder builder = new DialogWannoo.Builder(context);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setMessage("是否退出当前联盟商家账户？");
        builder.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is closed before the logout request starts.
                builder.cancelDialog();

                new ToolsHttp(context,
                        "http://app.store.example/index.php/rrg/customer/loginout").start(
                        new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                // Only a successful JSON reply changes state. Mode 3 with the
                                // timeout text makes later taps show that message and then open
                                // the login screen, and the login screen is also opened right
                                // away.
                                businessMode = 3;
                                businessHint = "联盟商家登录信息超时，请重新登录！";
                                toBusinessLoginActivity();
                            }
                        });
            }
        });
        builder.show();
    }

    /**
     * 跳转到登录
     */
    private void toBusinessLoginActivity() {
        // Mode 1 is passed to the login screen; request code 3 reloads on a 23 result.
        startActivityForResult(new Intent(context, BusinessLoginActivity.class).putExtra("mode", 1), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a plain back press, leaves the screen as it is.
        if (23 == resultCode) {
            switch (requestCode) {
                case 17:
                    //当前返回码是从收益界面返回的，将收益相关信息显示
                    try {
                        // The income screen sends back "total"; a missing extra gives null, which
                        // shows 0. If data itself is null the exception falls back to a full
                        // reload.
                        setupViews(data.getStringExtra("total"));
                    } catch (Exception e) {
                        initData();
                    }
                    break;

                default:
                    initData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Every mode except 9 intercepts the tap whatever view was pressed, and the view id is
        // ignored.
        if (9 != businessMode) {
            // While a load is running the tap only shows a snackbar, so no second request or
            // dialog starts.
            if (mSwipe.isRefreshing()) {
                showSnack("数据加载中！请稍后");
                return;
            }

            switch (businessMode) {
                case 0: {
                    //数据错误，重新加载
                    initData();
                    return;
                }
                case 1: {
                    //未实名认证，调取实名认证
                    showApproveDialog();
                    return;
                }
                case 2: {
                    //需要跳转到 入驻界面
                    showEnterDialog();
                    return;
                }
                case 3:
                case 4: {
                    //资料审核当中，后台审核
                    showMessageDialog();
                    return;
                }
                // Modes with no case here fall through to the view-id switch, as mode 9 does.
                default:
                    break;
            }
        }

        switch (v.getId()) {
            case R.id.text_income:
                Intent intent = new Intent(context, BusinessIncomeActivity.class);
                startActivityForResult(intent, 17);
                break;
            case R.id.look: {
                //预览
                if (TextUtils.isEmpty(storeUrl)) {
                    showSnack("预览地址出错!请刷新重试");
                    break;
                }

                if (TextUtils.isEmpty(shareMessgae)) {
                    showSnack("分享信息出错!请刷新重试");
                    break;
                }

                // The string "-4" is put in front of the share JSON and the result is passed with
                // the store URL to the web screen.
                Tools.toWebActivity(context, "-4" + shareMessgae, storeUrl);
            }
            break;
            case R.id.scan: {
                // The payment screen is opened with the channel id "10".
                startActivity(new Intent(context, GatheringActivity.class).putExtra("channelId", "10"));
                break;
            }
            case R.id.item00: {
                //商品管理
                startActivity(new Intent(context, BusinessCommodityActivity.class));
                break;
            }
            case R.id.item01: {
                //订单管理
                startActivity(new Intent(context, BusinessOrderActivity.class));
                break;
            }
            // This case has no statements and no break, so it runs on into the next case and opens
            // the settings screen.
            case R.id.item02: {
                //店铺设置
            }
            case R.id.title_btn0: {
                startActivity(new Intent(context, BusinessSettingActivity.class));
                break;
            }
            case R.id.item10: {
                //店铺返利
                startActivity(new Intent(context, BusinessRebateActivity.class));
                break;
            }
            case R.id.item11: {
                //收支明细
                startActivity(new Intent(context, BusinessAccountListActivity.class));
                break;
            }
            case R.id.item12: {
                //优惠券管理
                startActivity(new Intent(context, BusinessCouponActivity.class));
                break;
            }
            case R.id.out: {
                //退出联盟商家账户
                toOut();
                break;
            }
            // The title buttons are never given this listener in initView, so these cases run only
            // if the host passes such a view to onClick.
            case R.id.title_btn1: {
                //升级中提示
                showSnack("升级中…");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener, and null turns the callbacks off.
     */
    public void setOnChangeListener(OnDataChangeListener l) {
        mListener = l;
    }

}
