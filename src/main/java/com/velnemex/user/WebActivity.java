/*
 * Shows one web page in an embedded X5 WebView and picks, from the intent's "title" and "url"
 * extras, which title, right-hand button or share menu the toolbar offers. initData reads the
 * extras, then initView sets up the toolbar and calls initWebView and initOtherView. The page is
 * then loaded through toLoadUrl, except in the "-2" and "-3" url modes, where the card or invite
 * request loads it. Background requests fill in share data later, and page scripts report the
 * first image, the share description and an optional server message back through the local_obj
 * bridge into shared fields. shareUrl is rewritten on navigation and by those requests, so share,
 * reload and menu handlers all act on the page loaded last.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.base.R;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.view.ToolsBusiness;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoShare;
import com.velnemex.utils.MD5;
import com.velnemex.utils.MyMore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步加载网页
 * 公用
 */

public class WebActivity extends BaseActivity {

    /**
     * The activity itself, set in onCreate, so that anonymous listeners and callbacks can pass it
     * on.
     */
    private Context context;

    /**
     * The "model" int extra, 0 when absent; when non-zero, shouldOverrideUrlLoading appends it to
     * every intercepted URL as a model query parameter.
     */
    private int model;

    /**
     * shareTitle is the "title" extra and doubles as a mode code ("-1", a "-4" prefix, "1", "2");
     * shareUrl starts as the "url" extra, where "-2" and "-3" pick the card and invite modes, and
     * is later replaced by the page really loaded.
     */
    private String shareTitle, shareUrl, userId;

    /**
     * Share link, title and description filled by getCardPath or getInvite; it stays null until
     * that request succeeds, which the card and invite share buttons check.
     */
    private InfoShare infoShare;

    // 用来存放从JS获取的要分享的图片地址和描述
    private String shareImage, shareDesc;


    private TextView textTitle;
    private WebView mWeb;
    private MyMore btnMore;
    private ProgressBar mProg;
    private View mError;

    /**
     * Optional extras that isShareWeb uses to decide whether a fixed share action is offered.
     */
    private String desc, img, link;

    /**
     * Set to 1 only when the title extra is "-1"; onPageFinished then passes the page HTML to
     * showHTML.
     */
    private int webMode;

