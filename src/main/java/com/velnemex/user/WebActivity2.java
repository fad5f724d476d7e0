/*
 * Shows the page from the "url" extra in a plain platform WebView, with only a title that is
 * filled once loading completes. After every page finishes, the whole document is passed to
 * showHTML, which shows the page text's "Msg" in a dialog that closes the screen when that text is
 * JSON. A main-frame load error also ends in a closing dialog. Links to the app store prefixes are
 * handed to Tools.toActionView instead of being loaded.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页Activity2 什么都没有
 */
public class WebActivity2 extends BaseActivity {

    private Context context;
    private TextView textTitle;
    private WebView mWeb;

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only a finished load (100) sets the title, so the title stays empty until then.
            if (newProgress > 99) {
                textTitle.setText(view.getTitle());
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources such as images or scripts are ignored; only a failed main page
            // blanks the view and offers to close.
            if (!request.isForMainFrame()) {
                return;
            }
            view.loadUrl("");
            ToolsDialog.showHintDialog(context, "加载失败！请重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page, so any page whose text is JSON ends in a dialog that finishes
            // the screen.
            view.loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True keeps the WebView from loading store links that Tools.toActionView already
            // handed off.
            if (url.startsWith("http://wxz.myapp.com/") || url.startsWith("tmast://appdetails")) {// 跳转到应用商店
                Tools.toActionView(context, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    };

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
    protected void onDestroy() {
        super.onDestroy();
        mWeb.loadUrl(""); // 清空web
        mWeb.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);
        context = this;

        mWeb = (WebView) findViewById(R.id.web);
        textTitle = (TextView) findViewById(R.id.title);

        // The web view is configured before the first load so the clients and the "local_obj"
        // bridge are in place.
        String url = getIntent().getStringExtra("url");
        initWebView();
        mWeb.loadUrl(url);
    }

    /**
     * 设置 WebView
     */
    private void initWebView() {
        mWeb.setWebChromeClient(webChromeClient);
        mWeb.setWebViewClient(webViewClient);

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持JS交互
        settings.setDatabaseEnabled(true);// 设置启用数据库
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();// 数据库路径
        settings.setGeolocationEnabled(true);// 设置启用地理定位
        settings.setGeolocationDatabasePath(dir);// 设置定位的数据库路径
        settings.setAllowFileAccess(true);// 支持文件读取
        settings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
        settings.setUseWideViewPort(true);// 支持网页的viewport设置
        settings.setLoadWithOverviewMode(true);// 网页缩放至屏幕宽度
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + " 9580");

        // Must match the window.local_obj name used by the script in onPageFinished.
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");// 注册JS
    }


    /**
     * 内部函数：JS 使用
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showHTML(String html) {
            if (!TextUtils.isEmpty(html)) {

                // Html.fromHtml strips markup to text. If that text is JSON, its "Msg" value, or
                // the whole text if Msg is missing, is shown, and clicking finishes the screen.
                // Other pages are ignored.
                String htmlS = Html.fromHtml(html).toString();
                try {
                    JSONObject json = new JSONObject(htmlS);
                    try {
                        htmlS = json.getString("Msg");
                    } catch (JSONException e) {
                    }

                    ToolsDialog.showHintDialog(context, htmlS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } catch (JSONException e) {
                }
            }
        }
    }
}
