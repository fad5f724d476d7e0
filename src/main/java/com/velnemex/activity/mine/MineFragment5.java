/*
 * Builds the account page: a header with the cached avatar and name, identity and merchant status
 * badges, a role label, and entries that open other screens. initData fills the header from
 * ToolsUser at once, then requests account-status data. That reply sets the role, the merchant
 * badge, the bank-card screen intent and approveString. Pull-to-refresh reruns initData, and
 * screens started with request code 18 report back through onActivityResult, which refreshes only
 * the part named by the result code. The bank-card and credit entries require the cached bank
 * state to be 1; otherwise a dialog is shown.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.IndexTeamActivity2;
import com.velnemex.activity.index.View.IndexRate.IndexRateActivity2;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.user.AboutActivity;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.credit.CreditActivity;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.index.InviteCodeActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import okhttp3.Request;

import org.json.JSONObject;

public class MineFragment5 extends BaseFragment implements View.OnClickListener {

    private Context context;
    private View inflate;
    private SwipeRefreshLayout mSwipe;
    private ImageView userImage;
    private TextView userName;
    private TextView userState0;
    private TextView userState2;
    private TextView userGrade;
    /**
     * Prebuilt intent for the bank-card screen. It is set only when a reply arrives while the
     * cached bank state is 1, and stays null otherwise; when null, item1 opens
     * ApproveAccountActivity instead.
     */
    private Intent approveBankIntent;
    /**
     * Status digits passed to MineDetailActivity2: either the bank state alone, or the bank state
     * followed by the merchant state. Example: bank 1 and merchant 3 give "13". It is null until
     * the first reply.
     */
    private String approveString;
    /**
     * Read once when the fragment is created. When true, the merchant badge is hidden and left out
     * of approveString.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // Inflates and loads only on the first call; later calls return the kept view without
        // fetching again.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mine5, container, false);
            initView(inflate);
            initData();
        }
        return inflate;
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        initDataUser();
        initDataApprove();
    }

    /**
     * 初始化 用户的名字和头像
     */
    private void initDataUser() {
        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);
        userName.setText(ToolsUser.getUserName());
    }

    /**
     * 初始化 服务器返回初始化数据
     */
    private void initDataApprove() {
        // Read from cache before the request so the identity badge shows at once. The callback
        // uses this captured value rather than rereading it.
        final int userCertBank = ToolsUser.getUserCertBank();
        setApprove0(userState0, userCertBank);

        // The built-in progress display is off. Instead, onBefore and onAfter drive the
        // pull-to-refresh spinner, so every request, including the first, shows that spinner.
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/user/auth_manage").setIsProgress(false)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);

                            if (1 == userCertBank) {
                                approveBankIntent = ApproveManage.getApproveBankIntent(context,
                                        userCertBank, jsonObject.optString("bank_bgimg"), jsonObject.optString("bank_no"), "");
                            }

                            userGrade.setText(jsonObject.optString("user_role"));
                            if (isHideBusiness) {
                                approveString = "" + userCertBank;
                            } else {
                                int userCertLand = ToolsText.getInt(jsonObject.optString("user_cert_land"));
                                setBusiness(userState2, userCertLand);
                                approveString = "" + userCertBank + userCertLand;
                            }

                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    // Merchant badge: state 2 hides it, and states 1, 3 and 4 get their own text.
                    // The background is orange for 1, dark grey for 3 and red for everything else.
                    // Any other state leaves the badge visible with empty text on red.
                    private void setBusiness(TextView view, int state) {
                        view.setVisibility(2 == state ? View.GONE : View.VISIBLE);
                        view.setText(1 == state ? "商家" : 3 == state ? "审核" : 4 == state ? "失败" : "");
                        view.setBackgroundResource(1 == state ? com.velnemex.base.R.drawable.rectangle_orange_mine5 :
                                3 == state ? com.velnemex.base.R.drawable.rectangle_grey_dark
                                        : com.velnemex.base.R.drawable.rectangle_red);
                    }
                });
    }

    /**
     * 设置认证状态
     */
    private void setApprove0(TextView view, int state) {
        // States 1, 3 and 4 have their own text, and every other value, including 0, falls back to
        // the not-verified text. The background follows the same split: green for 1, dark grey for
        // 3, red for the rest.
        view.setText(1 == state ? "已实名" : 3 == state ? "审核中" : 4 == state ? "实名失败" : "未实名");
        setDrawableApprove(view, state);
    }

    /**
     * 设置认证状态的背景
     */
    private void setDrawableApprove(TextView view, int state) {
        view.setBackgroundResource(1 == state ? com.velnemex.base.R.drawable.oval_green_mine5 :
                3 == state ? com.velnemex.base.R.drawable.oval_grey_dark : com.velnemex.base.R.drawable.oval_red);
    }

    /**
     * 初始化界面
     */
    private void initView(View inflate) {

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        userImage = (ImageView) inflate.findViewById(R.id.mine_image);
        userName = (TextView) inflate.findViewById(R.id.mine_name);
        userState0 = (TextView) inflate.findViewById(R.id.mine_state0);
        userState2 = (TextView) inflate.findViewById(R.id.mine_state2);
        // Hidden here once. initDataApprove never calls setBusiness in this mode, so the badge
        // stays hidden.
        if (isHideBusiness) {
            userState2.setVisibility(View.GONE);
        }
        userGrade = (TextView) inflate.findViewById(R.id.item0_grade);

        inflate.findViewById(R.id.btn_right).setOnClickListener(this);
        inflate.findViewById(R.id.mine_btn).setOnClickListener(this);
        inflate.findViewById(R.id.item0).setOnClickListener(this);
        inflate.findViewById(R.id.item1).setOnClickListener(this);
        inflate.findViewById(R.id.item2).setOnClickListener(this);
        inflate.findViewById(R.id.item3).setOnClickListener(this);
        inflate.findViewById(R.id.item4).setOnClickListener(this);
        inflate.findViewById(R.id.item5).setOnClickListener(this);
        inflate.findViewById(R.id.item6).setOnClickListener(this);
        inflate.findViewById(R.id.item7).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 18 covers both the profile screen and the bank-card screen. Result 22
        // reloads the avatar and name from ToolsUser. Result 23 redraws only the identity badge
        // from the cached bank state; role, approveBankIntent and approveString stay as they were
        // until the next refresh.
        if (18 == requestCode) {
            if (22 == resultCode) {
                initDataUser();
            } else if (23 == resultCode) {
                setApprove0(userState0, ToolsUser.getUserCertBank());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Tools.toActicity(context, AboutActivity.class);
                break;
            case R.id.mine_btn:
                // approveString holds whatever the last reply set, so it is null if this screen
                // opens before any reply.
                startActivityForResult(new Intent(context, MineDetailActivity2.class)
                        .putExtra("approveString", approveString), 18);
                break;
            case R.id.item0:
                Tools.toActicity(context, IndexRateActivity2.class);
                break;
            case R.id.item1:
                if (isNoApprove()) {
                    break;
                }
                // isNoApprove reads the current cached state. A null intent here therefore means
                // the state became 1 after the last reply, or that no reply has arrived yet.
                if (null == approveBankIntent) {
                    Intent intent = new Intent(context, ApproveAccountActivity.class);
                    intent.putExtra("state", 1);
                    startActivityForResult(intent, 18);
                } else {
                    startActivityForResult(approveBankIntent, 18);
                }
                break;
            case R.id.item2:
                if (isNoApprove()) {
                    break;
                }
                Tools.toActicity(context, CreditActivity.class);
                break;
            case R.id.item3:
                Tools.toActicity(context, IndexTeamActivity2.class);
                break;
            case R.id.item4:
                Tools.toWebActivity(context, "我的名片", "-2");
                break;
            case R.id.item5:
                if (Tools.isPackageHuas()) {
                    Tools.toActicity(context, InviteCodeActivity.class);
                } else {
                    Tools.toActicity(context, InviteCode2Activity.class);
                }
                break;
            case R.id.item6:
                Tools.toWebActivity(context, "新手指南", "http://h.mall.example/guide/guide.html");
                break;
            case R.id.item7:
                Tools.toActicity(context, MineServiceActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 检查用户是否以及实名，没有实名则弹出对话框
     */
    private boolean isNoApprove() {
        int userCertBank = ToolsUser.getUserCertBank();
        // Any state other than 1, including 3 and 4, shows the approval dialog and returns true so
        // the caller stops; state 1 returns false.
        if (1 != userCertBank) {
            DialogApprove.Builder builder = new DialogApprove.Builder(context);
            builder.show();
            return true;
        }
        return false;
    }
}
