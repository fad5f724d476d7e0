package com.velnemex.all.wannoo;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Dialog 对话框
 */
public class ToolsDialog {

    /**
     * dialog 提示框
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public static AlertDialog showHintDialog(final Context context, String msg) {
        // No listener is passed, so 知道了 only dismisses the dialog.
        return showHintDialog(context, msg, null);
    }

    /**
     * dialog 解析异常
     *
     * @param context 上下文
     */
    public static AlertDialog showJsonDialog(final Context context) {
        return showHintDialog(context, "数据解析异常！请稍后重试");
    }

    /**
     * dialog 提示框
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public static AlertDialog showHintDialog(final Context context, String msg,
                                             DialogInterface.OnClickListener listener) {
        // The builder needs a context that can show a window, normally an Activity. show() builds
        // and displays the dialog in one step and must run on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The back key and outside touches do not dismiss it. Only the button closes it.
        builder.setCancelable(false);
        builder.setMessage(msg);
        // 知道了
        builder.setPositiveButton("知道了", listener);
        return builder.show();
    }

    /**
     * dialog 提示框
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public static AlertDialog showHintDialogCancelableTrue(final Context context, String msg,
                                                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable stays at the builder default, so the back key or an outside touch also
        // dismisses it. The listener does not run then.
        builder.setMessage(msg);
        // 知道了
        builder.setPositiveButton("知道了", listener);
        return builder.show();
    }

    /**
     * dialog 提示重试
     *
     * @param context         上下文
     * @param retryListener 点击监听
     */
    public static AlertDialog showRetryDialog(final Context context,
                                              DialogInterface.OnClickListener retryListener) {
        return showRetryDialog(context, "数据请求失败！\n请检查网络后重试", retryListener);
    }

    /**
     * dialog 提示重试
     *
     * @param context         上下文
     * @param retryListener 点击监听
     */
    public static AlertDialog showRetryDialog(final Context context, String msg,
                                              DialogInterface.OnClickListener retryListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        // 知道了
        builder.setNegativeButton("知道了", null);
        // 重试
        builder.setPositiveButton("重试", retryListener);
        return builder.show();
    }

    /**
     * 确定取消按钮的dialog
     *
     * @param context      上下文
     * @param msg          提示内容
     * @param sureListener 点击监听
     */
    public static AlertDialog showSureDialog(final Context context, String msg,
                                             DialogInterface.OnClickListener sureListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        // 取消
        builder.setNegativeButton("取消", null);
        // 确定
        builder.setPositiveButton("确定", sureListener);
        return builder.show();
    }

    /**
     * 确定取消按钮的dialog
     *
     * @param context      上下文
     * @param msg          提示内容
     * @param sureListener 点击监听
     */
    public static AlertDialog showSureDialogCancelableTrue(final Context context, String msg,
                                                           DialogInterface.OnClickListener sureListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Dismissing with the back key or an outside touch skips sureListener, just as 取消 does.
        builder.setMessage(msg);
        // 取消
        builder.setNegativeButton("取消", null);
        // 确定
        builder.setPositiveButton("确定", sureListener);
        return builder.show();
    }

    /**
     * 返回登陆
     *
     * @param context 上下文
     * @param msg     提示内容
     */
    public static AlertDialog showLoseDialog(final Context context, String msg) {
        // A null or empty msg falls back to the default login-expired text.
        if (TextUtils.isEmpty(msg)) {
            msg = "你的登陆信息已过期,请重新登陆";
        }
        final String finalMsg = msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(finalMsg);
        // 确定
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This runs only when 确定 is pressed, because the dialog cannot be dismissed any
                // other way.
                Tools.outUserNoClear(context);
            }
        });
        AlertDialog dialog = builder.show();
        // This runs right after the dialog is shown, before 确定 is pressed, so the stored user info
        // is already cleared while the prompt is still up.
        Tools.clearUserInfo(context);
        return dialog;
    }

    /**
     * 提示的dialog
     *
     * @param context        上下文
     * @param msg            提示内容
     * @param cancelListener 点击监听
     * @param sureListener   点击监听
     */
    public static AlertDialog showDialog(final Context context, String msg,
                                         DialogInterface.OnClickListener cancelListener,
                                         DialogInterface.OnClickListener sureListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        // Either listener may be null. That button then only dismisses.
        builder.setNegativeButton("取消", cancelListener);
        builder.setPositiveButton("确定", sureListener);
        return builder.show();
    }

    /**
     * 提示的dialog
     *
     * @param context        上下文
     * @param msg            提示内容
     * @param cancelListener 点击监听
     */
    public static AlertDialog showNetWorkDialog(final Context context, String msg,
                                                DialogInterface.OnClickListener cancelListener) {
        // cancelListener is bound to the 重试 button. 知道了 only dismisses.
        return showRetryDialog(context, msg, cancelListener);
    }
}
