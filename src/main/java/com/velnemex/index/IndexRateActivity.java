/*
 * Shows the rate details page in a web view for the current user. On creation it also refreshes
 * the stored user group from the server without any visible progress. onCreate builds the views
 * and starts the page load, then fires the status request, and the two run independently. A hint
 * over the page shows the load percentage until loading finishes. Back walks the web history
 * before leaving, and resume and pause forward to Tools hooks.
 */
package com.velnemex.index;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import org.json.JSONObject;

public class IndexRateActivity extends BaseActivity{

    private Context context;
    private WebView mWeb;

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_index_rate);
        initView();
        refreshGroup();
    }

    /**
     * Requests the user status without a progress dialog. The "group" field is read as a string,
     * converted with ToolsText.getInt and saved. Any JSON or conversion exception goes to
     * onJsonError, leaving the saved group unchanged.
     */
    private void refreshGroup() {
        new ToolsHttp(context, "http://api.mall.example/index.php/rrg/user/get_userStatus")
            .setIsProgress(false)
            .start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);

                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        int group = ToolsText.getInt(jsonObject.getString("group"));
                        ToolsUser.saveUserGroup(group);
                    } catch (Exception e) {
                        onJsonError(e);
                    }
                }
            });
    }

    // ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== 控件绑定

    private void initView() {

        setTitleText("费率详情");

        mWeb = (WebView) findViewById(R.id.web);
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 自适应分辨率(适应)
        settings.setLoadWithOverviewMode(true);// 自适应分辨率(缩放)

        final TextView loading = (TextView) findViewById(R.id.hint);

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress runs from 0 to 100, so only the final value hides the hint. For 45 it
                // shows "45%" with the loading text on a second line.
                if (i > 99) {
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    loading.setText(i + "%\n详情加载中");
                }
            }
        });

        // A plain client is set so links open inside this view rather than in an outside browser.
        mWeb.setWebViewClient(new WebViewClient());

        // The hint is made visible before loadUrl so it is on screen from the first progress
        // update.
        loading.setVisibility(View.VISIBLE);

        // The page address ends with the stored user id, so the page shown depends on which user
        // is logged in.
        mWeb.loadUrl("http://web.mall.example/v2/index.php/app/recharge/level_up/pid/" + ToolsUser.getUserId());
    }

    // ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== ===== 控件响应

    @Override
    public void onBackPressed() {
        // Pages opened inside the view are popped first; back closes the activity only when there
        // is no web history.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void btnFinish(View v) {
        super.btnFinish(v);
    }

}
