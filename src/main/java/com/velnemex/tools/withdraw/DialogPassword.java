/*
 * Shows a full-width bottom keypad dialog, straight from the constructor, that collects a
 * six-digit password into masked slots. The digit keys share one listener that appends each key's
 * label, and the sixth digit calls passwordOk. What happens next depends on payMode. In mode 0 the
 * dialog closes and PasswordBack gets the entry. In mode 1 the ViewFlipper moves to a confirmation
 * page and payMode becomes 2, and a matching second entry closes the dialog and reports the first.
 * The top back button cancels everything and calls PasswordCancel, while the second page's back
 * button returns to the first entry.
 */
package com.velnemex.tools.withdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnemex.rrgl.R;
import com.velnemex.tools.ToolsDialog;

/**
 * 键盘弹框
 */

public class DialogPassword {

    private final Context context;
    private AlertDialog dialog;
    /**
     * Flipped forward by passwordOk when payMode goes from 1 to 2, and back by doubleBack.
     */
    private ViewFlipper viewFlipper;

    /**
     * The first six children are the masked TextView slots, and the slot index equals the current
     * length of password for edit or passwordDouble for edit1.
     */
    private LinearLayout edit; //6个TextView的布局
    private LinearLayout edit1; //6个TextView的布局

    private PasswordBack passwordBack;
    private PasswordCancel passwordCancel;

    /**
     * 0:输入密码
     * 1:设置密码，第一次输入
     * 2:设置密码，第二次输入
     */
    private int payMode;

    /**
     * The ten digit keys all share inputClick, which appends each key's own label text, so the
     * label is the digit entered.
     */
    private final int[] inputIds = new int[]{
            R.id.wannoo_password_input0,
            R.id.wannoo_password_input1,
            R.id.wannoo_password_input2,
            R.id.wannoo_password_input3,
            R.id.wannoo_password_input4,
            R.id.wannoo_password_input5,
            R.id.wannoo_password_input6,
            R.id.wannoo_password_input7,
            R.id.wannoo_password_input8,
            R.id.wannoo_password_input9,
    };

    /**
     * password holds the first or only entry and passwordDouble the confirmation; inputClick grows
     * each to at most six characters.
     */
    private String password = "";
    private String passwordDouble = "";

