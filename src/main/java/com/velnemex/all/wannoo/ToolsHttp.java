/*
 * Builds a form-encoded POST through OkHttpUtils and hands every outcome to a ToolsHttpCallback.
 * Callers chain the setters and then call start, which adds the stored token and PHPSESSID cookie,
 * wires the context, the built RequestCall and this object into the callback, and fires the call.
 * The callback keeps this object so that its retry button can re-run the same call through toPos.
 */
package com.velnemex.all.wannoo;

import android.app.ProgressDialog;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

public class ToolsHttp {

    private Context mContext;
    private String mUrl;
    /**
     * These are the form fields; start puts "token" into whichever map is held here, so a map
     * handed to setMap is changed in place.
     */
    private Map<String, String> mMap = new HashMap<>();
    private boolean mIsProgress = true;
    private boolean mIsToken = true;
    private ToolsHttpCallback mCallListener;
    private ProgressDialog dialog;

    public ToolsHttp(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    public ToolsHttp setMap(Map<String, String> map) {
        this.mMap = map;
        return this;
    }

    public ToolsHttp setIsProgress(boolean isProgress) {
        this.mIsProgress = isProgress;
        return this;
    }

    public ToolsHttp setIsToken(boolean isToken) {
        this.mIsToken = isToken;
        return this;
    }

    public RequestCall start(ToolsHttpCallback l) {
        this.mCallListener = l;
        if (mIsToken) {
            mMap.put("token", ToolsUser.getUserToken());
        }
        mCallListener.setContext(mContext);
        RequestCall requestCall = OkHttpUtils.post()
                .url(mUrl)
                .params(mMap)
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build()
                .connTimeOut(360000).readTimeOut(360000).writeTimeOut(360000);
        mCallListener.setRequestCall(requestCall);
        // This must follow setContext, because setDialog builds the progress dialog from that
        // context straight away.
        mCallListener.setDialog(mIsProgress);
        mCallListener.setToolsHttp(this);
        requestCall.execute(mCallListener);
        // 日志中隐藏登录令牌
        Map<String, String> logMap = new HashMap<>(mMap);
        if (logMap.containsKey("token")) {
            logMap.put("token", "***");
        }
        Loge.getLoge().e(mUrl + "__" + logMap.toString());
        return requestCall;
    }

    public void toPos(RequestCall requestCall) {
        // This re-sends the same RequestCall with the callback that start stored.
        requestCall.execute(mCallListener);
    }
}
