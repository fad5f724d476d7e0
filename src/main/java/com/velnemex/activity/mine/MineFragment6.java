/*
 * Shows the personal-center screen: avatar and name come from ToolsUser, and the real-name badge
 * is drawn at once from the locally stored cert status. A request to the auth_manage endpoint then
 * fills the grade, the business badge, the bank-account intent and approveString. Swipe-to-refresh
 * reruns both loads. Taps open the matching screens, and the credit and withdrawal items first
 * require cert status 1. Results coming back under request code 18 refresh the name or the badge.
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
import com.velnemex.activity.index.IndexRateActivity3;
import com.velnemex.activity.index.IndexTeamActivity2;
import com.velnemex.activity.mine.View.ApproveManage;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.credit.CreditActivity;
import com.velnemex.index.InviteCodeActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineFragment6 extends BaseFragment implements View.OnClickListener {

    /**
     * Set from getActivity() on every onCreateView; used for the HTTP request, intents and the
     * approve dialog.
     */
    private Context context;

    /**
     * Cached root view; while it is non-null, later onCreateView calls return it without inflating
     * or reloading data again.
     */
    private View inflate;

    private ImageView userImage;
    private TextView userName;
    private TextView userState0;
    private TextView userGrade;// 用户等级
    private TextView userState2;

    /**
     * Built only when the response arrives with cert status 1; while null, the withdrawal item
     * opens ApproveAccountActivity with state 1 instead.
     */
    private Intent approveBankIntent;
    /**
     * Cert status digits joined as text, e.g. bank cert 1 and land 3 give "13", or just "1" when
     * business is hidden; null until the first response parses.
     */
    private String approveString; // 认证信息

    private SwipeRefreshLayout mSwipe;

    /**
     * Read once when the fragment is constructed and decides whether the business badge and land
     * status are used at all.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();

    public MineFragment6() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // Inflation and the first data load happen only once per fragment instance, even if the
        // view is requested again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_mine6, container, false);
            initView(inflate);
            initData();
        }

        return inflate;
    }

    private void initData() {
        initDataUser();
        initDataApprove();
    }

    private void initDataUser() {
        // 显示用户信息
        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);
        userName.setText(ToolsUser.getUserName());
    }

    private void initDataApprove() {
        // Read before the request so the badge shows immediately; the same value is later used
        // inside the callback, even if the stored status changes meanwhile.
        final int userCertBank = ToolsUser.getUserCertBank();
        setApprove0(userState0, userCertBank);

        new ToolsHttp(context, "http://app.mallapp.example/index.php/rrg/user/auth_manage")
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The swipe spinner doubles as the progress indicator because
                        // setIsProgress(false) is passed for this request.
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
                            JSONObject data = new JSONObject(dataStr);

                            // Only a bank-certified user gets a prebuilt bank intent from the
                            // returned background image and card number.
                            if (1 == userCertBank) {
                                approveBankIntent = ApproveManage.getApproveBankIntent(context, userCertBank,
                                        data.optString("bank_bgimg"),
                                        data.optString("bank_no"), "");
                            }

                            // 显示用户信息
                            userGrade.setText(data.optString("user_role"));

                            // The two branches cover every case, so approveString is always
                            // reassigned when parsing reaches here.
                            if (isHideBusiness) {
                                approveString = "" + userCertBank;
                            } else if (!isHideBusiness) {
                                final int land = ToolsText.getInt(data.optString("user_cert_land"));
                                setBusiness(userState2, land);
                                approveString = "" + userCertBank + land;
                            }
                        } catch (Exception e) {
                            // Any JSON or parse failure is passed to the callback's own error
                            // handling, and approveString keeps its previous value.
                            onJsonError(e);
                        }
                    }
                    private void setBusiness(TextView view, int state) {
                        // State 2 hides the badge; 1 shows "商家" on orange, 3 shows "审核" on grey, 4
                        // shows "失败" on red, and any other value, e.g. 0, shows an empty badge on
                        // red.
                        view.setVisibility(2 == state ? View.GONE : View.VISIBLE);
                        view.setText(1 == state ? "商家" : (3 == state ? "审核" : (4 == state ? "失败" : "")));
                        view.setBackgroundResource(1 == state ? com.velnemex.base.R.drawable.rectangle_orange_mine5 :
                                (3 == state ? com.velnemex.base.R.drawable.rectangle_grey_dark : com.velnemex.base.R.drawable.rectangle_red)
                        );
                    }
                });
    }

    private void setApprove0(TextView approve0, int cert) {
        // Only 1, 3 and 4 have their own labels; every other value, including 0 or 2, reads "未实名".
        approve0.setText(1 == cert ? "已实名" : (3 == cert ? "审核中" : (4 == cert ? "实名失败" : "未实名")));
        setDrawableApprove(approve0, cert);
    }

    private void setDrawableApprove(TextView approve0,  int cert) {
        // Green only for 1 and grey only for 3; any other value, including 4 and unknown codes,
        // gets the red oval.
        approve0.setBackgroundResource(1 == cert ? com.velnemex.base.R.drawable.oval_green_mine5 :
                (3 == cert ? com.velnemex.base.R.drawable.oval_grey_dark : com.velnemex.base.R.drawable.oval_red)
        );
    }

    private void initView(View inflate) {
        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        // A pull reloads the local user info and repeats the remote auth request.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // 头像
        userImage = (ImageView) inflate.findViewById(R.id.mine_image);
        // 昵称
        userName = (TextView) inflate.findViewById(R.id.mine_name);
        // 实名
        userState0 = (TextView) inflate.findViewById(R.id.mine_state0);
        // 商家
        userState2 = (TextView) inflate.findViewById(R.id.mine_state2);
        // 用户等级
        userGrade = (TextView) inflate.findViewById(R.id.item0_grade);
        // The header button and the nine items share this fragment's onClick.
        inflate.findViewById(R.id.mine_btn).setOnClickListener(this);
        // item
        inflate.findViewById(R.id.mine6_item0).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item1).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item2).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item3).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item4).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item5).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item6).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item7).setOnClickListener(this);
        inflate.findViewById(R.id.mine6_item8).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 18 is shared by the detail screen and the account screens; result 22
        // refreshes avatar and name, 23 redraws the badge from storage, and other results are
        // ignored.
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
            case R.id.mine_btn:
                // approveString may still be null if the auth response has not arrived yet.
                startActivityForResult(new Intent(context, MineDetailActivity2.class)
                                .putExtra("approveString", approveString)
                        , 18
                );
                break;

            case R.id.mine6_item0: // 分成率
                Tools.toActicity(context, IndexRateActivity3.class);
                break;
            case R.id.mine6_item1: // 我的团队
                Tools.toActicity(context, IndexTeamActivity2.class);
                break;
            case R.id.mine6_item2: // 我要拓展
                if (Tools.isPackageHuas()) {
                    Tools.toActicity(context, InviteCodeActivity.class);
                } else {
                    Tools.toActicity(context, MineExpandActivity.class);
                }
                break;
            case R.id.mine6_item3: // 额度提高
                // isNoApprove shows the approve dialog itself when it returns true, so nothing
                // else is needed here.
                if (!isNoApprove()) {
                    Tools.toActicity(context, CreditActivity.class);
                }
                break;
            case R.id.mine6_item4: // 提现账户
                if (!isNoApprove()) {
                    // Null when the user is not bank-certified or the auth response has not yet
                    // been parsed.
                    if (approveBankIntent == null) {
                        Intent intentAccount = new Intent(context, ApproveAccountActivity.class);
                        intentAccount.putExtra("state", 1);
                        startActivityForResult(intentAccount, 18);
                    } else {
                        startActivityForResult(approveBankIntent, 18);
                    }
                }
                break;
            case R.id.mine6_item5: // 新手指南
                Tools.toWebActivity(context, "新手指南", "http://h.mallapp.example/guide/guide.html");
                break;
            case R.id.mine6_item6: // 在线客服
                Tools.toActicity(context, MineServiceActivity.class);
                break;
            case R.id.mine6_item7: // 我的名片
                Tools.toWebActivity(context, "我的名片", "-2");
                break;
            case R.id.mine6_item8: // 更多设置
                Tools.toActicity(context, MineSettingNewActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the currently stored cert status rather than the value captured at load time, and
     * shows DialogApprove as a side effect whenever it returns true.
     */
    private boolean isNoApprove() {
        int userCertBank = ToolsUser.getUserCertBank();
        if (1 != userCertBank) {
            DialogApprove.Builder builder = new DialogApprove.Builder(context);
            builder.show();
            return true;
        }
        return false;
    }

}
