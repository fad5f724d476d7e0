/*
 * Shows short and long messages through one shared Toast. The first call creates it from the
 * application context. Later calls only replace its text and duration and show it again, so a new
 * message replaces the old one. Overloads without a context use DemoApplication.getAppContext.
 * toastCancel drops the shared toast, so the next call builds a fresh one.
 */
package com.velnemex.utils;

import android.content.Context;
import android.widget.Toast;

import com.velnemex.all.DemoApplication;

/**
 * 提示工具：复用一个 Toast，新消息替换旧消息；无 Context 的重载使用应用上下文
 */
public final class ToolsToast {

    private static Toast toast;

    private ToolsToast() {
    }

    private static void show(Context context, CharSequence msg, int duration) {
        if (toast == null) {
            // Uses the application context, so the long-lived shared toast keeps no reference to
            // an activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showToast(String msg) {
        show(DemoApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(DemoApplication.getAppContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showLongToast(DemoApplication.getAppContext(), resId);
    }

    public static void showLongToast(Context context, int resId) {
        // The string is resolved with the given context before it is shown.
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    // 数据解析出错
    public static void showJsonError(Context context) {
        show(context, "数据解析出错！请稍后重试", Toast.LENGTH_LONG);
    }

    // 网络错误
    public static void showNetError(Context context) {
        show(context, "网络连接失败，请检查网络后重试！", Toast.LENGTH_LONG);
    }

    public static void showErrorNet() {
        showNetError(DemoApplication.getAppContext());
    }

    // 取消当前提示
    public static void toastCancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
