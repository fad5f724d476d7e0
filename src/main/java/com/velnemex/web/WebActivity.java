/*
 * Shows either a web page or an HTML string, as described by an ExtraWeb read from the launching
 * intent under "wannooData". onCreate checks that data and then runs initView, which sets the
 * title, the share button and the WebView listener, followed by webLoad. webLoad loads the inline
 * HTML, or the URL after copying the stored PHPSESSID cookie into the web view's cookie manager.
 * onActivityResult handles two results: a login, after which the screen closes and may reopen, and
 * a file chosen for a page's upload field, which uses uriValueCallback kept from openFileChooser.
 * The back key walks the web history before leaving.
 */
package com.velnemex.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.all.BaseActivity;
import com.velnemex.info.extra.ExtraWeb;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.user.WannooLoginHelper;
import com.velnemex.user.share.WannooShareExtra;
import com.velnemex.user.share.WannooShareHelper;
import com.velnemex.user.upload.WannooUploadHelper;
import com.velnemex.user.upload.WannooUploadMode;

import java.util.List;

import okhttp3.Cookie;

public class WebActivity extends BaseActivity {

    /**
     * Kept so that anonymous listeners can pass this Activity to the login and upload helpers.
     */
    private Activity activity = this;
    private WebViewWannoo mWeb;
    private ExtraWeb extraWeb;
    /**
     * Set in openFileChooser, then delivered to and cleared in onActivityResult.
     */
    private ValueCallback<Uri> uriValueCallback; // 选择文件需要的值

