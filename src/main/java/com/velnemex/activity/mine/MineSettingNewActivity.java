/*
 * Settings screen that wires six clickable rows to handlers, shows the local cache size and the
 * app version, and starts a server version check as soon as it is created. The check's callback
 * fills needUpgrade, upgradeInfo and the version status label, and btnVersions later branches on
 * those fields. Changing the login password opens MineSettingPasswordActivity in mode 0. Changing
 * the withdrawal password opens it in mode 1, but only once bank certification is done; otherwise
 * a dialog offers to open one of the two certification screens.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.port.Port;
import com.velnemex.all.user.AboutActivity;
import com.velnemex.all.user.UpgradeClient;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsCache;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 设置
 */
public class MineSettingNewActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView textCache;
    private View btnVersions;
    private TextView textVersionsService;
    /**
     * Boxed Boolean so that null can mean "no answer yet"; btnVersions relies on all three states
     * (null, true, false).
     */
    private Boolean needUpgrade;
    /**
     * Set only when needUpgrade turns true, and then handed to UpgradeClient.toUpgrade.
     */
    private String upgradeInfo;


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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_new);
        context = this;
        // initView must run before initDataVersions, because the request callbacks write to
        // textVersionsService, which initView assigns.
        initView();
        initDataVersions();
    }

    /**
     * 请求服务器版本更新信息
     * 设置按钮文本
     */
    private void initDataVersions(){
        // The request is built with setIsToken(false); its callback fills the status label and the
        // two fields above.
        new ToolsHttp(context, Port.USER.UPDATE)
                .setIsToken(false)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // needUpgrade is left untouched, so after a first failure it stays null
                        // and tapping the version row calls this method again.
                        super.onError(call, e, id);
                        textVersionsService.setText("点击重试");
                    }

                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {

                            JSONObject data = new JSONObject(dataStr);

                            needUpgrade = UpgradeClient.isNewVersion(data);
                            //若需要更新，设置按钮文字
                            if (needUpgrade) {
                                textVersionsService.setText("待更新");
                                upgradeInfo = UpgradeClient.getUpgradeInfo(data);
                                // The upgrade info is saved through UpgradeClient as well as kept
                                // in upgradeInfo for btnVersions.
                                UpgradeClient.saveInfo(context, upgradeInfo);
                            } else {
                                textVersionsService.setText("已是最新");
                                // With no update pending, the string "-1" is saved in place of
                                // upgrade info.
                                UpgradeClient.saveInfo(context, "-1");
                            }

                        } catch (Exception e) {
                            // If the JSON cannot be parsed, needUpgrade keeps its earlier value
                            // and the label is not changed.
                            onJsonError(e);
                        }
                    }
                });
    }
    /**
     * 获取控件
     */
    private void initView() {

        findViewById(R.id.item8).setOnClickListener(this);
        findViewById(R.id.item9).setOnClickListener(this);
        findViewById(R.id.item10).setOnClickListener(this);

        //设置本地缓存大小
        findViewById(R.id.item5).setOnClickListener(this);
        textCache = (TextView) findViewById(R.id.item5_text);
        // The size is read once, while the view is built; btnCache later writes "0K" itself
        // instead of reading it again.
        setCacheSize(textCache);

        //设置版本信息
        findViewById(R.id.item6).setOnClickListener(this);
        TextView textVersions = (TextView) findViewById(R.id.item6_text0);
        // Combines the label text with the installed version name from Tools.getVersionName.
        textVersions.setText("版本(" + Tools.getVersionName() + ")");
        textVersionsService = (TextView) findViewById(R.id.item6_text);

        findViewById(R.id.btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatch by view id; a click from any other view falls through and does nothing.
        switch (v.getId()) {
            case R.id.item9:
                //处理提现密码设置
                ChangePasswordWithdraw();
                break;
            case R.id.item8:
                //修改登录密码
                changePassword();
                break;

            case R.id.item10:
                //关于我们
                Tools.toActicity(context, AboutActivity.class);
                break;

            case R.id.item5:
                //本地缓存处理
                btnCache();
                break;

            case R.id.item6:
                //版本更新
                btnVersions();
                break;

            case R.id.btn:
                //退出
                btnExit();
                break;
        }

    }

    /**
     * 修改登录密码
     */
    private void changePassword() {
        // Mode 0 selects the login-password layout in MineSettingPasswordActivity; request code 12
        // is shared with the withdrawal case.
        startActivityForResult(new Intent(context, MineSettingPasswordActivity.class).putExtra("mode", 0), 12);
    }

    /**
     * 设置提现密码
     */
    private void ChangePasswordWithdraw() {
        // Only a certification value of exactly 1 opens the withdrawal-password page; any other
        // value, 0 included, shows the certification dialog.
        if (1 != ToolsUser.getUserCertBank()) {
            showApproveDialog();
        } else {
            startActivityForResult(new Intent(context, MineSettingPasswordActivity.class).putExtra("mode", 1), 12);
        }
    }
    /**
     * 提示去认证的对话框
     */
    private void showApproveDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through one of its two buttons; the negative
        // button has no listener and simply dismisses it.
        builder.setCancelable(false);
        builder.setMessage("您还进行资料认证，请先认证后再操作！");
        builder.setNegativeButton("下次再说", null);
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                btnApproveBank();
            }
        });
        builder.show();
    }
    /**
     * 银行卡认证
     */
    private void btnApproveBank() {

        // The certification status is checked again when the dialog button is pressed, so if it is
        // already 1 a snackbar is shown instead of a screen.
        if (1 != ToolsUser.getUserCertBank()) {
            // getUserCanFace picks which of the two certification screens opens; both use request
            // code 17.
            if (ToolsUser.getUserCanFace()) {
                startActivityForResult(new Intent(context, ApproveNew2Activity.class), 17);
            } else {
                startActivityForResult(new Intent(context, ApproveNew0Activity.class), 17);
            }
        } else {
            // textCache is used only as the view the snackbar attaches to.
            showSnackbar(textCache, "资料已认证！");
        }
    }

    /**
     * 进行版本信息更新
     */
    private void btnVersions() {
        //若needUpgrade为null，远端请求还没完成，重新请求
        //若需要更新，跳转更新界面
        //若否，提示已是最新版本
        if (needUpgrade == null) {
            initDataVersions();
        } else if (needUpgrade) {
            UpgradeClient.toUpgrade(context, upgradeInfo);
            // A bottom slide-in animation is applied to the upgrade screen launched just above.
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        } else {
            ToolsDialog.showHintDialog(context, "当前已是最新版");
        }
    }
    //设置缓存文字
    private void setCacheSize(TextView textCache) {
        try {
            // If reading the size throws, the label keeps its previous text and a toast is shown.
            textCache.setText(ToolsCache.getTotalCacheSize(context));
        } catch (Exception e) {
            ToolsToast.showToast("缓存获取失败！");
        }
    }

    /**
     * 清除缓存
     */
    private void btnCache() {
        ToolsDialog.showSureDialogCancelableTrue(context, "是否清除应用缓存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ToolsCache.clearAllCache(context);

                // The label is set to a fixed "0K" rather than measured again after clearing.
                textCache.setText("0K");
                ToolsToast.showToast("缓存已清除");
            }
        });
    }

    /**
     * 退出账号
     */
    private void btnExit() {
        ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前账号?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on confirm; cancelling the dialog leaves the session as it is.
                Tools.outUser(context);
            }
        });
    }
}
