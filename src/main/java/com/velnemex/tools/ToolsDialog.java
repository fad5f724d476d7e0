/*
 * Builds and shows AlertDialogs for hints, confirmations, retries and unsaved-data prompts. Each
 * method returns the shown dialog so callers can dismiss it. Most builders first check the
 * context: when it is null they show the text as a toast through ToolsToast and return null, so
 * callers must allow for a null result. The variants differ in button count and labels, and in
 * whether back-press or an outside tap can close the dialog. The CancelableTrue versions skip
 * setCancelable(false) and keep the builder's default.
 */
package com.velnemex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velnemex.utils.ToolsToast;

public class ToolsDialog {

    /**
     * 弹出提示
     * @param context
     * @param text
     */
    public static AlertDialog showHintDialog(Context context, String text) {
        // A null listener means the single button only closes the dialog.
        return showHintDialog(context, text, null);
    }

    /**
     * json解析
     * @param context
     */
    public static AlertDialog showJsonDialog(Context context) {
        return showHintDialog(context, "数据解析异常！请稍后重试");
    }

    /**
     * 弹出提示
     * @param context
     * @param text
     * @param listener
     */
    public static AlertDialog showHintDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        // The toast fallback keeps the message visible even without a context to build a dialog
        // on; the caller then gets null instead of a dialog.
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancelable false, the user can leave only through the button.
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setPositiveButton("知道了", listener);
        return builder.show();
    }
    /**
     * Same single-button hint, but back-press and outside taps also close it, and in that case the
     * listener is not called.
     */
    public static AlertDialog showHintDialogCancelableTrue(Context context, String text, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setPositiveButton("知道了", listener);
        return builder.show();
    }

    /**
     * 弹出重试,请稍后重试
     * @param context
     * @param listener
     */
    public static AlertDialog showRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        return showRetryDialog(context, "数据请求失败！\n请检查网络后重试", listener);
    }

    /**
     * 弹出重试
     * @param context
     * @param listener
     */
    public static AlertDialog showRetryDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        // The negative button only closes the dialog and the positive one runs the listener, so
        // any retry must happen inside that listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("重试", listener);
        return builder.show();
    }

    /**
     * 弹出操作
     * @param context
     * @param text
     * @param listener
     */
    public static AlertDialog showSureDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(text);
        // Cancel has no listener, so declining just closes the dialog and only the confirm button
        // triggers the action.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", listener);
        return builder.show();
    }
    public static AlertDialog showSureDialogCancelableTrue(Context context, String text, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", listener);
        return builder.show();
    }
    public static AlertDialog showLoseDialog(Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.show();
    }


    /**
     * 弹出操作
     * @param context 上下文
     * @param text 提示文字
     * @param notice 取消按钮
     * @param confirm 确定按钮
     */
    public static AlertDialog showDialogCancelableTrue(Context context, String text,
            DialogInterface.OnClickListener notice,
            DialogInterface.OnClickListener confirm) {
        // Both buttons take listeners here; an outside tap or back-press closes the dialog without
        // calling either one.
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text);
        builder.setNegativeButton("取消", notice);
        builder.setPositiveButton("确定", confirm);
        return builder.show();
    }

    /**
     * 弹出操作,不可取消
     * @param context
     * @param text
     * @param cancelListener
     * @param confirmListener
     */
    public static AlertDialog showDialog(Context context,
            String text,
            DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnClickListener confirmListener ) {
        if (context == null) {
            showToast(text);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Like showDialogCancelableTrue but not cancelable, so the user must choose one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setNegativeButton("取消", cancelListener);
        builder.setPositiveButton("确定", confirmListener);
        return builder.show();
    }

    /**
     * 弹出重试,网络异常弹出
     * @param context
     * @param listener
     */
    public static AlertDialog showNetWorkDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        // Forwards unchanged to showRetryDialog with the caller's text.
        return showRetryDialog(context, text, listener);
    }

    /**
     * 弹出去完善提示,不可取消
     * @param context
     * @param listener
     */
    public static AlertDialog showCustomerDialog(Context context, String text, DialogInterface.OnClickListener listener) {
        if (context == null) {
            showToast(text);
            return null;
        }
        // Differs from showSureDialog only in the label of the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(text);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("去完善", listener);
        return builder.show();
    }

    /**
     * Takes an Activity because the leave button calls finish on it directly. The save button only
     * runs the caller's listener, so the Activity stays open unless that listener closes it.
     */
    public static AlertDialog showHintSaveDialog(final Activity context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("当前信息未保存，是否离开？");
        builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
            }
        });
        builder.setPositiveButton("保存", listener);
        return builder.show();
    }

    /**
     * Single point for the null-context fallback, delegating to ToolsToast.
     */
    private static void showToast(String text) {
        ToolsToast.showToast(text);
        return;
    }
}
