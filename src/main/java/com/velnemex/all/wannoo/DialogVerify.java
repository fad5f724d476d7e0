/*
 * Shows a centred dialog with a verification image loaded over HTTP, a numeric input fed by an
 * on-screen keypad, and cancel and confirm buttons. The constructor builds and shows the dialog
 * first, then loads the image, and tapping the image loads a new one. Confirm passes the trimmed
 * input to the VerifyEdit listener, or shows a toast when the input is empty. The dialog stays
 * open until cancel is pressed or the caller calls dismiss.
 */
package com.velnemex.all.wannoo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velnemex.base.R;
import com.velnemex.view.NumericKeypad;
import com.velnemex.view.NumericTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 验证码对话框，任何地方都可以使用
 */
public class DialogVerify {
    private final Context context;
    private Dialog dialog;
    private ImageView imageView;
    /**
     * Receives the entered code; confirm does nothing while this listener is unset.
     */
    private VerifyEdit VerifyEdit;

    public DialogVerify(Context context) {
        this.context = context;
        // initDialog must run first, because initData's callbacks write into the imageView that it
        // finds.
        initDialog();
        initData();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.tran);
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        window.setContentView(com.velnemex.rrgl.R.layout.dialog_verify);
        window.setGravity(Gravity.CENTER);

        //获取验证码
        imageView = (ImageView) window.findViewById(com.velnemex.rrgl.R.id.dialog_verify_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        //输入框
        final NumericTextView edit = (NumericTextView) window.findViewById(com.velnemex.rrgl.R.id.dialog_verify_edit);
        //取消按钮
        window.findViewById(com.velnemex.rrgl.R.id.dialog_verify_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        //键盘
        NumericKeypad numeric = (NumericKeypad) window.findViewById(com.velnemex.rrgl.R.id.dialog_verify_numeric);
        // Connects the input view to the keypad view found just above.
        edit.setOnKeypadListener(numeric);
        //确定按钮
        window.findViewById(com.velnemex.rrgl.R.id.dialog_verify_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerifyEdit != null) {
                    String code = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToolsToast.showToast("请正确输入验证码！");
                    } else {
                        // The dialog is not closed here; the listener decides, for example by
                        // calling dismiss once the code is accepted.
                        VerifyEdit.verify(code);
                    }
                }
            }
        });
    }

    private void initData() {
        // A separate, non-cancellable progress dialog whose local name shadows the field; onAfter
        // dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "验证码加载中…", false, false);

        // The request sends the session id from ToolsUser as a PHPSESSID cookie header.
        RequestCall requestCall = OkHttpUtils
                .get()
                .url("https://app.shop.example/index.php/rrg/sms/verify/a/1")
                .addHeader("Cookie", "PHPSESSID=" + ToolsUser.getPhpsessid())
                .build();

        requestCall.execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure an error drawable replaces the image, and tapping it triggers another
                // load.
                if (null != imageView) {
                    imageView.setImageResource(com.velnemex.rrgl.R.drawable.ic_verification_error);
                }
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                if (null != imageView) {
                    imageView.setImageBitmap(response);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // OkHttpUtils calls onAfter once the request has finished, so the progress dialog
                // closes after both success and failure.
                dialog.dismiss();
            }
        });
    }

    public void setOnVerifyListener(VerifyEdit l) {
        this.VerifyEdit = l;
    }

    public void dismiss() {
        // Closes the main dialog, not the progress dialog created in initData.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface VerifyEdit {
        void verify(String code);
    }

}
