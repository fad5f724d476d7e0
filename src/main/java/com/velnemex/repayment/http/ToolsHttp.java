/*
 * Builds a form POST with the okhttp-utils library, sends it, and hands the result to a
 * ToolsHttpCallback. Callers set options through chained setters and then call start. start adds a
 * stored token to the parameters, sends a PHPSESSID cookie read from the same preferences file,
 * and gives the callback the context, the call, the progress flag and this instance before
 * executing. toPos lets the callback run the same RequestCall again.
 */
package com.velnemex.repayment.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnemex.tools.L;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

public class ToolsHttp {

    private ProgressDialog dialog;
    private Context mContext;
    /**
     * setMap replaces this map with the caller's own map, which start then changes by putting the
     * token into it.
     */
    private Map<String, String> mMap = new HashMap<>();
    private String mUrl;
    private boolean mIsProgress = true;
    private boolean mIsToken = true;
    private ToolsHttpCallback mCallListener;

    public ToolsHttp(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public ToolsHttp setMap(Map<String, String> map) {
        mMap = map;
        return this;
    }

    public ToolsHttp setIsProgress(boolean isProgress) {
        mIsProgress = isProgress;
        return this;
    }

    public ToolsHttp setIsToken(boolean isToken) {
        mIsToken = isToken;
        return this;
    }

    public RequestCall start(ToolsHttpCallback callback) {
        mCallListener = callback;
        // With the flag on, which is the default, the token key is always set, to an empty string
        // if none is stored.
        if (mIsToken) {
            mMap.put("token", getUserToken());
        }

        // The context must reach the callback before setDialog, because setDialog builds the
        // ProgressDialog from it when progress is on.
        mCallListener.setContext(mContext);
        // Each of the three timeouts is 360000 ms, which is six minutes.
        RequestCall requestCall = ((PostFormBuilder) OkHttpUtils
                .post()
                .url(mUrl))
                .params(mMap)
                .addHeader("Cookie", "PHPSESSID=" + getPhpsessid())
                .build()
                .connTimeOut(360000L)
                .readTimeOut(360000L)
                .writeTimeOut(360000L);
        mCallListener.setRequestCall(requestCall);

        mCallListener.setDialog(mIsProgress);

        mCallListener.setToolsHttp(ToolsHttp.this);

        requestCall.execute(mCallListener);
        // The user token is left out of the log
        Map<String, String> logMap = new HashMap<>(mMap);
        logMap.remove("token");
        L.e(mUrl + "__" + logMap.toString());
        return requestCall;
    }

    /**
     * Reuses the callback stored by start, so start must have run on this instance first.
     */
    public void toPos(RequestCall requestCall) {
        requestCall.execute(mCallListener);
    }

    /**
     * Both readers use the private user2 preferences and fall back to an empty string.
     */
    private String getUserToken() {
        SharedPreferences sp = mContext.getSharedPreferences("user2",
                Context.MODE_PRIVATE);
        return sp.getString("userToken", "");
    }

    private String getPhpsessid() {
        SharedPreferences sp = mContext.getSharedPreferences("user2",
                Context.MODE_PRIVATE);
        return sp.getString("phpsessid", "");
    }

}
