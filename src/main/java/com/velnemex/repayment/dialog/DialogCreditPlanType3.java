/*
 * Shows a full-width dialog that cannot be dismissed by touch or the back key, with two integer
 * fields, and passes both values to a NumberBack listener once they pass validation. The
 * constructor builds and shows the dialog at once, so setNum can prefill the fields afterwards.
 * The confirm button needs the first value non-zero and the second non-zero and strictly greater
 * than the first. If either check fails, it marks that field and keeps the dialog open. The other
 * button closes the dialog without calling the listener.
 */
package com.velnemex.repayment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.velnemex.repayment.R;
import com.velnemex.tools.L;

public class DialogCreditPlanType3 {

    private final Context context;
    private NumberBack listener;
    private Dialog dialog;

    private EditText edit0;
    private EditText edit1;

    public DialogCreditPlanType3(Context context, NumberBack listener) {
        this.context = context;
        this.listener = listener;

        initDialog();
    }

    /**
     * The dialog is shown first, and its window is then set to full width, a transparent
     * background and the given layout; the two fields are looked up only after setContentView has
     * placed them.
     */
    private void initDialog() {
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.MyDialogStyleBottom);
        window.setContentView(R.layout.wannoo_dialog_credit_plan_type3);
        window.setGravity(Gravity.CENTER);

        edit0 = (EditText) window.findViewById(R.id.wannoo_dialog_credit_plan_type3_number0);
        edit1 = (EditText) window.findViewById(R.id.wannoo_dialog_credit_plan_type3_number1);

        window.findViewById(R.id.wannoo_dialog_credit_plan_type3_btn0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        window.findViewById(R.id.wannoo_dialog_credit_plan_type3_btn1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int value0 = getInt(edit0);
                        // Zero also covers empty and unparseable input, because getInt returns 0
                        // for both.
                        if (value0 == 0) {
                            showError(edit0);

                            return;
                        }
                        // Clears an error left by an earlier failed press.
                        edit0.setError(null);

                        int value1 = getInt(edit1);
                        // Example: 3 and 3 fail here because 3 <= 3, while 3 and 5 pass and lead
                        // to onNumber(3, 5).
                        if (value1 == 0 || value1 <= value0) {
                            showError(edit1);

                            return;
                        }
                        edit1.setError(null);

                        // The listener runs before the dialog closes, and only when both checks
                        // pass.
                        listener.onNumber(value0, value1);
                        dialog.cancel();
                    }
                });
    }

    /**
     * Returns 0 for blank text or text Integer.valueOf rejects, such as letters or a number beyond
     * int range; the failure is only logged. Negative numbers parse normally.
     */
    private int getInt(EditText edit) {
        int value = 0;

        String valueStr = edit.getText().toString().trim();

        if (!TextUtils.isEmpty(valueStr)) {
            try {
                value = Integer.valueOf(valueStr);
            } catch (Exception e) {
                L.e("获取数字失败");
            }
        }

        return value;
    }

    private void showError(EditText edit) {
        edit.setError("请正确填写消费次数");
        edit.requestFocus();
    }

    /**
     * A zero argument leaves its field unchanged, and any exception raised while setting text is
     * swallowed.
     */
    public void setNum(int num0, int num1) {
        try {
            if (num0 != 0)
                edit0.setText(num0 + "");

            if (num1 != 0)
                edit1.setText(num1 + "");
        } catch (Exception e) {
        }
    }

    /**
     * Receives the two validated values, the second always greater than the first.
     */
    public interface NumberBack {
        void onNumber(int num0, int num1);
    }

}
