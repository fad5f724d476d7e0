/*
 * Asks, in a dialog that cannot be dismissed, whether to set a withdrawal password now. "Later"
 * calls the listener's onCancel. "Set" opens a DialogPassword in mode 1, where the user types the
 * password twice. When both entries match, the password goes through WannooLoginHelper.getPassword
 * and is posted as pay_pwd. HTTP success shows a toast and calls onSuccess, and an HTTP error
 * calls onError after the base handling. Leaving the keypad with its top back button also calls
 * onCancel. The listener may be null, in which case the outcomes only show their own dialogs and
 * toasts.
 */
package com.velnemex.tools.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallbackNull;
import com.velnemex.user.WannooLoginHelper;
import com.velnemex.utils.ToolsToast;

/**
 * 第一次设置提现密码辅助器
 */

public class DialogPasswordHelper {

    public static void toSetWithdrawPassword(final Context context, String msg, final DialogPasswordSettingIface listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancellable, so the user has to choose one of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Mode 1 starts the set-then-confirm flow, and the keypad shows itself in its
                // constructor.
                DialogPassword dialogPassword = new DialogPassword(context, 1);
                dialogPassword.setOnPasswordListener(new DialogPassword.PasswordBack() {
                    @Override
                    public void passwordSuccess(String password) {
                        ToolsHttpMap post = new ToolsHttpMap();
                        // The matched entry is transformed by WannooLoginHelper.getPassword before
                        // it is sent.
                        post.put("pay_pwd", WannooLoginHelper.getPassword(password));
                        ToolsHttp.post(context, "https://app.mall.example/index.php/rrg/income/takeMoney", post, new HttpCallbackNull() {
                            @Override
                            public void onSuccess(int retCode, String retMsg, String data) {
                                ToolsToast.showToast("恭喜!提现密码设置成功");
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int retCode, String retMsg, Throwable t) {
                                // Runs the base callback's error handling before telling the
                                // listener.
                                super.onError(retCode, retMsg, t);
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        });
                    }
                });
                // Backing out of the keypad counts as onCancel, the same as the "later" button.
                dialogPassword.setOnPasswordCancelListener(new DialogPassword.PasswordCancel() {
                    @Override
                    public void passwordCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            }
        });
        builder.show();
    }
}
