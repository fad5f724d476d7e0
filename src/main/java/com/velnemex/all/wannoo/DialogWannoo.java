/*
 * Builds and shows a general two-button dialog from a custom centred layout. Title, message,
 * button texts, listeners and cancel behaviour are all chosen through a chained Builder. The
 * setters only fill a Params holder. show creates and shows the AlertDialog, then sets its window
 * animation, background and layout and fills the views from Params. Each button only cancels the
 * dialog unless a listener is given, and the shown dialog is kept so cancelDialog can close it.
 */
package com.velnemex.all.wannoo;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.base.R;

/**
 * 对话框公共类
 */
public class DialogWannoo {

    //自定义 Builder 类
    public static class Builder {
        /**
         * Collects the setters' values, which are read once in show; setter calls made after show
         * do not change a dialog already displayed.
         */
        private Params p;

        /**
         * 构造函数
         *
         * @param context 窗口的上下文
         */
        public Builder(Context context) {
            p = new Params();
            p.context = context;
        }

        /**
         * 设置对话框标题
         *
         * @param strTitle 对话框标题
         * @return Builder
         */
        public Builder setTitle(String strTitle) {
            p.strTitle = strTitle;
            return this;
        }

        /**
         * 设置内容提示文字
         *
         * @param strMessage 提示文字
         * @return Builder
         */
        public Builder setMessage(String strMessage) {
            p.strMessage = strMessage;
            return this;
        }

        /**
         * 设置返回键控制 是否能关闭Dialog
         *
         * @return Builder
         */
        public Builder setCancelable(boolean isCancelable) {
            p.isCancelable = isCancelable;
            return this;
        }

        /**
         * 点击空白处 是否能关闭Dialog
         *
         * @return Builder
         */
        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            p.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * 设置按钮
         *
         * @param strBtn0      按钮文字
         * @param listenerBtn0 按钮点击事件
         * @return
         */
        public Builder setBtn0(String strBtn0, View.OnClickListener listenerBtn0) {
            // Sets text and listener together; passing a null listener leaves the default cancel
            // action in place.
            p.strBtn0 = strBtn0;
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        /**
         * 设置按钮
         *
         * @param strBtn1      按钮文字
         * @param listenerBtn1 按钮点击事件
         * @return
         */
        public Builder setBtn1(String strBtn1, View.OnClickListener listenerBtn1) {
            p.strBtn1 = strBtn1;
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn0Str(String strBtn0) {
            // Changes only the text, keeping any listener already set.
            p.strBtn0 = strBtn0;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn1Str(String strBtn1) {
            p.strBtn1 = strBtn1;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn0ClickListener(View.OnClickListener listenerBtn0) {
            p.listenerBtn0 = listenerBtn0;
            return this;
        }

        /**
         * 设置按钮
         *
         * @return
         */
        public Builder setBtn1ClickListener(View.OnClickListener listenerBtn1) {
            p.listenerBtn1 = listenerBtn1;
            return this;
        }

        /**
         * 关闭对话框
         */
        public void cancelDialog() {
            // Cancels the last dialog created by show, and does nothing before show has run.
            if (null != p.dialog) {
                p.dialog.cancel();
            }
        }

        /**
         * 显示对话框【定义的布局需与弹窗居中一致】
         *
         * @return
         */
        public AlertDialog show() {

            //创建
            final AlertDialog dialog = new AlertDialog.Builder(p.context).create();
            // 控制 是否能关闭Dialog
            dialog.setCancelable(p.isCancelable);
            // 点击空白处关闭
            dialog.setCanceledOnTouchOutside(p.isCanceledOnTouchOutside);

            // 显示
            dialog.show();

            p.dialog = dialog;

            final Window window = dialog.getWindow();  //窗口
            window.setWindowAnimations(R.style.AnimScale);  //动画
            window.setBackgroundDrawableResource(R.color.transparent);
            // The title, message and button lookups below search this layout, so its ids must
            // match the ones used there.
            window.setContentView(com.velnemex.rrgl.R.layout.dialog_wannoo);
            window.setGravity(Gravity.CENTER);

            // 标题
            if (!TextUtils.isEmpty(p.strTitle)) {
                // An empty or null title or message leaves the layout's own text unchanged.
                TextView text = (TextView) window.findViewById(com.kaola.sdk.R.id.title);
                text.setText(p.strTitle);
            }
            // 提示
            if (!TextUtils.isEmpty(p.strMessage)) {
                TextView text = (TextView) window.findViewById(com.velnemex.rrgl.R.id.message);
                text.setText(p.strMessage);
            }
            // 左边按钮
            TextView btn0 = (TextView) window.findViewById(com.velnemex.rrgl.R.id.btn0);
            if (!TextUtils.isEmpty(p.strBtn0)) {
                btn0.setText(p.strBtn0);
            }
            // With no listener a button just cancels the dialog. A given listener fully replaces
            // that, so it must call cancelDialog itself to close the dialog.
            if (p.listenerBtn0 == null) {
                btn0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            } else {
                btn0.setOnClickListener(p.listenerBtn0);
            }
            // 右边按钮
            TextView btn1 = (TextView) window.findViewById(com.velnemex.rrgl.R.id.btn1);
            if (!TextUtils.isEmpty(p.strBtn1)) {
                btn1.setText(p.strBtn1);
            }
            if (p.listenerBtn1 == null) {
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            } else {
                btn1.setOnClickListener(p.listenerBtn1);
            }

            // Returned already showing, so callers can keep it to dismiss it later.
            return dialog;
        }


    }


    //这个类就是存一些字段，没什么好说的
    public static class Params {

        public Context context;
        public AlertDialog dialog;

        public String strTitle;
        public String strMessage;

        /**
         * Defaults to false, so the back key leaves the dialog open unless setCancelable(true) is
         * called; the outside-touch flag below defaults to false the same way.
         */
        public boolean isCancelable;
        public boolean isCanceledOnTouchOutside; // 指定 Dialog是否能 点击空白处关闭Dialog

        public String strBtn0;
        public String strBtn1;

        public View.OnClickListener listenerBtn0;
        public View.OnClickListener listenerBtn1;
    }

}