    // 网页选择文件时的回调
    private ValueCallback<Uri> uriValueCallback;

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
        mWeb.loadUrl("");
        mWeb.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.rrgl.R.layout.activity_web);
        context = this;
        // Must run after setContentView, because initView looks up views in this layout.
        initData();
    }

    /************************初始化**************************/

    private void initData() {
        userId = ToolsUser.getUserId();
        Intent intent = getIntent();
        shareUrl = intent.getStringExtra("url");
        shareTitle = intent.getStringExtra("title");

        desc = intent.getStringExtra("desc");
        img = intent.getStringExtra("img");
        link = intent.getStringExtra("link");

        // A default of 0 means no model parameter is added to links.
        model = intent.getIntExtra("model", 0);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
    }

    // 判断是否能够分享此页面
    private boolean isShareWeb() {
        // A non-empty link is required, plus at least one of desc or img. For example, link and
        // img set with desc empty gives number 1, so the result is true; an empty link gives false
        // whatever else is set.
        if (!TextUtils.isEmpty(link)) {
            int number = 0;
            if (!TextUtils.isEmpty(desc)) {
                number++;
            }
            if (!TextUtils.isEmpty(img)) {
                number++;
            }
            // 描述和图片地址只要有一个不为空就能分享
            return number > 0;
        }
        return false;
    }

    private void initView() {
        textTitle = findViewById(com.kaola.sdk.R.id.title);
        mWeb = findViewById(com.velnemex.rrgl.R.id.web);
        btnMore = findViewById(com.velnemex.rrgl.R.id.more);

        // A "-1" title leaves the title text blank and only sets webMode. Any title starting with
        // "-4" is passed whole to ToolsBusiness.toShare from a right-hand button. "1" or "2" is
        // parsed for ToolsRecharge.toShare, and any other text is shown as the title.
        // onProgressChanged later overwrites the title with the page's own title.
        if (!TextUtils.isEmpty(shareTitle)) {
            if (TextUtils.equals("-1", shareTitle)) {
                // 加载完成后显示服务器返回的提示
                webMode = 1;
            } else if (shareTitle.startsWith("-4")) {
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsBusiness.toShare(context, shareTitle);
                    }
                });
            } else if (TextUtils.equals("1", shareTitle)
                    || TextUtils.equals("2", shareTitle)) {
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reached for "1" or "2", so the parse cannot fail here.
                        ToolsRecharge.toShare(context, Integer.valueOf(shareTitle));
                    }
                });
            } else {
                textTitle.setText(shareTitle);
            }
        }

        initWebView();
        initOtherView();

        // isShareWeb takes priority over every URL check. Fixed URLs then get their own action.
        // "-2" and "-3" return early because their callbacks load the page, and every other page
        // asks the server for a share link when the button is tapped.
        if (isShareWeb()) {
            btnMore.setOnMoreListener(com.velnemex.rrgl.R.drawable.icon_gray_share, "\u5206\u4eab", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    Tools.toShareActivity(link, context, shareTitle, desc, img);
                }
            });
        } else if (TextUtils.equals("http://wap.shop.example/v2/index.php?c=protocol&a=appuser", shareUrl)) {
            hideBtnMore();
        } else if (TextUtils.equals("http://wap.shop.example/wxm.php/customer/apply_intro", shareUrl)) {
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //申请合作加盟
                    Tools.toActivity(context, BusinessActivity.class);
                }
            });
        } else if (TextUtils.equals("http://wap.shop.example/v2/index.php/app/extend/expand", shareUrl)) {
            btnMore.setOnMoreListener(com.velnemex.rrgl.R.drawable.icon_gray_share, "\u5206\u4eab", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    // 11 is the length of "article_id/". For a page
                    // ".../article_id/57/share_id/9", the substring between the end of that marker
                    // and "/share_id" is "57". The URL searched is the page loaded last, not the
                    // fixed expand URL, and the bounds check keeps the substring from running
                    // backwards.
                    int index0 = shareUrl.indexOf("article_id/");
                    int index1 = shareUrl.indexOf("/share_id");
                    if (index0 > 0 && index1 >= index0 + 11) {
                        String article_id = shareUrl.substring(index0 + 11, index1);
                        String share2 = "http://wap.shop.example/wxm.php/extend/article_detail/pid/" + userId + "/article_id/" + article_id + "/share_id/" + userId;
                        // The page URL stands in for the description when no page script reported
                        // one; shareImage may still be null here.
                        Tools.toShareActivity(share2, context, shareTitle, TextUtils.isEmpty(shareDesc) ? shareUrl : shareDesc, shareImage);
                    } else {
                        ToolsToast.showToast("\u5f53\u524d\u9875\u9762\u4e0d\u652f\u6301\u5206\u4eab!");
                    }
                }
            });
        } else if (TextUtils.equals("-2", shareUrl)) {
            //显示我的名片，并且添加分享名片
            getCardPath();
            btnMore.setOnMoreListener(com.velnemex.rrgl.R.drawable.icon_gray_share, "\u5206\u4eab\u540d\u7247", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    if (infoShare == null || TextUtils.isEmpty(infoShare.getShare_url())) {
                        ToolsToast.showToast("\u5206\u4eab\u5730\u5740\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    } else {
                        Tools.toShareActivity(infoShare.getShare_url(), context, infoShare.getShare_title(), infoShare.getShare_desc(), shareImage);
                    }
                }
            });
            return;
        } else if (TextUtils.equals("-3", shareUrl)) {
            // The invite button checks only that infoShare is non-null, not that its URL is
            // non-empty.
            getInvite();
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == infoShare) {
                        ToolsToast.showToast("\u5206\u4eab\u5730\u5740\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u91cd\u8bd5\uff01");
                    } else {
                        Tools.toShareActivity(infoShare.getShare_url(), context, infoShare.getShare_title(), infoShare.getShare_desc(), shareImage);
                    }
                }
            });
            return;
        } else {
            //不需要分享的页面点击时去获取分享链接
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnMore.showPop();
                    getShareUrl(shareUrl);
                }
            });
        }
        toLoadUrl(shareUrl);
    }

    // 显示右方的图片按钮
    private void showRightImage(@Nullable View.OnClickListener listener) {
        // Always hides the more button, so only one action button shows; a null listener leaves
        // the image visible but inert.
        View btnRight = findViewById(com.velnemex.rrgl.R.id.right_image);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(listener);
        hideBtnMore();
    }

    private void hideBtnMore() {
        btnMore.setVisibility(View.GONE);
    }

    /**
     * 初始化其它的视图
     */
    private void initOtherView() {
        mProg = findViewById(com.velnemex.rrgl.R.id.progress);
        // Matches the 0 to 100 range reported by onProgressChanged.
        mProg.setMax(100);
        mError = findViewById(com.velnemex.rrgl.R.id.error);
        // Reloads the current shareUrl, which may be a page navigated to after the original extra.
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.GONE);
                toLoadUrl(shareUrl);
            }
        });
    }

    private void toLoadUrl(String url) {
        // When Tools.isToOut accepts the URL, it is handed to an outside viewer and the WebView is
        // left as it is.
        if (Tools.isToOut(url)) {
            Tools.toActionView(context, url);
        } else {
            // A cookie failure is only logged; the page still loads, just without the session
            // cookie.
            try {
                setCookie(url);
            } catch (Exception e) {
                Log.e("wannoo", "cookie\u64cd\u4f5c\u51fa\u9519", e);
            }
            mWeb.loadUrl(url);//WEB加载
        }
    }

    private void setCookie(String url) {
        // With no stored session id, the existing cookies are left untouched. Otherwise every
        // cookie is removed first, so only this PHPSESSID remains for the URL about to load, and
        // the sync runs before loadUrl is called.
        String sessionId = ToolsUser.getPhpsessid();
        String Prefix = "PHPSESSID=";
        if (!TextUtils.isEmpty(sessionId)) {
            sessionId = Prefix + sessionId;
            CookieSyncManager.createInstance(context);//Cookie管理器
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true); // 开启Cookie
            cookieManager.removeAllCookie(); // 移除
            cookieManager.setCookie(url, sessionId); // 设置 Cookie
            CookieSyncManager.getInstance().sync(); // 同步Cookie
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 100 marks completion: the bar returns to 0 and the toolbar shows the page's
            // title, replacing any title set from the extra.
            if (newProgress > 99) {
                mProg.setProgress(0);
                textTitle.setText(view.getTitle());
                loge.e("\u83b7\u53d6title__onProgressChanged__" + view.getTitle());
            } else {
                mProg.setProgress(newProgress);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The callback is kept until onActivityResult answers it; UploadActivity is started
            // with mode 17 and request code 18.
            uriValueCallback = uploadMsg;
            Intent intent = new Intent(context, UploadActivity.class);
            intent.putExtra("mode", 17);
            startActivityForResult(intent, 18);
            overridePendingTransition(R.anim.in_from_bottom, 0);//进场动画
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // the user answers for each page; X5's super would grant every origin and remember it
            ToolsDialog.showDialog(context, s + " 请求获取您的位置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first button answers false and the second true; retain is false in both,
                    // so nothing is stored and the next request asks again.
                    geolocationPermissionsCallback.invoke(s, false, false);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    geolocationPermissionsCallback.invoke(s, true, false);
                }
            });
        }


        @Override
        public void onExceededDatabaseQuota(String s, String s1, long l, long l1, long l2,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long l, long l1, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
        }
    };
    private webViewClient webViewClient = new webViewClient();

    /**
     * 配置某些WEB特性
     */
    private void initWebView() {
        mWeb.setWebChromeClient(webChromeClient);
        mWeb.setWebViewClient(webViewClient);
        WebSettings webSettings = mWeb.getSettings();
        // Must be on for the scripts run in onPageFinished and for the local_obj bridge to be
        // called.
        webSettings.setJavaScriptEnabled(true);//支持JS访问
        webSettings.setDatabaseEnabled(true);

        // The geolocation database lives in the app-private "database" directory.
        String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);//支持获取手机的实时地址
        webSettings.setGeolocationDatabasePath(databasePath);//支持获取手机的实时地址
        webSettings.setAllowFileAccess(true);//支持文件访问
        webSettings.setDomStorageEnabled(true);//支持DOM缓存，默认是不支持的，不支持的话不能缓存图片
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。

        // 添加js交互接口类，并起别名 local_obj
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + " 9580");
        // The name local_obj must match the window.local_obj calls in onPageFinished.
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only while a file chooser is waiting, whatever the request code. Result code 23
        // with data delivers the "path" Uri; anything else, cancel included, delivers null, which
        // still answers the page. The callback is then cleared so each request gets exactly one
        // answer.
        if (null != uriValueCallback) {
            if (23 == resultCode && null != data) {
                Uri result = data.getParcelableExtra("path");
                uriValueCallback.onReceiveValue(result);
            } else {
                uriValueCallback.onReceiveValue(null);
            }
            uriValueCallback = null;
        }
    }

    /**
     * 获取分享地址
     */
    private void getShareUrl(String url) {
        // The server looks the page up by the MD5 of its URL.
        final String md = MD5.md5(url);
        // Dropping item 0 on every tap keeps share entries from piling up; if the response has no
        // link, the menu stays without one.
        btnMore.delMenuItem(0);

        //------接口连接
        HashMap<String, String> map = new HashMap<>();
        map.put("key", md);
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/appShare/index")
                .setMap(map)//参数
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String json, int id) {
                        loge.e(md + "\u8bf7\u6c42\u5206\u4eab\u7f51\u5740:" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // Code 0 with a non-empty share_url adds an entry that shares that URL
                            // as both link and description, with no image. Code 400003 shows the
                            // lose dialog with msg, other codes are logged, and malformed JSON is
                            // caught below.
                            if (code == 0) {
                                JSONObject data = object.getJSONObject("data");
                                final String shareUl = data.getString("share_url");
                                if (!TextUtils.isEmpty(shareUl)) {
                                    btnMore.setOnMoreListener(com.velnemex.rrgl.R.drawable.icon_gray_share, "\u5206\u4eab", new MyMore.OnMoreListener() {
                                        @Override
                                        public void onMoreMenu(int position) {
                                            Tools.toShareActivity(shareUl, context, shareTitle, shareUl, "");
                                        }
                                    });
                                }
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else {
                                Log.e("WebActivity", "\u83b7\u53d6\u5206\u4eab\u7684\u5730\u57400!=code:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("WebActivity", "\u83b7\u53d6\u5206\u4eab\u7684\u5730\u5740Exception:", e);
                        }
                    }
                });
    }

    /**
     * 获取我的名片的分享地址
     */
    private void getCardPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", userId);
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/vcard/get_vcard_url")
                .setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onJsonData(String data, String hint) {
                        super.onJsonData(data, hint);
                        try {
                            JSONObject object1 = new JSONObject(data);
                            // The card URL replaces shareUrl and is loaded straight into the
                            // WebView, without toLoadUrl's outside-viewer check or cookie step.
                            shareUrl = ToolsText.getText(object1.getString("vcard_url"));
                            loge.e("\u52a0\u8f7d\u7684\u5730\u5740__" + shareUrl);
                            mWeb.loadUrl(shareUrl);//WEB加载
                            // 获取分享信息
                            JSONObject object = object1.getJSONObject("share_data");
                            String link = ToolsText.getText(object.getString("share_url"));
                            String title = ToolsText.getText(object.getString("share_title"));
                            String desc = ToolsText.getText(object.getString("share_desc"));
                            infoShare = new InfoShare();
                            infoShare.setShare_url(link);
                            infoShare.setShare_title(title);
                            infoShare.setShare_desc(desc);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * 获取邀请会员链接和分享信息
     */
    private void getInvite() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/seller/slogan")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String data, String hint) {
                        super.onJsonData(data, hint);
                        try {
                            JSONObject object = new JSONObject(data);
                            shareUrl = ToolsText.getText(object.getString("url"));
                            // When Tools.isPackageHuas() is true, the server URL is replaced by a
                            // fixed guide URL carrying the current user id.
                            if (Tools.isPackageHuas()) {
                                shareUrl = "http://wap.shop.example/v2/index.php?m=miaoTong&c=guide&a=share&uid=" + ToolsUser.getUserId();
                            }
                            mWeb.loadUrl(shareUrl);//WEB加载
                            String link = ToolsText.getText(object.getString("share"));
                            String title = ToolsText.getText(object.getString("title"));
                            String desc = ToolsText.getText(object.getString("desc"));
                            infoShare = new InfoShare();
                            infoShare.setShare_url(link);
                            infoShare.setShare_title(title);
                            infoShare.setShare_desc(desc);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With history, a press while the error view is showing only hides it, and the next press
        // goes back. Without history, the activity closes even if the error view is showing.
        if (mWeb.canGoBack()) {
            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            } else {
                mWeb.goBack();
            }//返回上一个页面
        } else {
            super.onBackPressed();//退出浏览器
        }
    }

    private class webViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The bar is reset and a blank URL replaces the failed page under the error view;
            // tapping that view reloads shareUrl.
            mProg.setProgress(0);
            mError.setVisibility(View.VISIBLE);
            view.loadUrl("");//WEB加载
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loge.e(view.getTitle() + "__title_onPageFinished()_url__" + url);
            // 自动执行js获取首张展示图路径
            view.loadUrl("javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);");
            // 自动执行js获取分享描述
            view.loadUrl("javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);");

            // 是否要显示服务器返回的提示
            if (1 == webMode) {
                // Sends the whole page markup to showHTML, which opens a dialog only if the page
                // text is a JSON object.
                view.loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loge.e("__\u62e6\u622a:__" + url);
            if (model != 0) {
                url = url + (url.contains("?") ? "&" : "?") + "model=" + model;
            }
            // A true result means the URL was handled by opening an activity, so the WebView does
            // not load it.
            if (Tools.toActivityByUrl(context, url)) {
                return true;
            } else if (url.contains("extend.shop.example")) {
                //更换地址为营销推广
                shareUrl = "http://wap" + url.substring(13) + "/share_id/" + userId + "/pid/" + userId;
                mWeb.loadUrl(shareUrl);//WEB加载
                loge.e("__\u8425\u9500\u63a8\u5e7f__" + shareUrl);
                return true;
            } else {
                // Stored so that share, reload and menu requests follow the current page; the
                // default handling then decides the load.
                shareUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getImage(String src) {
            loge.e("___getImage___" + src);
            // Only stored; the share handlers read it when tapped.
            shareImage = src;
        }

        @JavascriptInterface
        public void getDesc(String desc) {
            loge.e("___getDesc___" + desc);
            shareDesc = desc;
        }

        // 显示服务器提示框
        @JavascriptInterface
        public void showHTML(String html) {
            loge.e("___showHTML___" + html);
            if (!TextUtils.isEmpty(html)) {

                // Html.fromHtml drops the tags, so a page whose text is a JSON object such as
                // {"Msg":"ok"} gives that JSON. Text that does not parse shows nothing. Without a
                // "Msg" key the whole text is shown, and confirming the dialog closes the
                // activity.
                String msg = Html.fromHtml(html).toString();
                try {
                    JSONObject object = new JSONObject(msg);
                    try {
                        String Msg = object.getString("Msg");
                        msg = Msg;
                    } catch (JSONException ignore) {
                    }
                    ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                } catch (JSONException ignore) {
                }
            }
        }
    }
}
