/*
 * Handles the result of a call started by ToolsHttp: it shows and hides an optional progress
 * dialog and turns the JSON reply into one of onJsonData, onJsonOtherCode, the re-login dialog, or
 * onJsonError. ToolsHttp sets the context, the RequestCall, the dialog flag and itself before it
 * executes, in that order. Subclasses override onJsonData to receive the "data" part of a
 * successful reply. A network failure either offers a retry that re-runs the same call or shows a
 * toast.
 */
package com.velnemex.all.wannoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsHttpCallback extends StringCallback {

    private Context mContext;
    /**
     * When this is true, the user sees failures as dialogs; when it is false, they are shown as
     * toasts.
     */
    private boolean isDialog;
    private ProgressDialog dialog;
    private RequestCall requestCall;
    private ToolsHttp hp;
    /**
     * This is the confirm dialog raised by repeated back presses; it is kept so that it can be
     * closed when the progress dialog goes away.
     */
    private AlertDialog cancelDialog;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
    }

    public void setDialog(boolean isDialog) {
        this.isDialog = isDialog;
        if (isDialog) {
            showDialog();
        }
    }

    public void setToolsHttp(ToolsHttp hp) {
        this.hp = hp;
    }

    private void showDialog() {
        dialog = new ProgressDialog(mContext);
        // Because the dialog is not cancelable, Back alone never closes it; the key listener below
        // is the user's only way out.
        dialog.setCancelable(false);
        dialog.setMessage("加载中…");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Counts one per key up, so backPresses reaches 3 on the third press.
            int backPresses;

            @Override
            public boolean onKey(DialogInterface dial, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    backPresses++;
                    if (backPresses == 3) {
                        backPresses = 0;
                        // Confirming cancels both the progress dialog and the network call; the
                        // cancel listener on 332 then closes this confirm dialog.
                        cancelDialog = ToolsDialog.showSureDialogCancelableTrue(mContext,
                                "数据加载中，确定取消本次加载请求？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dia, int which) {
                                        dialog.cancel();
                                        requestCall.cancel();
                                    }
                                });
                    }
                }
                // Returning false leaves default handling in place, and that handling does nothing
                // further because the dialog is not cancelable.
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This runs on every cancel of the progress dialog, including the one from
                // onAfter, so a confirm prompt left open is closed once the load ends.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                }
            }
        });
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // Because toPos runs the call again with this same callback, the same dialog instance is
        // shown again on each retry.
        if (isDialog) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (isDialog) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            } catch (Exception e) {
                Tools.uMengError(mContext, e);
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Loge.getLoge().e("onError接口失败__" + e.toString());
        if (isDialog) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            } catch (Exception er) {
                Tools.uMengError(mContext, er);
            }
            // The retry button re-runs the stored RequestCall through ToolsHttp.toPos, and the
            // "知道了" button only closes the dialog.
            ToolsDialog.showRetryDialog(mContext, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hp.toPos(requestCall);
                }
            });
        } else {
            ToolsToast.showToast("数据加载失败，请检查网络后重试！");
        }
    }

    @Override
    public void onResponse(String t, int id) {
        Loge.getLoge().e("onResponse接口返回__" + t);
        JSONObject object;
        String msg;
        try {
            object = new JSONObject(t);
            // A missing "code" defaults to 1, so it counts as a failure. For example,
            // {"code":0,"data":{"a":1}} calls onJsonData with "{\"a\":1}" and "数据有问题！", because
            // "msg" is absent.
            int code = object.optInt("code", 1);
            msg = object.optString("msg", "数据有问题！");
            if (code == 0) {
                // data is tried as an object, then as an array, and otherwise onJsonData gets "".
                // An exception thrown by onJsonData itself goes to onJsonError below.
                String dataStr;
                try {
                    JSONObject data = object.getJSONObject("data");
                    dataStr = data.toString();
                } catch (Exception e) {
                    try {
                        JSONArray data = object.getJSONArray("data");
                        dataStr = data.toString();
                    } catch (Exception e1) {
                        dataStr = "";
                    }
                }
                onJsonData(dataStr, msg);
            } else {
                // Code 400003 bypasses onJsonOtherCode and shows the re-login dialog, which also
                // clears the stored user info.
                if (400003 == code) {
                    ToolsDialog.showLoseDialog(mContext, msg);
                } else {
                    onJsonOtherCode(code, msg);
                }
            }
        } catch (Exception e) {
            // This catches replies that are not JSON, such as an HTML error page, and also any
            // exception thrown by onJsonData or onJsonOtherCode.
            onJsonError(e);
        }
    }

    /**
     * The default does nothing; subclasses override it to consume the data. dataStr is JSON text,
     * or "" when "data" is neither an object nor an array.
     */
    public void onJsonData(final String dataStr, final String hintStr) {

    }

    public void onJsonOtherCode(int code, String msg) {
        Loge.getLoge().e(code + "_code!=0_" + msg);
        // The message comes from the server's "msg" field, or from the default text when that
        // field is absent.
        if (isDialog) {
            ToolsDialog.showHintDialog(mContext, msg);
        } else {
            ToolsToast.showToast(msg);
        }
    }

    public void onJsonError(Exception e) {
        Loge.getLoge().e("onJsonError接口异常__" + e.toString());
        ToolsToast.showToast("数据解析异常！请稍后重试");
        Tools.uMengError(mContext, e);
    }
}
