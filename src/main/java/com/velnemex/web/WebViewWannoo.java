/*
 * A com.tencent.smtt.sdk WebView subclass that configures itself on construction and forwards page
 * events to one optional WebViewWannooAbstract listener. Every constructor ends in initView, which
 * adds a thin progress bar as a child view and installs the chrome and view clients. It then sets
 * JavaScript, storage, geolocation and viewport options, appends a user-agent token and registers
 * a JavaScript bridge named wannoo. The getWeb methods run script that calls back into that
 * bridge, which relays the values to the listener, and URL overrides, file choosing, page
 * completion and downloads reach the listener the same way. With no listener, URL and file-chooser
 * handling fall back to the base client, and bridge, page-finished and download events are
 * dropped.
 */
package com.velnemex.web;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.base.R;
import com.velnemex.tools.L;
import com.velnemex.utils.ToolsSize;

import java.util.Map;

/**
 * <> WebViewWannoo
 */
public class WebViewWannoo extends WebView {

    /**
     * Null until setOnWebListener is called, which is why every use below checks it first.
     */
    private WebViewWannooAbstract mListener;
    /**
     * The anonymous clients and the bridge need the outer view as a WebViewWannoo to pass to the
     * listener, and inside them this refers to the anonymous object instead.
     */
    private WebViewWannoo thisView = this;
    /**
     * Created by initViewProgress during construction, so it is non-null by the time any public
     * method can be called.
     */
    private ProgressBar mProgress;

