/*
 * Shows a share sheet pinned to the bottom of the screen. It reads a title, text, link and image
 * from the launching intent and sends them to WeChat, QQ, Qzone, SMS, the clipboard or Alipay.
 * When the intent carries a shareMode other than -1, the chosen target runs at once behind a
 * loading layout; otherwise a button menu is shown and clicks go through btnShare to toShare.
 * Results come back through a "share" broadcast with an errCode extra, through qqShareListener via
 * onActivityResult, or from the return value of each sendReq call. In direct mode, cancels and
 * failures close the activity through noMenuResultClosed, while in menu mode the menu stays open
 * for another choice.
 */
package com.velnemex.all.wannoo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.port.Info;
import com.velnemex.rrgl.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ShareActivity extends BaseActivity {

    private Context context;

    private String shareTitle;//分享标题
    private String shareDescribe;//分享内容
    private String shareUrl = Tools.getDownloadPgy();//分享链接,默认蒲公英地址
    private String shareImage;
    /**
     * Thumbnail for WeChat link shares. It is written by worker threads in initData or shareWechat
     * and read by shareWechat2, and it stays null until a download succeeds or the bundled icon is
     * decoded.
     */
    private Bitmap shareImageBitmap;

    private View layoutShare;
    private View layoutLoading;
    /**
     * Path where ensureLocalIcon writes the app icon, so QQ and Qzone get a local image when the
     * intent supplied no shareImage.
     */
    private final String localImageUrl = Info.PATH_SAVE + "icon.png";

    private IWXAPI api;

    private Tencent mTencent;//qq分享api

    /**
     * -1 means menu mode; any other value is a target index for toShare. It also decides whether
     * failures finish the activity and whether the back key is honoured.
     */
    private int shareMode = -1;
    /**
     * The index of each id in this array is the target number used by toShare. btnShare finds it
     * with Arrays.binarySearch, which gives the right index only if these ids are in ascending
     * order, and gives a negative result for an unknown id.
     */
    private int[] btnIds = {R.id.share00, R.id.share01, R.id.share02,
            R.id.share03, R.id.share10, R.id.share11, R.id.share12,
            R.id.share13};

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
        setContentView(R.layout.activity_share);
        Log.e("ShareActivity", "onCreate" + String.valueOf(null != savedInstanceState));
        // The isSave flag is set by onSaveInstanceState, so a recreated instance closes at once
        // instead of resuming a half-finished share.
        if (null != savedInstanceState && savedInstanceState.getBoolean("isSave")) {
            finish();
        } else {
            context = this;

            //设置窗口,增加底部出现
            Window window = this.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            // Both SDK handles are created before initData, because in direct mode initData calls
            // toShare, which uses mTencent and api.
            mTencent = Tencent.createInstance(getString(com.velnemex.base.R.string.share_qq), this);
            api = WXAPIFactory.createWXAPI(this, getString(com.velnemex.base.R.string.scheme_wepay));

            // Registered before initData so that a direct WeChat share started there can report
            // its result as a "share" broadcast.
            registerBroadcast();
            initData();
            initView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("ShareActivity", "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ShareActivity", "onDestroy");
        unregisterBroadcast();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -3. 0 finishes with a success toast, -2 closes quietly, and
            // any other code shows the failure toast before closing in direct mode.
            int result = intent.getIntExtra("errCode", -3);
            if (0 == result) {
                ToolsToast.showToast("分享成功！");
                finish();
            } else {
                if (-2 != result) {
                    ToolsToast.showToast("分享失败！");
                }
                noMenuResultClosed();
            }
        }
    };

    /**
     * 注册分享广播
     */
    private void registerBroadcast() {
        if (null != receiver) {
            try {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction("share");
                this.registerReceiver(receiver, myIntentFilter);
            } catch (Exception e) {/**/}
        }
    }

    /**
     * 注销广播
     */
    private void unregisterBroadcast() {
        if (null != receiver) {
            try {
                // In the recreation path of onCreate, registerBroadcast never runs, yet onDestroy
                // still calls this method; the catch keeps the resulting exception from escaping.
                this.unregisterReceiver(receiver);
            } catch (Exception e) {/**/}
        }
    }

    //1,初始化变量,需要时加载图片准备分享
    private void initData() {
        Intent intent = getIntent();
        //分享方式
        shareMode = intent.getIntExtra("shareMode", -1);

        //标题
        String title = intent.getStringExtra("shareTitle");
        if (TextUtils.isEmpty(title)) {
            // Fallback chain: an empty title becomes the app name, empty text becomes the title,
            // and an empty url keeps the field's default link.
            shareTitle = getString(com.kaola.sdk.R.string.app_name);
        } else {
            shareTitle = title;
        }

        //内容
        String shareStr = intent.getStringExtra("shareStr");
        if (TextUtils.isEmpty(shareStr)) {
            shareDescribe = shareTitle;
        } else {
            shareDescribe = shareStr;
        }

        //分享的地址
        String url = intent.getStringExtra("shareUrl");
        if (!TextUtils.isEmpty(url)) {
            shareUrl = url;
        }

        //分享的图片
        shareImage = intent.getStringExtra("shareImage");

        // Direct mode shares immediately. In menu mode the thumbnail is fetched ahead of time
        // unless the title is "image", because then shareImage is a local file read later by
        // shareWechatImage.
        if (-1 != shareMode) {//直接分享
            toShare(shareMode);
        } else if (!TextUtils.isEmpty(shareImage) && !TextUtils.equals("image", shareTitle)) {//预先下载图片
            loge.e("分享的图片地址__" + shareImage);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Picasso's get() blocks, so it runs on this worker thread and produces an
                        // 80x80 RGB_565 bitmap. On failure the field stays null, and shareWechat
                        // tries again.
                        shareImageBitmap = Picasso.with(context).load(shareImage)
                                .config(Bitmap.Config.RGB_565).resize(80, 80).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("图片分享", "图片下载失败啦__" + e.toString());
                    }
                }
            }).start();
        }
    }

    //2,初始化控件,如果是直接分享则隐藏
    private void initView() {
        layoutShare = findViewById(R.id.layout);
        layoutLoading = findViewById(R.id.layout1);

        // Exactly one of the two layouts is visible: the menu for -1, the loading view for a
        // direct share.
        layoutShare.setVisibility(-1 == shareMode ? View.VISIBLE : View.GONE);
        layoutLoading.setVisibility(-1 != shareMode ? View.VISIBLE : View.GONE);
    }

    //3,点击分享方式
    public void btnShare(View view) {
        // For example, a click on share11 finds index 5 and leads to shareCopy.
        int position = Arrays.binarySearch(btnIds, view.getId());
        toShare(position);
    }

    private void toShare(int position) {
        switch (position) {
            case 0://微信朋友圈
                shareWechat(0);
                break;
            case 1://微信好友
                shareWechat(1);
                break;
            case 2://qq好友分享
                shareQQ();
                break;
            case 3://qq空间分享
                shareQzone();
                break;
            case 4://短信
                shareMessage();
                break;
            case 5://复制
                shareCopy();
                break;
            case 6:
                shareAlipay(0);//支付宝好友
                break;
            case 7:
                shareAlipay(1);//支付宝朋友圈
                break;
            default:
                // An unknown index falls back to menu mode. The null check is needed because
                // initData runs before initView: for intent shareMode 9, the layouts are still
                // null here, and initView then shows the menu because shareMode is now -1.
                shareMode = -1;
                if (null != layoutShare) {
                    layoutShare.setVisibility(View.VISIBLE);
                    layoutLoading.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 调起微信分享
     *
     * @param scene 0:朋友圈1:好友
     */
    private void shareWechat(final int scene) {
        // Without WeChat installed, the method shows a toast and closes only in direct mode.
        if (!Tools.isPkgInstalled(context, "com.tencent.mm")) {
            ToolsToast.showToast("抱歉！您还未安装微信");
            noMenuResultClosed();
        } else {
            ToolsToast.showToast("正在调起微信分享,请稍等…");
            if (TextUtils.equals("image", shareTitle)) {//分享图片
                shareWechatImage(scene);
            } else {//分享链接
                // There are three cases. With no image URL the bundled icon is used. With a URL
                // but no bitmap yet, it is downloaded on a worker thread, which then sends,
                // falling back to the icon on error. With a bitmap ready, it is sent straight
                // away.
                if (null == shareImageBitmap) {
                    if (TextUtils.isEmpty(shareImage)) {
                        shareImageBitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loge.e("图片下载正常啦__");
                                try {
                                    shareImageBitmap = Picasso.with(context).load(shareImage)
                                            .config(Bitmap.Config.RGB_565).resize(80, 80).get();
                                } catch (IOException e) {
                                    loge.e("图片下载失败啦__" + e.toString());
                                    e.printStackTrace();
                                    shareImageBitmap = BitmapFactory
                                            .decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                                }
                                shareWechat2(scene);
                            }
                        }).start();
                        loge.e("TextUtils.isEmpty(shareImage) || null == shareImageBitmap 重置图片对象");
                        // Returning here stops a second shareWechat2 call, since the worker thread
                        // sends once the download ends.
                        return;
                    }
                }
                shareWechat2(scene);
            }
        }
    }

    private void shareWechat2(final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = this.shareUrl;//分享的链接
        WXMediaMessage msg = new WXMediaMessage(webpage);

        if (0 == scene) {//朋友圈
            msg.title = shareDescribe.contains("http") ? shareTitle : shareDescribe;
        } else {//好友
            msg.title = shareTitle;
        }
        msg.description = shareDescribe;

        msg.setThumbImage(shareImageBitmap);

        loge.e("设置图片完成,准备分享");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string distinct between requests.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (0 == scene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return only means the request was not handed to WeChat. The success or cancel
        // outcome arrives later through the broadcast receiver.
        if (!api.sendReq(req)) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            if (-1 != shareMode) {
                finish();
            }
        }
    }

    private void shareWechatImage(final int scene) {
        //初始化一个WXImageObject对象，填充图片
        WXImageObject imgObj = new WXImageObject();
        // In image mode shareImage is treated as a local file path, both here and for the
        // thumbnail decode below.
        imgObj.setImagePath(shareImage);
        //设置WXMediaMessage参数(WXMediaMessage为消息对象，包含标题，描述及后面的mediaObject)
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置图片
        Bitmap bmp = BitmapFactory.decodeFile(shareImage);
        if (bmp == null) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            noMenuResultClosed();
            return;
        }
        // The thumbnail is forced to exactly 150x150 whatever the source aspect ratio. The full
        // bitmap is recycled right after, because only the scaled copy is used.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = ((0 == scene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);

        //调用api接口发送数据到微信
        boolean b = api.sendReq(req);
        loge.e("分享最后一步...结果:" + String.valueOf(b));
        if (!b) {
            ToolsToast.showToast("微信分享出问题啦!请重试");
            if (-1 != shareMode) {
                finish();
            }
        }
    }

    private void shareQQ() {
        // Either the QQ or the TIM package is enough for the Tencent SDK call.
        if (Tools.isPkgInstalled(context, "com.tencent.mobileqq")
                || Tools.isPkgInstalled(context, "com.tencent.tim")) {
            ToolsToast.showToast("正调起QQ分享，请稍后…");
            final Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("summary", shareDescribe);
            bundle.putString("targetUrl", shareUrl);

            // A remote image goes under imageUrl. Otherwise the local icon goes under
            // imageLocalUrl, and if writing it fails the bundle has no image key.
            if (TextUtils.isEmpty(shareImage)) {
                if (ensureLocalIcon()) {
                    bundle.putString("imageLocalUrl", localImageUrl);
                }
            } else {
                bundle.putString("imageUrl", shareImage);
            }

            mTencent.shareToQQ(this, bundle, qqShareListener);
        } else {
            ToolsToast.showToast("抱歉！您还未安装手机QQ");
            noMenuResultClosed();
        }
    }

    private void shareQzone() {
        if (Tools.isPkgInstalled(context, "com.tencent.mobileqq")
                || Tools.isPkgInstalled(context, "com.tencent.tim")) {
            ToolsToast.showToast("正调起QQ分享，请稍后…");
            final android.os.Bundle params = new android.os.Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            params.putString("summary", shareDescribe);
            params.putString("targetUrl", shareUrl);

            // Qzone takes the image as a string list. It holds either the remote URL or the local
            // icon path, and it is empty when the icon could not be written.
            ArrayList<String> value = new ArrayList<>();
            if (TextUtils.isEmpty(shareImage)) {
                if (ensureLocalIcon()) {
                    value.add(localImageUrl);
                }
            } else {
                value.add(shareImage);
            }
            params.putStringArrayList("imageUrl", value);

            mTencent.shareToQzone(this, params, qqShareListener);
        } else {
            ToolsToast.showToast("抱歉！您还未安装手机QQ");
            noMenuResultClosed();
        }
    }

    //本地图标不存在时写入存储,成功或已存在返回true
    private boolean ensureLocalIcon() {
        File file = new File(localImageUrl);
        // An existing regular file is reused without rewriting. If the path exists as a directory,
        // opening the stream below throws and the method returns false.
        if (file.exists() && file.isFile()) {
            return true;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                // The result of mkdirs is not checked; a parent that cannot be created shows up as
                // a FileNotFoundException when the stream opens.
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(localImageUrl);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // A media-scanner broadcast is sent for the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            // True is returned only after the PNG was compressed and flushed; every exception path
            // falls through to false, and finally closes the stream.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Success finishes in both modes. Cancel and error close only in direct mode, so in menu mode
     * the user can pick another target.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            noMenuResultClosed();
        }

        @Override
        public void onComplete(Object response) {
            ToolsToast.showToast("QQ分享成功");
            finish();
        }

        @Override
        public void onError(UiError e) {
            ToolsToast.showToast("QQ分享异常\n" + e.errorMessage);
            noMenuResultClosed();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loge.e("onActivityResult");
        if (requestCode == 10103) {//QQ分享的请求码
            // Handing the result to the Tencent SDK is what makes qqShareListener fire. Any other
            // request code only closes the activity in direct mode.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            noMenuResultClosed();
        }
    }

    /**
     * 标记状态,被系统重建时直接关闭
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSave", true);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish in this class, success or failure, leaves with the slide-to-bottom
        // animation.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    /**
     * 手机分享短信
     */
    private void shareMessage() {
        try {
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            // The SMS body joins the text and the link with one space. The activity finishes once
            // the SMS screen starts, even in menu mode.
            sendIntent.putExtra("sms_body", shareDescribe + " " + shareUrl);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivity(sendIntent);
            finish();
        } catch (Exception e) {
            // If no activity handles the intent, the toast shows, the error is reported and the
            // sheet stays open.
            ToolsToast.showToast("抱歉！该设备不支持分享到短信");
            Tools.uMengError(context, "短信分享", e);
        }
    }

    /**
     * 手机复制文字内容
     */
    private void shareCopy() {
        // Only the link is copied, not the text, and the activity is not closed afterwards.
        ToolsText.copy(context, shareUrl, "分享链接已成功复制到剪切板！");
    }

    /**
     * 只有直接分享时才响应返回键
     */
    @Override
    public void onBackPressed() {
        // In menu mode the back key is ignored, so the sheet closes only after a share or through
        // its own controls.
        if (-1 != shareMode) {
            super.onBackPressed();
        }
    }

    // ================================= 支付宝分享 =================================

    /**
     * 调起支付宝分享
     *
     * @param scene 0:好友1:朋友圈
     */
    private void shareAlipay(final int scene) {
        // A fresh Alipay handle is created on each call, instead of being kept in a field like the
        // WeChat api.
        IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(),
                getString(com.velnemex.base.R.string.share_alipay), false);
        if (!api.isZFBAppInstalled()) {
            ToolsToast.showToast("抱歉！您还未安装手机支付宝");
            noMenuResultClosed();
        } else if ((0 == scene && !api.isZFBSupportAPI()) || (1 == scene && api.getZFBVersionCode() < 84)) {
            ToolsToast.showToast("抱歉！您的支付宝版本过低，请先升级");
            noMenuResultClosed();
        } else {
            ToolsToast.showToast("正调起支付宝分享，请稍后…");

            APWebPageObject webPageObject = new APWebPageObject();
            webPageObject.webpageUrl = this.shareUrl;

            APMediaMessage webMessage = new APMediaMessage();
            webMessage.mediaObject = webPageObject;
            webMessage.title = this.shareTitle;
            webMessage.description = this.shareDescribe;
            // Without an image URL the bundled icon is embedded as the thumbnail; otherwise Alipay
            // is given the URL to load itself.
            if (TextUtils.isEmpty(shareImage)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                webMessage.setThumbImage(bitmap);
            } else {
                webMessage.thumbUrl = this.shareImage;
            }

            SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
            webReq.message = webMessage;
            webReq.transaction = "WebShare" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
            // Only 1 is passed through as moments; any other scene value is sent as 0.
            if (1 == scene) {
                webReq.scene = 1;
            } else {
                webReq.scene = 0;
            }

            // A failed send shows a toast and closes in direct mode only.
            if (!api.sendReq(webReq)) {
                ToolsToast.showToast("支付宝无法正常打开,请稍后重试");
                noMenuResultClosed();
            }
        }
    }

    // ================================= 点击分享返回操作处理 =================================

    /**
     * 分享取消返回处理
     */
    private void noMenuResultClosed() {
        // Shared close rule: a direct share ends the activity, while menu mode keeps the sheet
        // open for another choice.
        if (-1 != shareMode) {
            finish();
        }
    }
}
