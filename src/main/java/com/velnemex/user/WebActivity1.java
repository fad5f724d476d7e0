/*
 * Shows a web page in the SDK WebView with a title bar, progress bar, error view and a "more"
 * menu, and sets up sharing from the intent extras. initData reads "url", "title" and "model",
 * then initView picks a title-bar mode from the title and a share setup from the URL. For some
 * setups it fetches the real page and share data from the server before loading. After each page
 * finishes, injected JavaScript calls InJavaScriptLocalObj, which fills shareImage and shareDesc
 * for later share actions and, in full-page mode, shows the page text in a dialog that closes the
 * screen. shareUrl is shared mutable state: the intent, link interception and server responses set
 * it, and reloads and share menus read it.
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.business.BusinessActivity;
import com.velnemex.business.view.ToolsBusiness;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoShare;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MD5;
import com.velnemex.utils.MyMore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页Activity1 标题更多 可以显示图片，传值的话，调用动态更多
 */
public class WebActivity1 extends BaseActivity {

    private Context context;
    private InfoShare infoShare;
    private MyMore btnMore;
    private TextView textTitle;
    private WebView mWeb;
    private ProgressBar mProg;
    private View mError;

    private ValueCallback<Uri> uriValueCallback;
    private String shareUrl;
    private String shareTitle;
    private String shareImage;
    private String shareDesc;
    private String userId;
    private int model;
    /**
     * Set to 1 only when the "title" extra is exactly "-1"; onPageFinished then hands the whole
     * page HTML to showHTML.
     */
    private int webMode;//网页模式 0什么都没有 1网页全部返回

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 100 counts as loaded: the bar drops back to 0 and the page title replaces
            // any title text set from the intent extra.
            if (newProgress > 99) {
                mProg.setProgress(0);
                textTitle.setText(view.getTitle());
                loge.e("获取title__onProgressChanged__" + view.getTitle());
            } else {
                mProg.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Delegates to the default handling; this screen adds no chooser of its own here.
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProg.setProgress(0);
            mError.setVisibility(View.VISIBLE);
            // The error view covers the page and an empty load replaces the failed content;
            // tapping the error view reloads shareUrl.
            view.loadUrl("");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loge.e(view.getTitle() + "__title_onPageFinished()_url__" + url);
            // Sends the first img element's src to getImage and the text of the element with id
            // "shareDesc" to getDesc. If the page has no such element, the script throws in the
            // page before the call, and the fields keep their earlier values.
            view.loadUrl("javascript:window.local_obj.getImage(document.getElementsByTagName('img')[0].src);");
            view.loadUrl("javascript:window.local_obj.getDesc(document.getElementById('shareDesc').innerText);");

            if (1 == webMode) {// 网页模式 把整个网页内容交给JS接口
                // Wraps the document's inner HTML back in html tags so showHTML receives the whole
                // page as one string.
                view.loadUrl("javascript:window.local_obj.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loge.e("__拦截:__" + url);
            // There are three outcomes. If Tools.toActivityByUrl handles the link, nothing loads.
            // Links containing the promotion host are rewritten and loaded here. Any other link is
            // recorded as shareUrl and loaded normally by the WebView.
            if (Tools.toActivityByUrl(context, url)) {
            } else if (url.contains("extend.mall.example")) {
                shareUrl = "http://wap" + url.substring(13) + "/share_id/" + userId + "/pid/" + userId;
                mWeb.loadUrl(shareUrl);
                loge.e("__营销推广__" + shareUrl);
            } else {
                shareUrl = url;
                // Returning the default result lets the WebView load the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // True tells the WebView not to load the intercepted URL, because either another
            // screen took it or a rewritten URL is already loading.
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
        // Loads an empty page before destroy so the page stops showing content once the screen is
        // gone.
        mWeb.loadUrl(""); // 清空web
        mWeb.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        context = this;

        initData();
    }

    private void initData() {
        userId = ToolsUser.getUserId();

        Intent intent = getIntent();
        shareUrl = intent.getStringExtra("url");
        shareTitle = intent.getStringExtra("title");
        model = intent.getIntExtra("model", 0);
        // The window format is set before the views and WebView are set up.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        initView();
    }

    private void initView() {
        textTitle = (TextView) findViewById(R.id.title);
        mWeb = (WebView) findViewById(R.id.web);
        btnMore = (MyMore) findViewById(R.id.more);

        // The title extra doubles as a mode code. "-1" turns on full-page mode and leaves the
        // title blank. A value starting with "-4" adds a share icon that passes the whole title to
        // ToolsBusiness. "1" or "2" is parsed to an int for ToolsRecharge. Any other value is
        // shown as the title.
        if (!TextUtils.isEmpty(shareTitle)) {
            if (TextUtils.equals("-1", shareTitle)) {// 网页全部返回
                webMode = 1;
            } else if (shareTitle.startsWith("-4")) {
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsBusiness.toShare(context, shareTitle);
                    }
                });
            } else if (TextUtils.equals("1", shareTitle) ||
                    TextUtils.equals("2", shareTitle)) {
                showRightImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolsRecharge.toShare(context, Integer.valueOf(shareTitle));
                    }
                });
            } else {
                textTitle.setText(shareTitle);
            }
        }

        // Both init calls must run before any load, since the clients use mProg and mError, which
        // initOtherView looks up.
        initWebView();
        initOtherView();
        // Specific page URLs pick the right-side control. "-2" and "-3" are not addresses but
        // codes: the page address is fetched from the server instead.
        if (TextUtils.equals("http://wap.mall.example/v2/index.php?c=protocol&a=appuser", shareUrl)) {
            hideBtnMore();
        } else if (TextUtils.equals("http://wap.mall.example/wxm.php/customer/apply_intro", shareUrl)) {
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.toActivity(context, BusinessActivity.class);
                }
            });
        } else if (TextUtils.equals("http://wap.mall.example/v2/index.php/app/extend/expand", shareUrl)) {
            btnMore.setOnMoreListener(R.drawable.icon_gray_share, "分享", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    // Pulls the article id out of the current URL. For
                    // ".../article_id/57/share_id/9", index0 is the start of "article_id/" and
                    // adding 11 skips those 11 characters. index1 finds "/share_id", so sub is
                    // "57". Without "/share_id", sub runs to the end of the URL. index0 must be
                    // above 0, so a missing marker (-1) is rejected.
                    int index0 = shareUrl.indexOf("article_id/");
                    if (index0 > 0) {
                        int index1 = shareUrl.indexOf("/share_id", index0 + 11);
                        if (index1 < 0) {
                            index1 = shareUrl.length();
                        }
                        String sub = shareUrl.substring(index0 + 11, index1);
                        // This local shadows the field. The description falls back to the field's
                        // current page URL when the page gave no shareDesc text.
                        String shareUrl = "http://wap.mall.example/wxm.php/extend/article_detail/pid/" +
                                userId + "/article_id/" + sub + "/share_id/" + userId;
                        Tools.toShareActivity(shareUrl, context, shareTitle,
                                TextUtils.isEmpty(shareDesc) ? WebActivity1.this.shareUrl : shareDesc,
                                shareImage);
                    } else {
                        ToolsToast.showToast("当前页面不支持分享!");
                    }
                }
            });
        } else if (TextUtils.equals("-2", shareUrl)) {
            getCardPath();
            btnMore.setOnMoreListener(R.drawable.icon_gray_share, "分享名片", new MyMore.OnMoreListener() {
                @Override
                public void onMoreMenu(int position) {
                    // infoShare stays null until getCardPath's response arrives, so early taps
                    // only show the retry toast.
                    if (null != infoShare && !TextUtils.isEmpty(infoShare.getShare_url())) {
                        Tools.toShareActivity(infoShare.getShare_url(), context,
                                infoShare.getShare_title(), infoShare.getShare_desc(), shareImage);
                    } else {
                        ToolsToast.showToast("分享地址有点问题，请重试！");
                    }
                }
            });
            // Returns before the final loadUrl, because "-2" is not loadable; getCardPath loads
            // the fetched page itself.
            return;
        } else if (TextUtils.equals("-3", shareUrl)) {
            getInvite();
            showRightImage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null check here, unlike the card branch, which also requires a
                    // non-empty share URL.
                    if (null == infoShare) {
                        ToolsToast.showToast("分享地址有点问题，请重试！");
                    } else {
                        Tools.toShareActivity(infoShare.getShare_url(), context,
                                infoShare.getShare_title(), infoShare.getShare_desc(), shareImage);
                    }
                }
            });
            // Returns for the same reason as the card branch: getInvite loads the page once the
            // server answers.
            return;
        } else {
            // Default setup: each tap opens the popup and requests a share link for the page
            // currently in shareUrl.
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnMore.showPop();
                    getShareUrl(shareUrl);
                }
            });
        }

        mWeb.loadUrl(shareUrl);
    }

    /**
     * 显示右边图标
     */
    private void showRightImage(@Nullable View.OnClickListener listener) {
        View btnRight = findViewById(R.id.right_image);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(listener);
        // The right image and the more button are never shown together.
        hideBtnMore();
    }

    /**
     * 隐藏更多按钮
     */
    private void hideBtnMore() {
        btnMore.setVisibility(View.GONE);
    }

    private void initOtherView() {
        mProg = (ProgressBar) findViewById(R.id.progress);
        // A maximum of 100 matches the 0–100 values that onProgressChanged passes in.
        mProg.setMax(100);
        mError = findViewById(R.id.error);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.GONE);
                // Retries with shareUrl, which link interception may have changed since the first
                // load.
                mWeb.loadUrl(shareUrl);
            }
        });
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

        // The name "local_obj" must match the window.local_obj used in every injected script in
        // onPageFinished.
        mWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");// 注册JS
    }

    /**
     * 内部函数：JS 使用
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getImage(String image) {
            loge.e("___getImage___" + image);
            // Overwritten on each page finish when the page has an img element; share actions read
            // whichever value was stored last.
            shareImage = image;
        }

        @JavascriptInterface
        public void getDesc(String html) {
            loge.e("___getDesc___" + html);
            shareDesc = html;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            loge.e("___showHTML___" + html);
            if (!TextUtils.isEmpty(html)) {

                // Html.fromHtml turns the page into plain text. Only text that parses as JSON gets
                // a dialog. That dialog shows its "Msg" value, or the whole text when there is no
                // Msg, and finishes the screen on click. Pages whose text is not JSON are ignored.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Works only while a callback is pending. Result code 23 with data delivers the "path"
        // Uri, and anything else answers null. The callback is then cleared so it is never
        // answered twice.
        if (uriValueCallback != null) {
            if (23 == resultCode && null != data) {
                Uri path = data.getParcelableExtra("path");
                uriValueCallback.onReceiveValue(path);
            } else {
                uriValueCallback.onReceiveValue(null);
            }
            uriValueCallback = null;
        }
    }

    /**
     * 获取分享地址
     */
    private void getShareUrl(String shareUrl) {
        // The server is queried with the MD5 of the page URL. The existing first menu item is
        // removed first, so a share entry from an earlier page is not offered while the request
        // runs.
        final String md = MD5.md5(shareUrl);
        btnMore.delMenuItem(0);

        final HashMap<String, String> map = new HashMap<>();
        map.put("key", md);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/appShare/index")
                .setMap(map)
                .setIsProgress(false)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loge.e(md + "请求分享网址:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // Code 0 with a non-empty share_url installs a share item that uses
                            // that link both as URL and description, with an empty image. Code
                            // 400003 shows ToolsDialog's lose dialog with the message. Any other
                            // code is only logged.
                            if (0 == code) {
                                JSONObject data = json.getJSONObject("data");
                                final String shareUrl = data.getString("share_url");

                                if (!TextUtils.isEmpty(shareUrl)) {
                                    btnMore.setOnMoreListener(R.drawable.icon_gray_share, "分享", new MyMore.OnMoreListener() {
                                        @Override
                                        public void onMoreMenu(int position) {
                                            Tools.toShareActivity(shareUrl, context, shareTitle, shareUrl, "");
                                        }
                                    });
                                }
                            } else if (400003 == code) {
                                ToolsDialog.showLoseDialog(context, msg);
                            } else {
                                Log.e("WebActivity", "获取分享的地址0!=code:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("WebActivity", "获取分享的地址Exception:", e);
                        }
                    }
                });
    }

    /**
     * 获取我的名片地址
     */
    private void getCardPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", userId);
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/vcard/get_vcard_url").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);
                    // The fetched card page becomes shareUrl and is loaded. The nested share_data
                    // object supplies what the card's share menu sends.
                    shareUrl = ToolsText.getText(data.getString("vcard_url"));
                    mWeb.loadUrl(shareUrl);

                    JSONObject shareData = data.getJSONObject("share_data");
                    String cardShareUrl = ToolsText.getText(shareData.getString("share_url"));
                    String cardShareTitle = ToolsText.getText(shareData.getString("share_title"));
                    String cardShareDesc = ToolsText.getText(shareData.getString("share_desc"));

                    infoShare = new InfoShare();
                    infoShare.setShare_url(cardShareUrl);
                    infoShare.setShare_title(cardShareTitle);
                    infoShare.setShare_desc(cardShareDesc);
                } catch (Exception e) {
                    // Any missing key or parse error goes to onJsonError, and infoShare then stays
                    // unset.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 获取邀请页面地址
     */
    private void getInvite() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/seller/slogan").start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    JSONObject data = new JSONObject(dataStr);
                    // Same flow as getCardPath, but the page and share values sit at the top level
                    // under "url", "share", "title" and "desc".
                    shareUrl = ToolsText.getText(data.getString("url"));
                    mWeb.loadUrl(shareUrl);

                    String cardShareUrl = ToolsText.getText(data.getString("share"));
                    String cardShareTitle = ToolsText.getText(data.getString("title"));
                    String cardShareDesc = ToolsText.getText(data.getString("desc"));

                    infoShare = new InfoShare();
                    infoShare.setShare_url(cardShareUrl);
                    infoShare.setShare_title(cardShareTitle);
                    infoShare.setShare_desc(cardShareDesc);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    // 网页返回用到的方法
    @Override
    public void onBackPressed() {
        // With history, Back first only hides a visible error view and goes back on the next
        // press. The screen closes only when the WebView has no history left.
        if (mWeb.canGoBack()) {
            if (mError.getVisibility() == View.VISIBLE) {
                mError.setVisibility(View.GONE);
            } else {
                mWeb.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
