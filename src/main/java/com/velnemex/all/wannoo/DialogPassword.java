/*
 * Shows a bottom keypad dialog that collects a six-digit password, optionally entered twice for
 * confirmation. payMode drives the flow. In mode 1 the first entry fills password and then flips
 * the ViewFlipper to a second page in mode 2, where the repeat fills passwordDouble. In mode 0 a
 * single entry finishes at once. The digit, delete and back listeners pick their dot row and
 * buffer from payMode, and passwordOk hands the password to the PasswordBack listener when entry
 * is done.
 */
package com.velnemex.all.wannoo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.rrgl.R;

public class DialogPassword {

    private final Context context;
    private AlertDialog dialog;
    private LinearLayout edit;
    private LinearLayout edit1;
    private ViewFlipper viewFlipper;

    /**
     * Each pressed digit's text is appended here, so the buffer length is the index of the next
     * dot to fill.
     */
    private String password = "";
    private String passwordDouble = "";
    private PasswordBack passwordBack;
    private final int[] inputIds = {
            R.id.input0, R.id.input1, R.id.input2,
            R.id.input3, R.id.input4, R.id.input5,
            R.id.input6, R.id.input7, R.id.input8,
            R.id.input9
    };
    /**
     * Shared by all ten digit keys; the digit is read from the pressed view's text.
     */
    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout edits;
            int length;

            if (2 == payMode) {
                edits = edit1;
                length = passwordDouble.length();
            } else {
                edits = edit;
                length = password.length();
            }

            // Each accepted digit fills the dot at the current length. The sixth digit, when
            // length is 5 before appending, calls passwordOk straight away.
            if (length < 6) {
                TextView textView = (TextView) edits.getChildAt(length);
                textView.setText("●");
                CharSequence number = ((TextView) v).getText();
                if (2 == payMode) {
                    passwordDouble += number;
                } else {
                    password += number;
                }
                if (length >= 5) {
                    passwordOk();
                }
            } else {
                passwordOk();
            }

        }
    };
    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (2 == payMode) {
                int length = passwordDouble.length();
                // Removes the last digit and clears its dot; does nothing when the buffer is
                // empty.
                if (length > 0 && length < 7) {
                    TextView textView = (TextView) edit1.getChildAt(length - 1);
                    textView.setText("");
                    passwordDouble = passwordDouble.substring(0, length - 1);
                }
            } else {
                int length = password.length();
                if (length > 0 && length < 7) {
                    TextView textView = (TextView) edit.getChildAt(length - 1);
                    textView.setText("");
                    password = password.substring(0, length - 1);
                }
            }
        }
    };
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // back cancels the whole dialog, while back1 on the confirmation page returns to the
            // first entry.
            switch (view.getId()) {
                case R.id.back:
                    dialog.cancel();
                    break;
                case R.id.back1:
                    doubleBack();
                    break;
            }
        }
    };
    /**
     * Stays 0 when the one-argument constructor is used, which leads passwordOk into its
     * single-entry branch.
     */
    private int payMode;//1:创建支付密码  2：确认支付密码

    public DialogPassword(Context context) {
        this.context = context;
        initDialog();
    }

    public DialogPassword(Context context, int payMode) {
        this.context = context;
        this.payMode = payMode;
        initDialog();
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.tran);
        window.setWindowAnimations(com.velnemex.base.R.style.MyDialogStyleBottom);
        window.setContentView(R.layout.dialog_password);
        window.setGravity(Gravity.BOTTOM);
        viewFlipper = (ViewFlipper) window.findViewById(R.id.flipper);
        TextView title = (TextView) window.findViewById(com.kaola.sdk.R.id.title);
        TextView hint = (TextView) window.findViewById(R.id.hint);
        // Only mode 1 changes the title and hint; other modes keep the layout's texts.
        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }
        edit = (LinearLayout) window.findViewById(R.id.show);
        edit1 = (LinearLayout) window.findViewById(R.id.show1);
        window.findViewById(R.id.back).setOnClickListener(backClick);
        window.findViewById(R.id.back1).setOnClickListener(backClick);
        window.findViewById(R.id.del).setOnClickListener(delClick);
        for (int id : inputIds) {
            window.findViewById(id).setOnClickListener(inputClick);
        }
    }

    /**
     * Slides back to the first page, sets mode 1 again and clears the confirmation buffer and its
     * dots, while the first password stays as typed.
     */
    private void doubleBack() {
        viewFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
        viewFlipper.showPrevious();
        payMode = 1;
        int len = passwordDouble.length();
        TextView textView;
        for (int i = 0; i < len; i++) {
            textView = (TextView) edit1.getChildAt(i);
            textView.setText("");
        }
        passwordDouble = "";
    }

    /**
     * In mode 1, a complete first entry moves to the confirmation page. In mode 2 the two entries
     * are compared: a mismatch shows a hint and, once it is clicked, clears only the second entry,
     * while a match closes the dialog and reports password. Any other mode closes the dialog and
     * reports password at once.
     */
    private void passwordOk() {
        if (1 == payMode) {
            viewFlipper.setInAnimation(context, R.anim.in_from_right);
            viewFlipper.setOutAnimation(context, R.anim.out_to_left);
            viewFlipper.showNext();
            payMode = 2;
        } else if (2 == payMode) {
            if (!password.equals(passwordDouble)) {
                ToolsDialog.showHintDialog(context, "抱歉,两次输入的密码不一致!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int len = edit1.getChildCount();
                        TextView textView;
                        for (int j = 0; j < len; j++) {
                            textView = (TextView) edit1.getChildAt(j);
                            textView.setText("");
                        }
                        passwordDouble = "";
                    }
                });
            } else {
                dialog.cancel();
                if (null != passwordBack) {
                    passwordBack.passwordBack(password);
                }
            }
        } else {
            dialog.cancel();
            if (null != passwordBack) {
                passwordBack.passwordBack(password);
            }
        }
    }

    /**
     * The entered password reaches the caller only through this listener; without it the dialog
     * just closes.
     */
    public void setOnPasswordListener(PasswordBack l) {
        this.passwordBack = l;
    }

    public interface PasswordBack {
        void passwordBack(String password);
    }

}
