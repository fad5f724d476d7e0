/*
 * Shows a promotional dialog built from an InfoBusinessPopUp: the popup's image is loaded into the
 * layout's image view, and tapping the image or the confirm button opens a web page and dismisses.
 * The cancel button calls the registered ItListener and then dismisses, so setListener has to be
 * called before cancel can be tapped.
 */
package com.velnemex.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.tools.ToolsImage;
import com.velnemex.base.R;
import com.velnemex.info.InfoBusinessPopUp;

public class FlmTipDialog extends Dialog {

    private Context mContext;
    private InfoBusinessPopUp mPopUp;

    public FlmTipDialog(@NonNull Context context, final InfoBusinessPopUp popUp) {
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        this.mPopUp = popUp;
    }

    // 接口变量
    private ItListener mListener;

    // 取消按钮的回调接口
    public interface ItListener {
        void itemListener();
    }

    // 设置接口变量的方法
    public void setListener(ItListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.rrgl.R.layout.dialog_flm_tip);

        this.findViewById(com.jph.takephoto.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemListener();
                dismiss();
            }
        });
        this.findViewById(com.velnemex.rrgl.R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button goes to the popup's jump link, while a tap on the image goes
                // to its separate image link.
                Tools.toWebActivity(mContext, mPopUp.getJump_link());
                dismiss();
            }
        });

        final ImageView imgLink = (ImageView) this.findViewById(com.velnemex.rrgl.R.id.img_link);
        // The kept context serves both image loading here and the web navigation in the click
        // handlers.
        ToolsImage.loader(mContext, mPopUp.getImg(), imgLink);
        imgLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(mContext, mPopUp.getImg_link());
                dismiss();
            }
        });
    }
}
