/*
 * Shows a bottom-anchored sharing sheet and sends a WannooShareExtra, read from the launching
 * intent, to WeChat, QQ, Alipay or the clipboard. In menu mode (share mode DEF) a four-column grid
 * lists only the platforms whose app ids are non-empty, and each tap calls share; in any other
 * mode the menu is hidden behind a loading view and share runs at once. Each platform path ends in
 * a third-party SDK call or in showResult, which shows a toast and decides whether to close.
 * Results come back through the QQ listener, onActivityResult or a broadcast receiver registered
 * in onCreate and unregistered in onDestroy.
 */
package com.velnemex.user.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jph.takephoto.compress.CompressImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velnemex.adapter.AdapterShare;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.WeChatUtil;
import com.velnemex.tools.L;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

public class WannooShareActivity extends BaseActivity {

    /**
     * Platform app ids come from string resources in initAppId. An empty value hides that
     * platform's menu entries and makes its share method report FAILED.
     */
    private String appIdAlipay;
    private String appIdQQ;
    private String appIdWechat; // 不配置则不支持微信分享

    /**
     * Set on every pause, so the next onResume finishes the activity. The first onResume sees
     * false because no pause has happened yet.
     */
    private boolean isClosed;

    /**
     * Read once in onCreate and used by every share path. The WeChat image path overwrites its
     * image path with the compressed file.
     */
    private WannooShareExtra shareExtra;

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: onCreate, then onResume with false, so the sheet stays. The user opens another
        // app and onPause sets true. On return, onResume finishes the sheet.
        if (isClosed)
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isClosed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velnemex.rrgl.R.layout.wannoo_activity_share);

        // Any exception during setup is shown as a toast and closes the activity. This includes a
        // null shareExtra when the intent has no "wannooData" extra, because initView then
        // dereferences it.
        try {
            Window window = getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            setFinishOnTouchOutside(false);// 点击外面不会结束

            initAppId();

            shareExtra = getIntent().getParcelableExtra("wannooData");

            // The receiver stays registered until onDestroy, so results broadcast while the
            // activity exists reach showResult.
            registerBroadcast();

            initView();
        } catch (Exception e){
            Log.e("分享", "页面有问题", e);
            ToolsToast.showToast("抱歉！这个功能出了点问题,用不了。");
            finish();
        }
    }

    /**
     * 初始化应用的id
     */
    private void initAppId(){
        appIdAlipay = getString(com.velnemex.base.R.string.share_alipay);
        appIdQQ = getString(com.velnemex.base.R.string.share_qq);
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterBroadcast logs instead of throwing, so this also runs safely after a failed
        // registration.
        unregisterBroadcast();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from showResult and onResume, plays the out_to_bottom exit
        // animation.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    /**
     * 设置数据
     *
     * @param mAdapter
     */
    private void initData(AdapterShare mAdapter) {
        // Each platform with a non-empty app id adds two entries, in the order WeChat, Alipay, QQ.
        // For example, with only the QQ id set and a URL share, the grid shows QQ, Qzone and copy
        // link.
        ArrayList<InfoShare> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(appIdWechat)) { // 微信的key，传了，支持微信分享
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_wechat, "微信好友", WannooShareMode.WECHAT));
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_moments, "朋友圈", WannooShareMode.WECHAT_MOMENTS));
        }
        if (!TextUtils.isEmpty(appIdAlipay)) { // 支付宝的key，传了，支持支付宝分享
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_alipay, "支付宝", WannooShareMode.ALIPAY));
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_alipay_timeline, "生活圈", WannooShareMode.ALIPAY_TIMELINE));
        }
        if (!TextUtils.isEmpty(appIdQQ)) { // QQ的key，传了，支持QQ分享
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_qq, "QQ好友", WannooShareMode.QQ));
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_qq_qzone, "QQ空间", WannooShareMode.QQ_QZONE));
        }
        if (!shareExtra.isShareImage()) { // 不分享图片才加复制到剪贴板
            mList.add(new InfoShare(com.velnemex.rrgl.R.drawable.ic_share_url, "复制链接", WannooShareMode.URL));
        }
        mAdapter.setData(mList);
    }

    /**
     * ui布局
     */
    private void initView() {
        // 显示分享菜单
        if (WannooShareMode.DEF == shareExtra.getShareMode()) {
            RecyclerView mRecycler = (RecyclerView) findViewById(com.velnemex.rrgl.R.id.wannoo_share_recycler);
            // With all three ids set and a URL share, the seven entries fill one row of four and
            // one row of three.
            mRecycler.setLayoutManager(new GridLayoutManager(context, 4));

            AdapterShare mAdapter = new AdapterShare(new OnItemListener<InfoShare>() {
                @Override
                public void click(View v, int position, InfoShare e) {
                    share(e.getShareMode());
                }
            });
            mRecycler.setAdapter(mAdapter);
            initData(mAdapter);
        }

        // 直接分享
        else {
            View layout = findViewById(com.velnemex.rrgl.R.id.wannoo_share_layout);
            View layoutLoading = findViewById(com.velnemex.rrgl.R.id.wannoo_share_layout_loading);

            // Direct mode: the menu is hidden and only the loading view shows, until showResult or
            // onResume closes the activity.
            layout.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
            share(shareExtra.getShareMode());
        }
    }

    /**
     * 分享
     *
     * @param shareMode
     */
    private void share(WannooShareMode shareMode) {
        // Each SDK branch checks its own app id again, so a direct mode for an unconfigured
        // platform ends in a FAILED toast instead of an SDK call. DEF and any unlisted mode do
        // nothing.
        switch (shareMode) {
            case WECHAT:
            case WECHAT_MOMENTS:
                shareWechat(shareMode);
                break;

            case QQ:
            case QQ_QZONE:
                shareQQ(shareMode);
                break;

            case ALIPAY:
            case ALIPAY_TIMELINE:
                shareAlipay(shareMode);
                break;

            case URL:
                // showResult is not called for a copy, so nothing here closes the sheet.
                WannooShareHelper.copyText(context, shareExtra.getShareUrl());
                break;

            default:
                break;
        }
    }

    /**
     * 分享到微信
     *
     * @param shareMode
     */
    private void shareWechat(final WannooShareMode shareMode) {
        // 没有传微信的key
        if (TextUtils.isEmpty(appIdWechat)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
        }

        // 分享图片
        else if (shareExtra.isShareImage()) {
            // The image is compressed first. On success the extra's path is replaced with the
            // compressed file; on failure the original path is kept. Either way, the two-argument
            // overload builds the message.
            String filePath = shareExtra.getShareImagePath();
            CompressImageUtil compressUtil = new CompressImageUtil(context, null);
            compressUtil.compress(filePath, new CompressImageUtil.CompressListener() {
                @Override
                public void onCompressSuccess(String imgPath) {
                    shareExtra.setShareImagePath(imgPath);
                    shareWechat(shareMode, null);
                }

                @Override
                public void onCompressFailed(String imgPath, String msg) {
                    shareWechat(shareMode, null);
                }
            });
        }

        // 分享网址
        else {
            // 加载分享图标
            String shareThumbImage = shareExtra.getShareThumbImage();
            // With a thumbnail URL, Glide loads it as a 150x150 bitmap. A failed load passes null,
            // and the builder then uses the app icon.
            if (!TextUtils.isEmpty(shareThumbImage)) {
                Glide.with(this).asBitmap().load(shareThumbImage)
                        .into(new SimpleTarget<Bitmap>(150, 150) {
                            @Override
                            public void onResourceReady(Bitmap resource, final Transition<? super Bitmap> transition) {
                                shareWechat(shareMode, resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                shareWechat(shareMode, null);
                            }
                        });
            } else {
                shareWechat(shareMode, null);
            }
        }
    }

    // 组装消息并发送到微信，shareBitmap为网页分享的缩略图
    private void shareWechat(final WannooShareMode shareMode, Bitmap shareBitmap) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), appIdWechat);
        final WXMediaMessage msg = new WXMediaMessage();
        final boolean isMoments = shareMode == WannooShareMode.WECHAT_MOMENTS;

        if (shareExtra.isShareImage()) {
            String shareImagePath = shareExtra.getShareImagePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 默认是Bitmap.Config.ARGB_8888
            // 使用Bitmap.Config.RGB_565生成的图片更小
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bmp = BitmapFactory.decodeFile(shareImagePath, options);
            // A missing or unreadable file stops here with ERROR, which closes the activity only
            // in direct mode.
            if (bmp == null) {
                showResult(WannooShareResult.ERROR, "分享图片读取失败");
                return;
            }
            WXImageObject imgObj = new WXImageObject(bmp);
            //设置内容
            msg.mediaObject = imgObj;
            // The thumbnail is always scaled to 150x150, whatever the source aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareExtra.getShareUrl();
            //设置内容
            msg.mediaObject = webpage;

            //分享
            String shareTitle = shareExtra.getShareTitle();
            String shareDesc = shareExtra.getShareDesc();

            if (isMoments) {
                // Example: title "Sale" with a description containing "http" gives the Moments
                // title "Sale"; a description "Big sale" gives "Big sale". Because getShareDesc
                // falls back to the title, an empty description yields the title either way.
                msg.title = shareDesc.contains("http") ? shareTitle :  shareDesc; //描述做下判断   如果有链接 则用shareTitle
            } else {
                msg.title = shareTitle;
            }
            //简介
            msg.description = shareDesc;

            //设置缩略图
            if (shareBitmap != null) {
                msg.setThumbImage(shareBitmap);
            } else {
                msg.setThumbImage(BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon));
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // 具体分享场景
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 分享
        if (!wxapi.sendReq(req)) {
            showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    /**
     * 分享到QQ
     *
     * @param shareMode
     */
    private void shareQQ(WannooShareMode shareMode) {
        // 没有传QQ平台的key
        if (TextUtils.isEmpty(appIdQQ)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持QQ分享");
        }

        // 分享
        else {
            // The same qqShareListener is passed here and again in onActivityResult, where
            // Tencent.onActivityResultData delivers the outcome.
            Tencent mTencent = Tencent.createInstance(appIdQQ, getApplicationContext());
            Bundle params = new Bundle();

            if (shareExtra.isShareImage()) {
                // Image shares use request type 5 with a local file path. Web shares below use
                // type 1 with title, summary and target URL.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", shareExtra.getShareImagePath());
                L.e("QQ分享__"+shareExtra.getShareImagePath());
            } else {
                params.putInt("req_type", 1);
                params.putString("title", shareExtra.getShareTitle());
                params.putString("summary", shareExtra.getShareDesc());
                params.putString("targetUrl", shareExtra.getShareUrl());

                String shareThumbImage = shareExtra.getShareThumbImage();
                // Without a thumbnail URL, the helper's saved icon path is used if it returns a
                // non-empty one; otherwise no image key is set.
                if (TextUtils.isEmpty(shareThumbImage)) {
                    String iconSavePath = WannooShareHelper.getIconSavePath(context);
                    if (!TextUtils.isEmpty(iconSavePath))
                        params.putString("imageLocalUrl", iconSavePath);
                } else {
                    params.putString("imageUrl", shareThumbImage);
                }
            }

            // 应用在QQ显示的名称
            params.putString("appName", getString(com.velnemex.base.R.string.wannoo_app_name));

            // 空间的标识，值为1 或0，1为空间
            if (shareMode == WannooShareMode.QQ_QZONE)
                params.putInt("cflag", 1);

            mTencent.shareToQQ(this, params, qqShareListener);
        }
    }

    /**
     * 支付宝分享
     *
     * @param shareMode
     */
    private void shareAlipay(WannooShareMode shareMode) {
        // 没有传支付宝的key
        if (TextUtils.isEmpty(appIdAlipay)) {
            showResult(WannooShareResult.FAILED, "当前应用不支持支付宝分享");
        }

        else {
            IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), appIdAlipay, false);

            // The checks run in order, and the first one that fails reports FAILED: app missing,
            // then API unsupported, then, for the timeline only, a version code below 84.
            if (!api.isZFBAppInstalled())
                showResult(WannooShareResult.FAILED, "您的设备上未找到支付宝");
            else if (!api.isZFBSupportAPI())
                showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享");
            else if (shareMode == WannooShareMode.ALIPAY_TIMELINE && api.getZFBVersionCode() < 84)
                showResult(WannooShareResult.FAILED, "当前支付宝版本不支持分享到生活圈");
            else {
                APMediaMessage apMediaMessage = new APMediaMessage();

                // 分享图片
                if (shareExtra.isShareImage()) {
                    APImageObject imageObject = new APImageObject();
                    imageObject.setImagePath(shareExtra.getShareImagePath());
                    apMediaMessage.mediaObject = imageObject;
                }

                // 分享网页
                else {
                    APWebPageObject webPageObject = new APWebPageObject();
                    webPageObject.webpageUrl = shareExtra.getShareUrl();
                    apMediaMessage.mediaObject = webPageObject;

                    apMediaMessage.title = shareExtra.getShareTitle();
                    apMediaMessage.description = shareExtra.getShareDesc();

                    String shareThumbImage = shareExtra.getShareThumbImage();
                    if (TextUtils.isEmpty(shareThumbImage)) {
                        // Without a thumbnail URL, the app icon is decoded and attached as the
                        // thumbnail bitmap; with one, only the URL is passed on.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
                        apMediaMessage.setThumbImage(bitmap);
                        bitmap.recycle();
                    } else {
                        apMediaMessage.thumbUrl = shareThumbImage;
                    }
                }

                SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
                webReq.message = apMediaMessage;

                // 生活圈场景
                if (shareMode == WannooShareMode.ALIPAY_TIMELINE)
                    webReq.scene = 1;

                // 分享
                if (!api.sendReq(webReq)) {
                    showResult(WannooShareResult.ERROR, "支付宝分享调用失败");
                }
            }
        }
    }

    /**
     * 如果直接分享就直接关闭
     */
    private void noMenuResultClosed() {
        // Only a non-DEF mode closes on a non-OK result, and a null share mode also counts as
        // non-DEF here.
        if (WannooShareMode.DEF != shareExtra.getShareMode()) {
            finish();
        }
    }

    /**
     * 显示分享的反馈结果
     *
     * @param result
     * @param resultMsg
     */
    private void showResult(WannooShareResult result, String resultMsg) {
        // Every result, OK or not, is shown as a toast before the close decision.
        ToolsToast.showToast(resultMsg);

        // 成功了关闭页面
        if (result == WannooShareResult.OK) {
            finish();
        }

        // 失败了存在就不关闭页面了，方便用户再次分享，不存在就关闭页面
        else {
            noMenuResultClosed();
        }
    }

    /**
     * Kept in a field so the same instance goes to shareToQQ and to Tencent.onActivityResultData.
     * Cancel and error are non-OK, so they close the sheet only in direct mode.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showResult(WannooShareResult.CANCEL, "您取消了QQ分享");
        }

        @Override
        public void onComplete(Object response) {
            showResult(WannooShareResult.OK, "QQ分享成功");
        }

        @Override
        public void onError(UiError e) {
            showResult(WannooShareResult.ERROR, "QQ分享异常\n" + e.errorMessage);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享的回调请求码
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else {
            noMenuResultClosed();
        }
    }

    /**
     * 广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WannooShareResult[] results = WannooShareResult.values();
            // resultCode indexes WannooShareResult.values(). A missing extra or a value outside 0
            // to length-1 becomes 3; for example, -1 maps to index 3.
            int resultCode = intent.getIntExtra("resultCode", 3);
            if (resultCode < 0 || resultCode >= results.length) {
                resultCode = 3;
            }
            WannooShareResult result = results[resultCode];
            // The message may be null when the sender omits it, and it is passed on unchanged.
            String resultMsg = intent.getStringExtra("resultMessage");
            showResult(result, resultMsg);
        }
    };

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("shareAction");
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A failed registration is only logged; broadcast results are then never received, but
            // the menu still works.
            Log.e("分享", "广播注册失败", e);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterBroadcast() {
        try {
            // The catch also covers unregistering a receiver that was never registered, which
            // Android reports by throwing.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }
}
