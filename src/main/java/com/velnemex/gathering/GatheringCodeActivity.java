/*
 * Shows the QR code for a payment order passed in as a Parcelable InfoGatheringCode under "info".
 * The screen shows the amount and a QR bitmap of the order's url, sized from the screen width,
 * with a title, hint, background and icon chosen by pay type 2, 3, 7 or any other. Three buttons
 * act on one captured layout: share0 saves it as an image, and share1 and share2 either share the
 * order url or, for other pay types, save the layout as "weixin" and pass the file to
 * ShareActivity. The "from" label is made visible around each capture and hidden again afterwards.
 */
package com.velnemex.gathering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.port.Info;
import com.velnemex.all.wannoo.ShareActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoGatheringCode;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSize;
import com.wsm.view.EncodingHandler;

import java.io.File;

/**
 * 扫码二维码支付收款
 */
public class GatheringCodeActivity extends BaseActivity {

    private Context context;

    /**
     * saveLayout is the view captured as an image; saveFrom is a label inside it that is made
     * visible only during a capture.
     */
    private View saveLayout;
    private TextView saveFrom;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gathering_code);
        context = this;

        initView();
    }

    private void initView() {
        // Needs the "info" extra; every value below is read from it.
        final InfoGatheringCode info = getIntent().getParcelableExtra("info");

        final TextView textMoney = (TextView) findViewById(R.id.money);
        textMoney.setText("￥" + info.getPrice() + "元");

        final ImageView imageCode = (ImageView) findViewById(R.id.code);
        try {
            // The screen width is passed as the size of the QR bitmap.
            final int size = ToolsSize.getScreenWidth();
            final Bitmap qrCodeBitmap = EncodingHandler.createQRCodeNoPading(info.getUrl(), size);
            imageCode.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            // If encoding fails, the image stays empty and a ToolsDialog dialog is shown.
            ToolsDialog.showJsonDialog(context);
        }

        saveLayout = findViewById(R.id.layout);
        saveFrom = (TextView) findViewById(R.id.from);
        // The label text is the app name taken from another module's string resources.
        saveFrom.setText(getString(com.kaola.sdk.R.string.app_name));

        final int payType = info.getPay_type();

        // Exactly one flag is true for pay types 3, 2 or 7; any other value leaves all three false
        // and falls through to the generic scan texts and theme drawables.
        final boolean isWepay = 3 == payType;
        final boolean isAlipay = 2 == payType;
        final boolean isQQpay = 7 == payType;

        setTitleText(isWepay ? "微信支付" : isAlipay ? "支付宝支付"
                : isQQpay ? "QQ支付" : "扫码支付");
        final TextView textHint = (TextView) findViewById(R.id.hint);
        textHint.setText(new StringBuilder()
                .append("请")
                .append(isWepay ? "使用 微信 " : isAlipay ? "使用 支付宝 "
                        : isQQpay ? "使用 手机QQ " : "")
                .append("扫一扫付款")
                .toString());

        View codeBg = findViewById(R.id.code_layout);
        codeBg.setBackgroundResource(isWepay
                ? com.velnemex.base.R.drawable.rectangle_wechat
                : isAlipay
                ? com.velnemex.base.R.drawable.rectangle_alipay
                : isQQpay
                ? com.velnemex.base.R.drawable.rectangle_accent
                : com.velnemex.base.R.drawable.rectangle_theme);

        ImageView imageIcon = (ImageView) findViewById(com.kaola.sdk.R.id.icon);
        imageIcon.setImageResource(isWepay
                ? R.drawable.pay_wepay
                : isAlipay
                ? R.drawable.pay_alipay
                : isQQpay
                ? R.drawable.ic_share_qq
                : com.velnemex.base.R.mipmap.icon);

        //分享布局
        if (isAlipay || isQQpay) {
            final ImageView share1Image = (ImageView) findViewById(R.id.share1_image);
            final TextView share1Name = (TextView) findViewById(R.id.share1_name);

            final ImageView share2Image = (ImageView) findViewById(R.id.share2_image);
            final TextView share2Name = (TextView) findViewById(R.id.share2_name);

            if (isAlipay) {
                share1Image.setImageResource(R.drawable.ic_share_alipay);
                share1Name.setText("分享给支付宝好友");

                share2Image.setImageResource(R.drawable.ic_share_timeline);
                share2Name.setText("分享到生活圈");
            } else {
                share1Image.setImageResource(R.drawable.ic_share_qq);
                share1Name.setText("分享给QQ好友");

                share2Image.setImageResource(R.drawable.ic_share_qzone);
                share2Name.setText("分享到QQ空间");
            }
        }

        //保存图片
        findViewById(R.id.share0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFrom.setVisibility(View.VISIBLE);
                // The last argument is derived from the pay type: pay type 2 gives 2, 3 gives 1, 7
                // gives 3, and any other gives 0.
                ToolsImage.saveView(context, saveLayout, isAlipay ? 2 : isWepay ? 1 : isQQpay ? 3 : 0);
                saveFrom.setVisibility(View.INVISIBLE);
            }
        });

        //点击分享到支付宝好友、手机QQ好友
        findViewById(R.id.share1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type 2 shares the url with type 6 and pay type 7 with type 2; any other pay
                // type shares the saved image with shareMode 1.
                if (isAlipay) {
                    toShare(6, info);
                } else if (isQQpay) {
                    toShare(2, info);
                } else {
                    shareImage2WeChat(1);
                }
            }
        });

        //分享到支付宝生活圈、QQ空间
        findViewById(R.id.share2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type 2 shares the url with type 7 and pay type 7 with type 3; any other pay
                // type shares the saved image with shareMode 0.
                if (isAlipay) {
                    toShare(7, info);
                } else if (isQQpay) {
                    toShare(3, info);
                } else {
                    shareImage2WeChat(0);
                }
            }
        });
    }

    private void shareImage2WeChat(int shareMode) {
        final String name = "weixin";

        saveFrom.setVisibility(View.VISIBLE);
        // The layout is saved under the name "weixin" with mode -1, and the file passed on is
        // Info.PATH_SAVE plus "weixin.png".
        final boolean isSave = ToolsImage.saveView(context, saveLayout, name, -1);
        saveFrom.setVisibility(View.INVISIBLE);

        if (!isSave) {
            ToolsToast.showToast("图片保存失败！");
        } else {
            final String filePath = Info.PATH_SAVE + name + ".png";
            final File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }

            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("shareTitle", "image");
            intent.putExtra("shareImage", filePath);
            intent.putExtra("shareMode", shareMode);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
        }
    }

    private void toShare(int shareType, InfoGatheringCode info) {
        // Shares the order url with its share_title and share_desc under the given share type,
        // passing an empty last argument.
        Tools.toShareActivity(info.getUrl(), context, shareType, info.getShare_title(), info.getShare_desc(), "");
    }

}
