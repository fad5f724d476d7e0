package com.velnemex.web;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * <> WebViewWannoo 回调接口
 */
public interface WebViewWannooInterface {

    /**
     * H5是不支持file文件的上传，所以，通过系统的文件选择框，
     * 获得路径之后，手动将路径给H5,这时，才能实现文件的上传
     */
    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType);

    /**
     * 拦截指定跳转 url 实现功能
     */
    boolean shouldOverrideUrlLoading(WebViewWannoo view, String url);

    /**
     * 加载 - 完成
     */
    void onPageFinished(WebViewWannoo view);

    /**
     * WebJavaScript：获取首图
     */
    void onWebFirstImage(WebViewWannoo view, String image);

    /**
     * WebJavaScript：获取分享说明
     */
    void onWebShareDesc(WebViewWannoo view, String desc);

    /**
     * WebJavaScript：获取网页代码
     */
    void onWebWebHtml(WebViewWannoo view, String html);

    /**
     * 当 File 被下载时候，交由回调处理
     */
    void onDownloadStart(WebViewWannoo view, String url, String userAgent,
                         String contentDisposition, String mimetype, long contentLength);

}
