// Stand-in for the Alibaba Baichuan trade SDK (not served): Taobao trade is not available here; init reports a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static final String TAG = "Baichuan(stand-in)";

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) callback.onFailure(-1, "百川淘宝交易SDK不可用");
    }

    public static void setShouldUseAlipay(boolean value) { Log.i(TAG, "setShouldUseAlipay " + value); }

    public static void setSyncForTaoke(boolean value) { Log.i(TAG, "setSyncForTaoke " + value); }

    public static void setForceH5(boolean value) { Log.i(TAG, "setForceH5 " + value); }
}
