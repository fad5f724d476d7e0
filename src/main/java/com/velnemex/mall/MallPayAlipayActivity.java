/*
 * Loads a payment page in a WebView and hands any non-http link it tries to open, such as an app
 * scheme, to an external app. The caller supplies "payUrl" and "payMode"; an empty URL shows an
 * error dialog that closes the screen. Once an external app has been started, each later onResume
 * schedules result 23 and finish after 800 ms. onPause cancels that schedule. A loading dialog
 * shown in onCreate is dismissed when a page finishes or when a link has been handled.
 */
package com.velnemex.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.rrgl.R;

/**
 * Description: 网页支付
 */
public class MallPayAlipayActivity extends BaseActivity {

    private Context context;
    /**
     * Set once a link has been sent to an external app and never reset, so every later resume
     * schedules the close.
     */
    private boolean isSkip;
    /**
     * Shown on open and not cancellable by the user. It is dismissed in onPageFinished or in the
     * empty-URL branch, and cancelled in the link handler's finally block.
     */
    private ProgressDialog dialog;
    /**
     * 1 selects WeChat wording in titles and errors; any other value, including the default 0,
     * selects Alipay wording.
     */
    private int payMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_pay_alipay);
        context = this;
        dialog = ProgressDialog.show(context, "", "加载中…", false, false);

        Intent intent = getIntent();
        String payUrl = intent.getStringExtra("payUrl");
        if (TextUtils.isEmpty(payUrl)) {
            setTitleText("跳转支付");
            dialog.dismiss();
            ToolsDialog.showHintDialog(context, "数据出错啦！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            payMode = intent.getIntExtra("payMode", 0);
            setTitleText(1 == payMode ? "微信支付" : "支付宝支付");
            WebView mWeb = (WebView) findViewById(R.id.web);
            mWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int i) {
                    loge.e("请求内容___onProgressChanged() called with: " + "webView = [" + webView + "], i = [" + i + "]");
                    super.onProgressChanged(webView, i);
                }
            });
            mWeb.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView webView, String s) {
                    loge.e("请求内容___onPageFinished() called with: " + "webView = [" + webView + "], s = [" + s + "]");
                    dialog.dismiss();
                    super.onPageFinished(webView, s);
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    loge.e("请求内容___ called with: " + "webView = [" + webView + "], i = [" + i + "], s = [" + s + "], s1 = [" + s1 + "]");
                    super.onReceivedError(webView, i, s, s1);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loge.e("请求内容__拦截___" + url);
                    // The "http" prefix also covers https, so only non-web links are opened with
                    // ACTION_VIEW; web links keep loading in the view.
                    if (!url.startsWith("http")) {
                        //非http链接交给外部应用打开
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Request code 2017 is not checked in onActivityResult; the return is
                            // detected through isSkip in onResume instead.
                            startActivityForResult(intent, 2017);
                            isSkip = true;
                            return true;
                        } catch (Exception e) {
                            ToolsDialog.showHintDialog(context,
                                    (1 == payMode ? "微信" : "支付宝") + "打开失败！",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            Log.e("Intent.ACTION_VIEW", "外部应用开启失败！", e);
                        } finally {
                            // Runs on both paths, so the loading dialog goes away whether or not
                            // the handoff worked.
                            dialog.cancel();
                        }
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // Only reached after a failed handoff; returning true stops the view from
                    // trying to load the non-http link itself.
                    return true;
                }
            });

            WebSettings webSettings = mWeb.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // Geolocation data is kept in the app-private "database" directory.
            final String dir = getApplicationContext().getDir("database",
                    Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(dir);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            String ua = webSettings.getUserAgentString();
            // The user agent is changed before loadUrl, so the first request already carries it.
            webSettings.setUserAgentString(ua + " 9580");

            mWeb.loadUrl(payUrl);
        }
    }

    private Handler handler = new Handler();
    /**
     * MallPayActivity treats result 23 from request 987 as a finished web payment and passes on
     * its own result 12.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setResult(23);
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (isSkip) {
            // If the screen pauses again within the 800 ms, onPause removes the callback and the
            // next resume starts the delay over.
            handler.postDelayed(runnable, 800);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