    private View.OnClickListener inputClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout line;
            int length;
            // Mode 2 writes the confirmation row; modes 0 and 1 write the first row.
            if (2 == payMode) {
                line = edit1;
                length = passwordDouble.length();
            } else {
                line = edit;
                length = password.length();
            }
            // With fewer than six entered, the slot at index length gets a dot. After five digits,
            // for example, the sixth tap fills slot 5 while length is still 5, so passwordOk runs
            // at once.
            if (length < 6) {
                ((TextView) line.getChildAt(length)).setText("●");
                CharSequence text = ((TextView) v).getText();
                if (2 == payMode) {
                    passwordDouble = passwordDouble + text;
                } else {
                    password = password + text;
                }
                if (length >= 5) { //输入满6位时确定
                    passwordOk();
                }
            } else {
                // With all six filled, a tap appends nothing and reruns passwordOk. It can show
                // the mismatch hint again, or flip forward again after doubleBack.
                passwordOk();
            }
        }
    };

    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (2 == payMode) {
                int length = passwordDouble.length();
                // The range check keeps length - 1 inside the six slots, so a delete on an empty
                // entry does nothing.
                if (length > 0 && length < 7) {
                    ((TextView) edit1.getChildAt(length - 1)).setText("");
                    passwordDouble = passwordDouble.substring(0, length - 1);
                }
            } else {
                int length = password.length();
                if (length > 0 && length < 7) {
                    ((TextView) edit.getChildAt(length - 1)).setText("");
                    password = password.substring(0, length - 1);
                }
            }
        }
    };

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                // back closes the whole dialog, while back1 only steps back from the confirmation
                // page.
                if (id == R.id.wannoo_password_back) {
                    dialogCancel();
                } else if (id == R.id.wannoo_password_back1) {
                    doubleBack();
                }
            } catch (Exception e) {
                Log.e("wannoo", "DialogPassword按钮点击出错", e);
            }
        }
    };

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
        //创建AlertDialog对象
        dialog = new AlertDialog.Builder(context).create();
        // The back key and outside taps cannot dismiss the dialog, so it closes only where the
        // code calls dialog.cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() runs before the window is set up, so the content view set below is not replaced
        // when the dialog builds its own content on show.
        dialog.show();
        //设置AlertDialog的尺寸样式
        Window window = dialog.getWindow();
        //控制window的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(com.velnemex.base.R.drawable.wannoo_tran_drawable);
        window.setWindowAnimations(R.style.WannooDialog);
        //设置AlertDialog的内容
        window.setContentView(R.layout.wannoo_dialog_password);
        window.setGravity(Gravity.BOTTOM);
        //设置AlertDialog控件数据
        viewFlipper = (ViewFlipper) window.findViewById(R.id.wannoo_password_flipper);
        TextView title = (TextView) window.findViewById(R.id.wannoo_password_title);
        TextView hint = (TextView) window.findViewById(R.id.wannoo_password_hint);
        // Only mode 1 changes these texts; the other modes keep the layout's own title and hint.
        if (1 == payMode) {
            hint.setText("为了您的账户安全，请先设置提现密码");
            title.setText("设置提现密码");
        }
        edit = (LinearLayout) window.findViewById(R.id.wannoo_password_show);
        edit1 = (LinearLayout) window.findViewById(R.id.wannoo_password_show1);
        //设置按钮点击事件
        window.findViewById(R.id.wannoo_password_back).setOnClickListener(backClick);
        window.findViewById(R.id.wannoo_password_back1).setOnClickListener(backClick);
        window.findViewById(R.id.del).setOnClickListener(delClick);
        for (int inputId : inputIds) {
            window.findViewById(inputId).setOnClickListener(inputClick);
        }
    }

    //点击左上角关闭按钮
    private void dialogCancel() {
        // The cancel listener fires only here, not when a completed entry closes the dialog.
        dialog.cancel();
        if (passwordCancel != null) {
            passwordCancel.passwordCancel();
        }
    }

    //第二次输入时点击返回按钮
    private void doubleBack() {
        viewFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
        viewFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
        viewFlipper.showPrevious();
        // Back to first-entry mode, and password keeps its six digits. Any digit tap on page one
        // therefore calls passwordOk and flips forward again, unless digits are deleted first.
        payMode = 1;
        int childCount = passwordDouble.length();
        for (int i = 0; i < childCount; i++) {
            ((TextView) edit1.getChildAt(i)).setText("");
        }
        passwordDouble = "";
    }

    //密码确定
    private void passwordOk() {
        if (1 == payMode) {
            //输入的是第一次提现密码，需要再次输入提现密码
            viewFlipper.setInAnimation(context, R.anim.in_from_right);
            viewFlipper.setOutAnimation(context, R.anim.out_to_left);
            viewFlipper.showNext();
            payMode = 2;
        } else if (2 == payMode) {
            // A mismatch keeps the first entry and clears the confirmation once the hint is
            // acknowledged. For example, 123456 then 123465 shows the hint, and the user retypes
            // only the second row.
            if (!password.equals(passwordDouble)) {
                ToolsDialog.showHintDialog(
                        context,
                        "抱歉,两次输入的密码不一致!",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clears every child of edit1, not only as many as passwordDouble
                                // holds.
                                int childCount = edit1.getChildCount();
                                for (int j = 0; j < childCount; j++) {
                                    ((TextView) edit1.getChildAt(j)).setText("");
                                }
                                passwordDouble = "";
                            }
                        }
                );
            } else {
                //取消掉弹框
                dialog.cancel();
                //密码回调
                if (passwordBack != null) {
                    // Reports the first entry, which equals the confirmation at this point.
                    passwordBack.passwordSuccess(password);
                }
            }
        } else {
            //取消掉弹框
            dialog.cancel();
            //密码回调
            if (passwordBack != null) {
                // Mode 0: a single six-digit entry closes the dialog and is reported.
                passwordBack.passwordSuccess(password);
            }
        }
    }

    //////////////////////////Iface////////////////////////

    public void setOnPasswordListener(PasswordBack passwordBack) {
        // Can be set after the constructor has shown the dialog, because it is read only when the
        // user completes an entry.
        this.passwordBack = passwordBack;
    }

    public void setOnPasswordCancelListener(PasswordCancel passwordCancel) {
        this.passwordCancel = passwordCancel;
    }

    //////////////////////////Class////////////////////////

    public interface PasswordBack {
        /**
         * Receives the six characters typed.
         */
        void passwordSuccess(String password);
    }

    public interface PasswordCancel {
        /**
         * Called only from the top back button.
         */
        void passwordCancel();
    }
}
