/*
 * Broadcast receiver that, on every broadcast it gets, registers this app with the WeChat Open SDK
 * using the app id read from the scheme_wepay string resource.
 */
package com.velnemex.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.R;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String wxAppId = context.getString(R.string.scheme_wepay);
        // 微信分享支付
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxAppId);
        // 将该app注册到微信
        msgApi.registerApp(wxAppId);
        Log.i("____AppRegister___", "将该app注册到微信");
    }
}
