/*
 * Shows a store's share card: its name, its logo and a QR code built from a share link read
 * through ToolsSp, with buttons that save the card as an image or pass the link, title and text to
 * a share screen. onCreate calls initView before initData because initData writes into the views
 * that initView looks up. The share fields set in initData are read later by btnShare.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;
import com.wsm.view.EncodingHandler;

public class IndexShopCodeActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so the analytics session covers the time this
        // screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Context context;

    private View layoutCode;
    private View btnClosed;
    private TextView textName;
    private ImageView imageCode;
    private ImageView imageLogo;


    private String shareUrl;
    private String shareTitle;//分享标题
    private String shareStr;//分享文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_index_shop_code);

        context = this;

        // Must run before initData, since initData uses textName, imageLogo and imageCode, which
        // stay null until initView has set them.
        initView();

        initData();
    }

    private void initData() {

        ToolsSp sp = ToolsSp.getToolsSp(context);

        String name = ToolsUser.getStoreName();
        // With an empty or null name or logo, the layout's default text or image stays in place.
        if (!TextUtils.isEmpty(name)) textName.setText(name);

        String logo = ToolsUser.getStoreLogo();
        if (!TextUtils.isEmpty(logo)) ToolsImage.setImage(logo, imageLogo);

        //分享连接
        shareUrl = sp.getStoreShareUrl();

        //二维码
        try {
            // Encodes shareUrl as a QR bitmap 800 pixels on each side; on a WriterException a
            // toast is shown, the image view is left unchanged, and the title and text below are
            // still loaded.
            Bitmap qrbitmap = EncodingHandler.createQRCodeNoPading(shareUrl, 800);
            imageCode.setImageBitmap(qrbitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            ToolsToast.showLongToast("抱歉!二维码出错啦");
        }

        //分享标题
        shareTitle = sp.getStoreShareTitle();

        //分享文字
        shareStr = sp.getStoreShareDes();
    }

    private void initView() {

        TextView textFrom = (TextView) findViewById(R.id.from);
        // The app name comes from the com.kaola.sdk resource class, not this app's R.
        textFrom.setText("来自 " + this.getString(com.kaola.sdk.R.string.app_name));

        //layout
        layoutCode = findViewById(R.id.index_shop_code_layout);

        //关闭按钮
        btnClosed = findViewById(R.id.index_shop_code_closed);

        //店铺名称
        textName = (TextView) findViewById(R.id.index_shop_code_name);

        //二维码
        imageCode = (ImageView) findViewById(R.id.index_shop_code_code);

        //logo
        imageLogo = (ImageView) findViewById(R.id.index_shop_code_logo);
    }


    public void btnShare(View view) {

        // share0 saves the card, share1 and share2 differ only in the 0 or 1 passed to
        // Tools.toShareActivity, and any other id does nothing.
        switch (view.getId()) {

            case R.id.index_shop_code_share0://保存图片
                capture();
                break;
            case R.id.index_shop_code_share1:
                Tools.toShareActivity(shareUrl, context
                        , 0
                        , shareTitle, shareStr, "");
                break;
            case R.id.index_shop_code_share2:
                Tools.toShareActivity(shareUrl, context
                        , 1
                        , shareTitle, shareStr, "");
                break;
            default:
                break;
        }
    }


    private void capture() {

        // The close button is hidden so that it is left out of the layoutCode view handed to
        // ToolsImage.saveView, then shown again.
        btnClosed.setVisibility(View.GONE);

        ProgressDialog pd = ProgressDialog.show(context, "", "二维码处理中…");

        ToolsImage.saveView(context, layoutCode);

        btnClosed.setVisibility(View.VISIBLE);

        pd.dismiss();
    }
}