    // 构造：新的
    public WebViewWannoo(Context context) {
        super(context);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attributeSet, int defStyle,
                         Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyle, javaScriptInterfaces, privateBrowsing);
        initView();
    }

    public WebViewWannoo(Context context, AttributeSet attributeSet, int defStyle, boolean privateBrowsing) {
        super(context, attributeSet, defStyle, privateBrowsing);
        initView();
    }

    private void initView() {
        Context context = getContext();

        // The bar is built before the clients are installed, because onProgressChanged writes to
        // mProgress without a null check.
        initViewProgress(context);

        // webChromeClient and webViewClient are field initializers, which Java runs after super()
        // and before the constructor body, so both are already assigned when initView reaches this
        // line.
        setWebChromeClient(webChromeClient);
        setWebViewClient(webViewClient);

        // webSettings
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        // Uses the app-private database directory from getDir, which Android creates if it is
        // absent, as the geolocation database path set just below.
        String dir = context.getApplicationContext().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        // 本地文件页面中的脚本不可跨文件或跨域读取
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置 DOM storage API 是否可用
        settings.setDomStorageEnabled(true);
        // 设置是否使用 WebView 推荐的窗口
        settings.setUseWideViewPort(true);
        // 解决打开网页视图过大问题
        settings.setLoadWithOverviewMode(true);
        // 加 9580
        String agent = settings.getUserAgentString();
        // Appends the token to whatever agent string the engine reports, so a page can detect this
        // client by looking for the substring 9580.
        settings.setUserAgentString(agent + " " + "9580");

        // The name wannoo must match the object that getWebFirstImage, getWebShareDesc and
        // getWebHtml call in their scripts. Page script can reach only the methods marked
        // @JavascriptInterface.
        addJavascriptInterface(new InJavaScriptLocalObj(), "wannoo");
        downloadListener();
    }

    /**
     * view：美化 Progress loading 条
     *
     * @param context
     */
    private void initViewProgress(Context context) {
        // 创建 progress
        mProgress = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal); // 水平样式
        // The bar gets its drawable, a maximum of 100 to match the 0–100 progress that the chrome
        // client reports, and is then added as a child with width -1, which is MATCH_PARENT, and a
        // height from ToolsSize.
        mProgress.setProgressDrawable(ContextCompat.getDrawable(
                context, R.drawable.wannoo_progress_web)); // 设置样式

        // 设置最大的值
        mProgress.setMax(100);
        // 设置高度默认是动态
        this.addView(mProgress, -1, ToolsSize.getSize(3.0F));
    }

    /**
     * 重写加载页面
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The engine reports progress from 0 to 100. For example, 42 moves the bar to 42,
            // while 100 notifies the listener that the page is finished and resets the bar to 0
            // instead of leaving it full. Only the value changes; showing or hiding the bar is
            // left to setProgressVisibility.
            if (newProgress > 99) {
                if (mListener != null) mListener.onPageFinished(thisView);
                mProgress.setProgress(0);
            } else {
                mProgress.setProgress(newProgress);
            }
        }

        /*******下面是文件上传相关 横竖屏相关*******/

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
            // When a listener is set, super is not called, so the listener alone decides what
            // happens to valueCallback.
            if (mListener == null) super.openFileChooser(valueCallback, acceptType, captureType);
            else mListener.openFileChooser(valueCallback, acceptType, captureType);
        }

        // 解决缓存同步问题
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                            long estimatedDatabaseSize, long totalQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

    };

    /**
     * <> WebViewClient
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener's return value is passed back unchanged, and true stops the view from
            // loading the URL itself.
            if (mListener == null) return super.shouldOverrideUrlLoading(view, url);
            else return mListener.shouldOverrideUrlLoading(thisView, url);
        }

    };

    /**
     * 设置自己的回调接口
     */
    public void setOnWebListener(WebViewWannooAbstract listener) {
        // A later call replaces the previous listener, and passing null brings back the fallback
        // behaviour in both clients.
        mListener = listener;
    }

    /*************功能*************/

    /**
     * function：JS 调 Java
     * 获取首图
     */
    public void getWebFirstImage() {
        // The image URL arrives later through the bridge and onWebFirstImage, not as a return
        // value. If the page has no img element, indexing [0] gives undefined, reading .src throws
        // in the page, and no callback fires.
        loadUrl("javascript:wannoo.getImage(document.getElementsByTagName('img')[0].src);");
    }

    /**
     * function：JS 调 Java
     * 获取分享说明
     */
    public void getWebShareDesc() {
        // If no element has the id shareDesc, getElementById returns null, the script throws, and
        // onWebShareDesc is never called.
        loadUrl("javascript:wannoo.getDesc(document.getElementById('shareDesc').innerText);");
    }

    /**
     * function：JS 调 Java
     * 获取 Html
     */
    public void getWebHtml() {
        // innerHTML excludes the html element's own tag, so the script wraps the result in bare
        // html tags, and any attributes on that element are lost.
        loadUrl("javascript:wannoo.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    /**
     * function：JavaScript 调用 Java
     */
    public final class InJavaScriptLocalObj {

        /**
         * All three bridge methods forward to the listener only when one is set; otherwise page
         * calls are ignored.
         */
        @JavascriptInterface
        public void getImage(String image) {
            if (null != mListener) mListener.onWebFirstImage(thisView, image);
        }

        @JavascriptInterface
        public void getDesc(String html) {
            if (null != mListener) mListener.onWebShareDesc(thisView, html);
        }

        @JavascriptInterface
        public void showHTML(String html) {
            if (null != mListener) mListener.onWebWebHtml(thisView, html);
        }

    }

    /**
     * view 设置进度条的显示和隐藏
     *
     * @param visibility 状态码
     */
    public void setProgressVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE, and only affects the bar, not the progress values
        // that onProgressChanged keeps writing.
        mProgress.setVisibility(visibility);
    }

    /******************************************************
     * 按实际需求是否需要以下监听事件
     ******************************************************/

    /**
     * 避免点击长按同时出现，点击事件两次
     */
    private boolean canTouch, cantLongClick;

    private void otherListener() {
    }

    private void touchListener() {
        this.setOnTouchListener(new View.OnTouchListener() {

            float xDown, yDown, xUp, yUp;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canTouch = true;
                        xDown = event.getX();
                        yDown = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (canTouch) {
                            xUp = event.getX();
                            yUp = event.getY();
                            if (Math.abs(xUp - xDown) < 30 && Math.abs(yUp - yDown) < 30) {
                                HitTestResult result = getHitTestResult();
                                if (null == result) break;
                                // 优化弹框提示：长按图片链接
                                switch (result.getType()) {
                                    case HitTestResult.IMAGE_TYPE: // 图片
                                        String url = result.getExtra();
                                        L.e("这个是图片的链接地址__" + url);
                                        cantLongClick = true;
                                        return true;
                                }
                            }
                        }
                        break;
                }

                return false;
            }

        });
    }

    private void longClickListener() {
        this.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                canTouch = false;
                if (cantLongClick) {
                    cantLongClick = false;
                } else {
                    HitTestResult result = getHitTestResult();
                    // 优化弹框提示：长按图片链接
                    if (null == result) {
                        L.e("长按___没数据");
                    } else {
                        String extra = result.getExtra();
                        int type = result.getType();
                        L.e("长按___附加信息extra__" + extra + "__" + "类型type__" + type);
                        switch (type) {
                            case HitTestResult.IMAGE_TYPE: // 图片
                                return true;
                        }
                    }
                }
                return false;
            }

        });
    }

    /******************************************************
     * 下载交由回调处理
     ******************************************************/

    private void downloadListener() {
        // The view never downloads anything itself: each request goes to the listener, and without
        // one it is ignored.
        this.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) mListener.onDownloadStart(thisView, url, userAgent,
                        contentDisposition, mimetype, contentLength);
            }

        });
    }

}
