/*
 * Shows the goods share text and lets the user copy it or send it to WeChat as a text message.
 * init must run in order: read the goods argument, load share app ids from string resources, bind
 * views and the share grid, build the text, then attach the copy listener that reads it. The
 * WeChat entries appear only when the WeChat app id string is non-empty. A tap on either entry
 * sends mShareStr to a chat or to Moments, according to the entry's mode.
 */
package com.velnemex.coupon;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.adapter.AdapterShare;
import com.velnemex.adapter.iface.OnItemListener;
import com.velnemex.info.coupon.InfoShareGoods;
import com.velnemex.repayment.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.user.share.InfoShare;
import com.velnemex.user.share.WannooShareExtra;
import com.velnemex.user.share.WannooShareMode;
import com.velnemex.user.share.WannooShareResult;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

/**
 * 淘口令分享页面
 */
public class TaobaoShareWordFragment extends BaseFragment {

    private TextView mTvCouponPrice;
    private TextView mTvCouponAmount;
    private TextView mTvGoodsPrice;
    private TextView mTvLink;
    private TextView mTvName;
    private TextView mTvBuyUrl;
    private Button mBtnCopyLink;
    private String appIdAlipay;// 支付宝
    private String appIdQQ;// QQ
    private String appIdWechat;// 微信
    private boolean isClosed;
    /**
     * Assigned only in setViewData and read by both the copy button and the share grid, so both
     * send the same text.
     */
    private String mShareStr;// 要分享的文字
    private InfoShareGoods mInfoShareGoods;

    public static TaobaoShareWordFragment newInstance(InfoShareGoods infoShareGoods) {
        TaobaoShareWordFragment itemFragment = new TaobaoShareWordFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wannooData", infoShareGoods);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taobao_share_word;
    }

    @Override
    protected void init() {
        // Reads back the goods data stored under the key that newInstance uses.
        mInfoShareGoods = getArguments().getParcelable("wannooData");
        initAppId();
        initView();
        setViewData();
        setListener();
    }

    private void initAppId() {
        appIdAlipay = getString(com.velnemex.base.R.string.share_alipay);
        appIdQQ = getString(com.velnemex.base.R.string.share_qq);
        appIdWechat = getString(com.velnemex.base.R.string.scheme_wepay);
    }

    private void setListener() {
        mBtnCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the full composed text, not just the token line shown on screen.
                ClipData mClipData = ClipData.newPlainText("Label", mShareStr);
                cm.setPrimaryClip(mClipData);
                ToolsToast.showToast("复制成功");
            }
        });
    }

    private void setViewData() {
        mTvName.setText(mInfoShareGoods.getTitle());
        // The message list must hold at least three entries, shown in order in the price, coupon
        // price and buy URL views; fewer entries throw IndexOutOfBoundsException here.
        mTvGoodsPrice.setText(mInfoShareGoods.getMessage().get(0));
        mTvCouponPrice.setText(mInfoShareGoods.getMessage().get(1));
        mTvBuyUrl.setText(mInfoShareGoods.getMessage().get(2));
        mTvLink.setText("复制这条信息〔" + mInfoShareGoods.getToken() + "〕");
        // For a title T, message lines a, b, c and token K, the text is T, a, b, c and a dashed
        // line, each on its own line, then a line wrapping K in corner brackets followed by a
        // short instruction.
        mShareStr = mInfoShareGoods.getTitle() + "\n"
                + mInfoShareGoods.getMessage().get(0) + "\n"
                + mInfoShareGoods.getMessage().get(1) + "\n"
                + mInfoShareGoods.getMessage().get(2) + "\n----------"
                + "\n复制这条信息〔" + mInfoShareGoods.getToken() + "〕,打开手机淘宝即可查看";
    }

    private void initView() {
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        mTvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
        mTvBuyUrl = (TextView) findViewById(R.id.tv_buy_url);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mBtnCopyLink = (Button) findViewById(R.id.btn_copy_link);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wannoo_share_recycler);
        // Two columns, so the two WeChat entries sit side by side.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        final AdapterShare mAdapter = new AdapterShare(new OnItemListener<InfoShare>() {
            @Override
            public void click(View customView, int position, InfoShare wannooShare) {
                WannooShareExtra shareExtra = new WannooShareExtra();
                // Every grid item shares the same text; only the mode from the tapped item changes
                // the target scene.
                shareExtra.setShareDesc(mShareStr);
                shareWechat(shareExtra, wannooShare.getShareMode());
            }
        });
        recyclerView.setAdapter(mAdapter);
        setShareData(mAdapter);
    }

    /**
     * 分享 --  微信
     */
    private void shareWechat(WannooShareExtra shareExtra, WannooShareMode shareMode) {
        // Shown as a failure toast when no WeChat app id is configured; showResult does not close
        // the page in that case.
        if (TextUtils.isEmpty(appIdWechat)) {
            this.showResult(WannooShareResult.FAILED, "当前应用不支持微信分享");
        } else {
            this.shareWechat(shareExtra, shareMode, null);
        }
    }

    /**
     * 显示分享结果
     */
    private void showResult(WannooShareResult result, String resultMsg) {
        ToolsToast.showToast(resultMsg);
        // Only an OK result finishes the host activity; failures and errors just show the toast.
        if (result == WannooShareResult.OK) {
            getActivity().finish();
        }
    }

    /**
     * 分享 --  微信
     */
    private void shareWechat(WannooShareExtra shareExtra, WannooShareMode shareMode, Bitmap shareBitmap) {
        // The API object is created and registered with the app id on every share; if WeChat is
        // not installed, the share stops here with a toast and no request.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this.getContext(), this.appIdWechat);
        wxapi.registerApp(this.appIdWechat);
        if (!wxapi.isWXAppInstalled()) {
            ToolsToast.showToast("请先安装微信");
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        // WECHAT_MOMENTS posts to the timeline scene; any other mode, here WECHAT, goes to a
        // one-to-one chat.
        boolean isMoments = (shareMode == WannooShareMode.WECHAT_MOMENTS);

        // 初始化一个WXTextObj对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareExtra.getShareDesc();
        msg.mediaObject = textObj;
        // 分享转发消息
        msg.description = shareExtra.getShareDesc();
        L.e("图片是否为空__" + String.valueOf(shareBitmap == null));
        // 分享图片缩略图
        if (null != shareBitmap) {
            msg.setThumbImage(shareBitmap);
        } else {
            // The two-argument shareWechat passes null as the bitmap, so this app-icon thumbnail
            // is the one the text share uses.
            Bitmap defaultBm = BitmapFactory.decodeResource(getResources(), com.velnemex.base.R.mipmap.icon);
            msg.setThumbImage(defaultBm);
        }

        // 发送的消息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // A false return from sendReq shows an error toast; on a true return nothing here waits
        // for or reports the outcome.
        if (!wxapi.sendReq(req)) {
            this.showResult(WannooShareResult.ERROR, "微信分享调用失败");
        }
    }

    /**
     * 设置分享列表
     */
    private void setShareData(AdapterShare mAdapter) {
        ArrayList<InfoShare> mList = new ArrayList<>();
        // An empty WeChat id leaves the list empty, so the grid shows no share targets.
        if (!TextUtils.isEmpty(this.appIdWechat)) {
            mList.add(new InfoShare(R.drawable.weixin, "微信好友", WannooShareMode.WECHAT));
            mList.add(new InfoShare(com.velnemex.base.R.drawable.pengyouquan, "朋友圈", WannooShareMode.WECHAT_MOMENTS));
        }

        mAdapter.setData(mList);
    }
}
