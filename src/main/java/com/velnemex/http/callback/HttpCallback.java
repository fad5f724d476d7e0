/*
 * Base callback for JSON requests. It keeps the Context, the request and the expected data type,
 * shows one reusable progress dialog and reacts to the server's special codes. onStart stores the
 * request, so toRefresh can send it again with confirm=1 through this same callback after the user
 * confirms a prompt or sets a withdraw password. The dialog flag decides whether errors appear as
 * a hint dialog or as a toast. Subclasses supply onSuccess, and any override of onStart must call
 * super or re-sending does nothing.
 */
package com.velnemex.http.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.http.ToolsRequest;
import com.velnemex.http.ToolsResponse;
import com.velnemex.http.converter.ConverterInfoBase;
import com.velnemex.info.base.InfoBase;
import com.velnemex.tools.ToolsDialog;
import com.velnemex.tools.withdraw.DialogPasswordHelper;
import com.velnemex.tools.withdraw.DialogPasswordSettingIface;
import com.velnemex.user.WannooLoginHelper;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 各处异常处理直接在此处处理
 */

public abstract class HttpCallback<T> implements CallbackListener<T> {

    private Context context;

    /**
     * Set in onStart and read only by toRefresh.
     */
    private Request<InfoBase<T>, ? extends Request> request;

    private Type type;

    //对话框
    private boolean isShowProgressDialog = true;
    /**
     * One ProgressDialog per callback, created on the first show and reused afterwards;
     * cancelDialog holds the back-key confirmation opened over it.
     */
    private ProgressDialog dialog;
    private AlertDialog cancelDialog;

    public HttpCallback() {
        Type genType = getClass().getGenericSuperclass();
        // Reads the type argument written on the direct subclass, so new HttpCallback<User>() {}
        // yields User. A subclass that gives no type argument makes this cast throw
        // ClassCastException.
        type = ((ParameterizedType) genType).getActualTypeArguments()[0];
    }

    public HttpCallback(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public HttpCallback(Type type) {
        this.type = type;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public void onStart(Request<InfoBase<T>, ? extends Request> request) {
        this.request = request;
    }

    @Override
    public void onDialogShow() {
        try {
            dialogShow(context);
        } catch (Exception e) {
            Log.e("wannoo", "显示对话框出错！", e);
        }
    }

    @Override
    public void onDialogDismiss() {
        try {
            dialogDismiss();
        } catch (Exception e) {
            Log.e("wannoo", "隐藏对话框出错！", e);
        }
    }

    @Override
    public void onFinish() {
        //结束
    }

    @Override
    public void onError(int code, String msg, Throwable e) {
        String str;
        if (-1 == code) {
            str = "网络连接失败";
        } else {
            str = msg;
        }

        // Code 500 with msg "busy" gives "busy[500]", code -1 gives "网络连接失败[-1]", and ERROR shows
        // msg alone. A null msg becomes the text "null".
        str += (ToolsResponse.VALUE.ERROR == code ? "" : "[" + code + "]");

        // The flag that controls the progress dialog also chooses a modal hint over a toast.
        if (isShowProgressDialog) {
            ToolsDialog.showHintDialog(getContext(), str);
        } else {
            ToolsToast.showToast(str);
        }
    }

    @Override
    public void onErrorNeedFinish() {
        // This works only if context is an Activity; otherwise the exception is logged and nothing
        // closes.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            Log.e("接口处理", "关闭界面失败", e);
        }
    }

    @Override
    public void onErrorNeedLogin(int code, String msg) {
        // Local login state is cleared first, and the login screen opens only when the user taps
        // the hint dialog.
        Tools.Logout();
        ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WannooLoginHelper.toLogin(getContext());
            }
        });
    }

    @Override
    public void onErrorNeedApprove(int code, String msg) {
        DialogApprove.Builder builder = new DialogApprove.Builder(context);
        builder.show();
    }

    @Override
    public void onErrorNeedWithdrawPassword(int code, String msg) {

        // Cancelling or failing the password setup closes the screen, while success re-sends the
        // stored request with confirm=1.
        DialogPasswordHelper.toSetWithdrawPassword(context, msg, new DialogPasswordSettingIface() {
            @Override
            public void onCancel() {
                HttpCallback.this.onErrorNeedFinish();
            }

            @Override
            public void onSuccess() {
                HttpCallback.this.toRefresh();
            }

            @Override
            public void onError() {
                HttpCallback.this.onErrorNeedFinish();
            }
        });
    }

    @Override
    public void onErrorNeedRefresh(int code, String msg) {
        //确认后带confirm参数重新请求
        ToolsDialog.showSureDialog(context, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toRefresh();
            }
        });
    }

    public boolean isShowProgressDialog() {
        return isShowProgressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        isShowProgressDialog = showProgressDialog;
    }

    private void dialogShow(final Context context) {
        if (null == context) return;
        // With the flag false the dialog is never created, so dialogDismiss finds it null and does
        // nothing.
        if (!isShowProgressDialog()) return;

        // A later request through the same callback shows the existing dialog again, which keeps
        // the Context it was first built with.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            //初始化并显示
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            // Because it is not cancelable, back and outside taps cannot close it; only the
            // three-back confirmation below cancels it.
            dialog.setCancelable(false);

            dialog.setMessage("加载中…");

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                int k = 0;

                @Override
                public boolean onKey(DialogInterface dial, int keyCode, KeyEvent event) {
                    // Counts back-key releases, and on the third the count resets to 0 and a
                    // confirmation appears: presses 1 and 2 do nothing, press 3 asks, and presses
                    // 4 and 5 start counting again.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        k++;
                        if (k == 3) {
                            k = 0;
                            cancelDialog = ToolsDialog.showSureDialogCancelableTrue(context,
                                    "数据加载中，确定取消本次加载请求？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dia, int which) {
                                            dialog.cancel();
                                            // Cancels every request tagged with this Context, not
                                            // just this one, because ToolsHttp tags all requests
                                            // by Context.
                                            OkGo.getInstance().cancelTag(context);
                                        }
                                    });
                        }
                    }
                    // Returning false leaves the key unconsumed, and since the dialog is not
                    // cancelable this does not close it.
                    return false;
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Closes a confirmation that is still open once the progress dialog is
                    // cancelled.
                    if (cancelDialog != null && cancelDialog.isShowing()) {
                        cancelDialog.cancel();
                    }
                }
            });
            dialog.show();
        }
    }

    private void dialogDismiss() {
        // Exceptions from dismissing are swallowed, so finishing a request never fails here.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void toRefresh() {
        if (request != null) {
            // Adds confirm=1 to the stored request, then executes it again with a new converter
            // around this same callback, so its dialog and handlers serve the retry. If onStart
            // never ran, nothing is sent.
            request.params(ToolsRequest.KEY.CONFIRM, ToolsRequest.VALUE.CONFIRM);
            request.execute(new ConverterInfoBase<T>(this) {
            });
        }
    }
}
