/*
 * Shows an about screen with the app name and version, asks the server once at creation whether a
 * newer version exists and which pages to link, and routes taps on six rows to the upgrade flow or
 * to a web page. The request callback in initData fills needUpgrade, upgradeInfo and urls. onClick
 * treats a null in either needUpgrade or urls as "not loaded yet" and sends the request again
 * instead of acting. The version check result is also stored through UpgradeClient.saveInfo, with
 * "-1" stored when no upgrade is needed.
 */
package com.velnemex.all.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.port.Port;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private Context       context;
    private SparseArray<String> urls;
    private String        upgradeInfo;
    /**
     * Boxed so that null can mean no answer has arrived yet; onClick checks for that before
     * btnVersions unboxes it.
     */
    private Boolean       needUpgrade;
    private TextView      textNewVersion;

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
        setContentView(R.layout.activity_about);

        context = this;

        initView();
        initData();
    }

    private void initData() {

        // The request is built with the token flag off. If parsing throws, onJsonError handles it
        // and any field not yet assigned keeps its old value, possibly null, so later taps request
        // again.
        new ToolsHttp(context, Port.USER.UPDATE).setIsToken(false).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);

                    //是否需要更新
                    needUpgrade = UpgradeClient.isNewVersion(data);
                    if (needUpgrade) {
                        textNewVersion.setText("待更新");
                        textNewVersion.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.theme));
                        upgradeInfo = UpgradeClient.getUpgradeInfo(data);
                        UpgradeClient.saveInfo(context, upgradeInfo);
                    } else {
                        textNewVersion.setText("已是最新");
                        textNewVersion.setTextColor(ContextCompat.getColor(context, com.velnemex.base.R.color.text_grey));
                        UpgradeClient.saveInfo(context, "-1");
                    }

                    //各项页面的URL
                    urls = new SparseArray<>();
                    urls.put(0, data.optString("function"));
                    urls.put(1, data.optString("contact"));
                    urls.put(2, data.optString("web"));
                    urls.put(3, data.optString("service"));
                    urls.put(4, data.optString("mp"));
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("关于");

        //显示版本号
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(getString(com.kaola.sdk.R.string.app_name) + " " + " 版本 " + Tools.getVersionName());

        textNewVersion = (TextView) findViewById(R.id.item00_text);
        findViewById(R.id.item00).setOnClickListener(this);
        findViewById(R.id.item01).setOnClickListener(this);
        findViewById(R.id.item02).setOnClickListener(this);
        findViewById(R.id.item10).setOnClickListener(this);
        findViewById(R.id.item11).setOnClickListener(this);
        findViewById(R.id.item12).setOnClickListener(this);

        // The "from" view is hidden whenever this package check in Tools returns true.
        if (Tools.isPackageHuas()) findViewById(R.id.from).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A null here means the first request is still pending or failed, so the tap only starts
        // another request and shows a loading hint.
        if (needUpgrade == null || urls == null) {
            initData();
            showSnackbar(v, "数据加载中…");
            return;
        }

        switch (v.getId()) {
            case R.id.item00:
                btnVersions();
                break;
            case R.id.item01:
                toWeb(0);
                break;
            case R.id.item02:
                toWeb(1);
                break;
            case R.id.item10:
                toWeb(2);
                break;
            case R.id.item11:
                toWeb(3);
                break;
            case R.id.item12:
                toWeb(4);
                break;
            default:
                break;
        }
    }

    private void btnVersions() {
        // needUpgrade is non-null here, because onClick returns early while it is null.
        if (needUpgrade) {
            UpgradeClient.toUpgrade(context, upgradeInfo);
            overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom,0);
        } else {
            ToolsDialog.showHintDialog(context, "当前已是最新版");
        }
    }

    /*
     * 跳转到web页
     */
    private void toWeb(int index) {
        String str = urls.get(index);
        // Also catches keys that were absent from the response, since optString stored "" for
        // them.
        if (TextUtils.isEmpty(str)) {
            showSnackbar(textNewVersion, "数据错误！请稍后重试");
            return;
        }
        Tools.toWebActivity(context, str);
    }
}
