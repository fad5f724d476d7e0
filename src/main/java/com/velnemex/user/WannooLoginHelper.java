/*
 * Static helpers for the login flow. They start the login screen with request code 300, recognise
 * its result by result code 5231, block features behind a dialog when the user is not logged in,
 * and hash login values with MD5. The Context and Fragment overloads mirror each other, so the
 * result returns to whichever component started the login.
 */
package com.velnemex.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.velnemex.all.MainActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.http.ToolsRequest;
import com.velnemex.tools.ToolsSkip;
import com.velnemex.tools.encrypt.ToolsEncrypt;

public class WannooLoginHelper {

    public static void toLogin(Context context) {
        ToolsSkip.toActivityForResult(context, LoginActivity.class, 300);
    }

    public static void loginToMain(Context context) {
        ToolsSkip.toActivity(context, MainActivity.class);
    }

    public static void toLogin(Fragment fragment) {
        ToolsSkip.toActivityForResult(fragment, LoginActivity.class, 300);
    }

    /**
     * True only for a return from the login screen with result code 5231; isLoginBack accepts any
     * result for request 300.
     */
    public static boolean isLoginSuccess(int requestCode, int resultCode) {
        return requestCode == 300 && resultCode == 5231;
    }

    public static boolean isLoginBack(int requestCode) {
        return requestCode == 300;
    }

    public static boolean isLoginSuccess(int resultCode) {
        return resultCode == 5231;
    }

    /**
     * Returns true when the user is not logged in and the dialog was shown, so callers can stop;
     * false means logged in and nothing was shown.
     */
    public static boolean showMustLoginDialog(Context context) {
        return showMustLoginDialog(context, false);
    }

    public static boolean showMustLoginDialog(final Context context, boolean cancelToFinish) {
        if (!Tools.isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("该功能需要登录后才能使用！");
            // With cancelToFinish, cancel also closes the host activity; a Context that is not an
            // Activity throws ClassCastException, which is swallowed. Without it the listener is
            // null and cancel only dismisses the dialog.
            builder.setNegativeButton("取消", cancelToFinish ? new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            } : null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toLogin(context);
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    public static boolean showMustLoginDialog(final Fragment fragment) {
        return showMustLoginDialog(fragment, false);
    }

    public static boolean showMustLoginDialog(final Fragment fragment, boolean cancelToFinish) {
        if (!Tools.isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setMessage("该功能需要登录后才能使用！");
            builder.setNegativeButton("取消", cancelToFinish ? new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // getActivity() returns null once the fragment is detached; the catch
                        // swallows that case.
                        fragment.getActivity().finish();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            } : null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toLogin(fragment);
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

    /**
     * MD5 of the login key constant followed by os.
     */
    public static String getLoginAppkey(String os) {
        return ToolsEncrypt.md5Encrypt(ToolsRequest.VALUE.LOGIN_KEY + os);
    }

    /**
     * MD5 applied twice: the string from the first hash is hashed again.
     */
    public static String getPassword(String psd) {
        return ToolsEncrypt.md5Encrypt(ToolsEncrypt.md5Encrypt(psd));
    }
}
