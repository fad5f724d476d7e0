// Stand-in for the OkGo 3 library's HttpUtils (not served by any registry): main-thread hand-off.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs r now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
