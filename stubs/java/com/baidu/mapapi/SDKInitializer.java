// Stand-in for the Baidu Map SDK (not served): there is no map engine to initialise.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) { Log.i("BaiduMap(stand-in)", "initialize: no map engine available"); }
}
