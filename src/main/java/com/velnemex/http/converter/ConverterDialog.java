/*
 * Base OkGo callback that shows a modal progress dialog while a request runs: onStart shows it
 * unless setShowProgress turned that off, and onFinish dismisses it. The dialog ignores outside
 * touches and back-press cancelling. Instead, every third back press opens a confirmation, and
 * confirming cancels the dialog and every OkGo request tagged with the context. That cancel in
 * turn closes the confirmation through the cancel listener.
 */
package com.velnemex.http.converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.velnemex.tools.ToolsDialog;

public abstract class ConverterDialog<T> extends AbsCallback<T> {

    protected Context context;
    private ProgressDialog dialog;
    private AlertDialog cancelDialog;
    private boolean isShowProgressDialog = true;

    public ConverterDialog(Context context) {
        this.context = context;
        initDialog(context);
    }

    /**
     * initDialog returns early once a dialog exists, so this changes only the context field; the
     * existing dialog, and the cancel tag its key listener uses, keep the first context.
     */
    public ConverterDialog setContext(Context context) {
        this.context = context;
        initDialog(context);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 是否显示加载对话框，默认开启
     */
    public ConverterDialog setShowProgress(boolean isShowProgress) {
        isShowProgressDialog = isShowProgress;
        return this;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (isShowProgressDialog && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initDialog(final Context context) {
        // A null context leaves dialog null, so onStart and onFinish skip it.
        if (context == null || dialog != null) return;

        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setMessage("加载中…");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // k counts back presses, one per key up. Every third press opens the confirmation and
            // resets k.
            int k = 0;

            @Override
            public boolean onKey(DialogInterface dial, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    k++;
                    if (k == 3) {
                        k = 0;
                        cancelDialog = ToolsDialog.showSureDialogCancelableTrue(context, "数据加载中，确定取消本次加载请求？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dia, int which) {
                                dialog.cancel();
                                // Requests must use this same context object as their tag for this
                                // call to stop them.
                                OkGo.getInstance().cancelTag(context);
                            }
                        });
                    }
                }
                // Returning false leaves the key event unconsumed; the dialog still stays open
                // because it is not cancelable.
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                }
            }
        });
    }
}