    private View backWeb; //返回上一页

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Only a non-null saved value replaces the one already read from the intent.
            ExtraWeb extraWeb = savedInstanceState.getParcelable("extraWeb");
            if (extraWeb != null) {
                this.extraWeb = extraWeb;
            }
        } catch (Exception e) {
            Log.e("wannoo", "界面获取关闭存储出错", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        try {
            // Stored under "extraWeb", the same key that onRestoreInstanceState reads.
            outState.putParcelable("extraWeb", extraWeb);
        } catch (Exception e) {
            Log.e("wannoo", "界面关闭存储出错", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_web);

        extraWeb = getIntent().getParcelableExtra("wannooData");
        // isXml() can return null; that case is treated as bad data. The return skips initView and
        // webLoad, and the dialog's button closes the screen.
        if (extraWeb == null || extraWeb.isXml() == null) {
            ToolsDialog.showHintDialog(context, "数据出错啦！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        initView();

        webLoad();
    }

    private void webLoad() {
        if (extraWeb.isXml()) {
            mWeb.loadData(extraWeb.getXml(), "text/html", "utf-8");
            return;
        }

        String url = extraWeb.getUrl();
        L.e("url" + url);
        if (!WebRoute.isHttp(url)) {
            url = "http://" + url;
        }
        // Cookie errors are only logged; the page still loads without a session cookie.
        try {
            setCookie(url);
        } catch (Exception e) {
            Log.e("wannoo", "cookie操作出错", e);
        }
        L.e("url" + url);
        mWeb.loadUrl(url);
    }

    private void setCookie(String url) {
        /* Cookie整理 */
        List<Cookie> cookie$list = new SPCookieStore(this).getAllCookie();
        String cookie$name = null;
        String cookie$value;
        String cookie$info = null;
        for (Cookie cookie : cookie$list) {
            cookie$name = cookie.name();
            L.e("cookie" + cookie$name);
            if (TextUtils.equals("PHPSESSID", cookie$name)) {
                cookie$value = cookie.value();
                if (!TextUtils.isEmpty(cookie$value)) {
                    cookie$info = cookie$name + "=" + cookie$value;
                }
            }
        }
        // With no session cookie found, the web view's cookies are left untouched.
        if (!TextUtils.isEmpty(cookie$info)) {
            CookieSyncManager.createInstance(context);
            CookieManager synSignCookie = CookieManager.getInstance();
            synSignCookie.setAcceptCookie(true);
            // 清除老的，即使是相同的键值对， 也会覆盖掉相同的key对应的value
            synSignCookie.removeAllCookie();
            // Only the single "PHPSESSID=value" pair is set for this URL, after every other web
            // view cookie has been cleared.
            synSignCookie.setCookie(url, cookie$info);
            L.e("cookie" + cookie$name);
            // sync flushes the cookie manager's state before loadUrl runs.
            CookieSyncManager.getInstance().sync();
        }
    }

    private void initView() {
        // 初始化标题
        View btnMore = findViewById(R.id.wannoo_title_more);

        final WannooShareExtra share = extraWeb.getShare();
        // The share title takes precedence. Otherwise a non-empty title from the ExtraWeb is used,
        // and the page title may replace either one once loading finishes, unless sharing is
        // possible.
        if (isCanShare()) {
            setTitleText(share.getShareTitle());
        } else {
            String title = extraWeb.getTitle();
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
        }

        // The more button appears whenever share info exists, including the "-1" case, where a
        // click asks the user to log in instead of sharing.
        if (share != null) {
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("-1", share.getShareUrl())) {//分享界面需要登陆的情况
                        ToolsDialog.showSureDialogCancelableTrue(context, "该功能需要登录后才能使用！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WannooLoginHelper.toLogin(activity);
                            }
                        });
                    } else {
                        WannooShareHelper.toShare(context, share);
                    }
                }
            });
        }

        // 设置web
        mWeb = (WebViewWannoo) findViewById(R.id.wannoo_web_web);
        mWeb.setOnWebListener(new WebViewWannooAbstract() {

            @Override
            public void onPageFinished(WebViewWannoo view) {
                super.onPageFinished(view);
                // 不能显示分享出来的标题，也不能显示默认标题
                if (!isCanShare()) {
                    String title = view.getTitle();
                    // Page titles containing "oem" or "9580" are skipped, and the previous title
                    // stays.
                    if (!title.contains("oem") && !title.contains("9580")) {
                        setTitleText(title);
                    }
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String captureType) {
                super.openFileChooser(valueCallback, acceptType, captureType);
                // The callback is stored before the picker starts, so onActivityResult can hand
                // back the chosen file.
                uriValueCallback = valueCallback;
                WannooUploadHelper.toUpload(activity, WannooUploadMode.WEB);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebViewWannoo view, String url) {
                L.e(view.getTitle() + "__title__网页链接__shouldOverrideUrlLoading(跳转)__url__\n" + url);

                boolean isReturn;
                // On shareable pages every link goes to ToolsSkip, and true stops the WebView from
                // loading it itself.
                if (isCanShare()) {// 可分享的页面，链接交给原生界面跳转
                    ToolsSkip.toActivityByUrl(context, url);
                    isReturn = true;
                } else {
                    isReturn = super.shouldOverrideUrlLoading(view, url);
                    // The back button is shown only when the superclass lets the WebView load the
                    // link.
                    if (backWeb != null && !isReturn) {//不是特殊跳转的话，显示返回网页的按钮
                        backWeb.setVisibility(View.VISIBLE);
                    }
                }
                return isReturn;
            }
        });
    }

    /**
     * 有分享信息且分享链接不为-1（无需登录）时可分享，此时标题取自分享信息
     */
    private boolean isCanShare() {
        WannooShareExtra share = extraWeb.getShare();
        return share != null && !TextUtils.equals("-1", share.getShareUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login result is checked first; an upload result is handled only when the result is not
        // a login.
        boolean isLogin = WannooLoginHelper.isLoginSuccess(requestCode, resultCode);
        if (isLogin) {
            //1:关闭登陆界面
            setResult(523);
            //2:不需要登陆的话，跳转进入此界面，需要登陆的话，结束
            if (extraWeb.getShare() == null || !TextUtils.equals("-1", extraWeb.getShare().getShareUrl())) {
                ToolsSkip.toWeb(context, extraWeb);
            }
            finish();
        } else if (uriValueCallback != null) {
            Uri uri = WannooUploadHelper.getWebUploadData(requestCode, resultCode, data);
            // The callback is cleared after use, so a later result cannot be delivered to the same
            // chooser twice.
            uriValueCallback.onReceiveValue(uri);
            uriValueCallback = null;
        }
    }

    @Override
    public void btnFinish(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The web history is used up before the activity's own back handling runs.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An empty URL is loaded before destroy, and any exception from either call is
            // ignored.
            mWeb.loadUrl("");
            mWeb.destroy();
        } catch (Exception e) {
            //防止webview销毁异常
        }
    }
}
