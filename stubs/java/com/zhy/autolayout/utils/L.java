// Stand-in for the zhy AutoLayout library's log helper (not served): error-level log under tag "AUTO_LAYOUT".
package com.zhy.autolayout.utils;

import android.util.Log;

public class L {
    public static void e(String msg) {
        Log.e("AUTO_LAYOUT", msg);
    }
}
