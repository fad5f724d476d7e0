/*
 * Error logger that writes under a fixed tag only when the build's debug flag is on.
 */
package com.velnemex.tools;

import android.util.Log;

import com.velnemex.rrgl.BuildConfig;

/**
 * 调试输出（仅调试版输出）
 */
public final class L {

    private static final String TAG = "wannoo";
    /**
     * Stays false until init runs, so e logs nothing before that.
     */
    private static boolean isDebug;

    private L() {
    }

    public static void init() {
        isDebug = BuildConfig.DEBUG;
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, String.valueOf(msg));
    }
}
