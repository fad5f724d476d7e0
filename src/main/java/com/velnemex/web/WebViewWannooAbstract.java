/*
 * Default listener for WebViewWannoo that intercepts links carrying a route identifier or a
 * non-HTTP scheme. It asks before handing non-HTTP links and downloads to another app, and leaves
 * the remaining callbacks empty for subclasses to override. Routing relies on
 * WebRoute.getRouteIdentify, and the return value of shouldOverrideUrlLoading tells the web view
 * whether to load the link itself.
 */
package com.velnemex.web;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.base.R;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.utils.ToolsCache;
import com.zhy.autolayout.utils.L;

/**
 * <> WebViewWannoo 回调接口
 */
public class WebViewWannooAbstract implements WebViewWannooInterface {

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewWannoo view, final String url) {
        // Defaults to false, so a null or empty url, or an http(s) link without a route
        // identifier, is loaded by the web view as usual.
        boolean loading = false;
        if (!TextUtils.isEmpty(url)) {
            final Context context = view.getContext();
            if (WebRoute.isHttp(url)) { // 如果是 http 链接，就跳转 Web
                L.e("跳转拦截" + url);
                // 拦截路由指令，跳转到对应页面
                String id = WebRoute.getRouteIdentify(url);
                if (!TextUtils.isEmpty(id)) {
                    ToolsSkip.toActivityByUrl(context, url);
                    loading = true;
                }
            } else {
                L.e("跳转外部应用__:\n" + url);
                // Any non-http scheme, such as tel: or a custom app scheme, is stopped at once,
                // and the link goes to ToolsSkip.toActionView only if the user confirms. True is
                // returned before any answer, so cancelling leaves the page where it was.
                ToolsDialog.showSureDialog(context, "即将离开" + context.getString(R.string.wannoo_app_name)
                        + "，打开其它应用", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsSkip.toActionView(context, url);
                    }

                });
                loading = true;
            }
        }
        return loading;
    }

    @Override
    public void onPageFinished(WebViewWannoo view) {

    }

    @Override
    public void onWebFirstImage(WebViewWannoo view, String image) {

    }

    @Override
    public void onWebShareDesc(WebViewWannoo view, String desc) {

    }

    @Override
    public void onWebWebHtml(WebViewWannoo view, String html) {

    }

    @Override
    public void onDownloadStart(final WebViewWannoo view, final String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        final Context context = view.getContext();

        // The dialog shows contentLength formatted by ToolsCache.getFormatSize, and the url is
        // passed to ToolsSkip.toActionView only if the user confirms.
        ToolsDialog.showSureDialogCancelableTrue(context, "当前页面打算下载东西，" +
                        "大小：" + ToolsCache.getFormatSize(contentLength) + "\n是否下载？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsSkip.toActionView(context, url);
                    }

                });
    }

}
