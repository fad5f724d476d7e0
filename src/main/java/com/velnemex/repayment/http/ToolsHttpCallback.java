/*
 * Receives okhttp-utils string responses, shows progress and error UI, and turns the server's JSON
 * envelope into calls that subclasses can override. ToolsHttp sets the context, the call, the
 * progress flag and itself before executing. onBefore shows the progress dialog and onAfter closes
 * it. onResponse reads a code and a msg. Code 0 sends the data as text to onJsonData, a
 * login-expired code shows a blocking dialog whose button sends a broadcast, and any other code
 * goes to onJsonOtherCode. On a network failure the user is offered a retry through
 * ToolsHttp.toPos when progress is on, and shown a toast otherwise.
 */
package com.velnemex.repayment.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.L;
import com.velnemex.utils.ToolsToast;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolsHttpCallback extends StringCallback {

    /**
     * Kept so the progress dialog's cancel listener can close this confirmation if it is still
     * open.
     */
    private AlertDialog cancelDialog;
    private RequestCall requestCall;
    private Context mContext;
    private ProgressDialog dialog;
    private boolean isDialog;

    private ToolsHttp hp;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
    }

    /**
     * mContext must already be set, since showDialog creates the ProgressDialog from it; the
     * dialog is only built here and shown later in onBefore.
     */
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
        dialog.setCancelable(false);
        dialog.setMessage("加载中…");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Counts back-key releases over the dialog's lifetime. Every third one opens the
            // confirmation and resets the count: presses 1 and 2 do nothing, press 3 asks, and
            // press 4 starts again at 1.
            int k = 0;

            @Override
            public boolean onKey(DialogInterface dial, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    k++;
                    if (k == 3) {
                        k = 0;
                        cancelDialog = ToolsDialog.showSureDialogCancelableTrue(mContext,
                                "数据加载中，确定取消本次加载请求？",
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming closes the progress dialog and cancels the HTTP call.
                                dialog.cancel();
                                requestCall.cancel();
                            }
                        });

                    }
                }
                // Returning false passes the key on to default handling, which does not close the
                // dialog because it is not cancelable.
                return false;
            }
        });

        // Any cancel of the progress dialog, including the one in onAfter, also closes a
        // confirmation that is still showing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                }
            }
        });
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);

        if (isDialog && dialog != null) {
            dialog.show();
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

            }
        }

    }

    @Override
    public void onError(Call call, final Exception e, int id) {
        Log.e("", "onError接口失败__" + e.toString());

        // With progress on, the retry dialog's button re-executes the same RequestCall through
        // ToolsHttp.toPos; with progress off, only a toast appears and there is no retry.
        if (isDialog) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            } catch (Exception ee) {
            }

            ToolsDialog.showRetryDialog(mContext,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hp.toPos(requestCall);
                        }
                    });
        } else {

            ToolsToast.showToast(mContext, "数据加载失败，请检查网络后重试！");
        }

    }

    public void onJsonError(Exception e) {
        L.e("onJsonError接口异常__" + e.toString());
        ToolsToast.showToast(mContext, "数据解析异常！请稍后重试");
    }

    /**
     * Empty by default; a subclass overrides it to read dataStr, which holds a JSON object or
     * array as text, or an empty string when data is missing or is neither.
     */
    public void onJsonData(String dataStr, String hintStr) {
    }

    /**
     * The server message appears as a dialog when progress is on and as a toast otherwise.
     */
    public void onJsonOtherCode(int code, String hintStr) {
        L.e(code + "_code!=0_" + hintStr);

        if (isDialog) {
            ToolsDialog.showHintDialog(mContext, hintStr);
        } else {
            ToolsToast.showToast(mContext, hintStr);
        }
    }

    @Override
    public void onResponse(String result, int id) {
        L.e("onResponse接口返回__" + result);

        try {
            JSONObject object = new JSONObject(result);
            // A missing code counts as 1, so a response without one takes the non-success path
            // instead of reaching onJsonData.
            final int code = object.optInt("code", 1);
            final String msg = object.optString("msg", "数据有问题！");

            if (0 == code) {
                String dataStr;
                // data is tried first as an object, then as an array. For example,
                // {"code":0,"data":[1,2]} yields the text [1,2], and {"code":0} yields an empty
                // string.
                try {
                    JSONObject data = object.getJSONObject("data");
                    dataStr = data.toString();
                } catch (Exception e) {
                    try {
                        JSONArray data = object.getJSONArray("data");
                        dataStr = data.toString();
                    } catch (Exception ee) {
                        dataStr = "";
                    }
                }
                // An exception thrown by onJsonData goes to onJsonError below.
                onJsonData(dataStr, msg);

            } else if (400003 == code) {

                String msgDef = "你的登陆信息已过期,请重新登陆";
                // The fixed text is used only when the server sends an empty msg.
                final String mMsg = TextUtils.isEmpty(msg) ? msgDef : msg;
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mContext);
                // The dialog can only be left through its button, which sends the broadcast
                // carrying code 123 in the code extra.
                builder.setCancelable(false);
                builder.setMessage(mMsg);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface,
                                                int i) {
                                Intent intent = new Intent();
                                intent.putExtra("code", 123);
                                intent.setAction("repaymentLostUser");
                                mContext.sendBroadcast(intent);
                            }
                        });
                builder.show();

            } else {
                onJsonOtherCode(code, msg);
            }

        } catch (Exception e) {
            // A result that is not a JSON object also ends up here and produces the parsing-error
            // toast.
            onJsonError(e);
        }
    }
}
