package com.velnemex.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering3.Gathering3Activity;
import com.velnemex.info.InfoIndex5;
import com.velnemex.info.InfoIndex5Banner;
import com.velnemex.info.InfoIndex5Buttons;
import com.velnemex.info.InfoIndex5Float;
import com.velnemex.info.InfoIndex5Recom;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.rrgl.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Index5Fragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private View inflate;

    private Banner mBanner;
    private LinearLayout mButton;
    private LinearLayout mRecommend;

    private IndexScrollview mScroll;

    private View messageHint;

    //底部广告
    private ImageView mBottomImage;

    private IndexScrollview.OnBtnShowListener mScrollListener = new IndexScrollview.OnBtnShowListener() {
        @Override
        public void onBtnShow(boolean isShow) {
            if (isShow) {
                if (mBottomImage.getVisibility() != View.VISIBLE) {
                    mBottomImage.setVisibility(View.VISIBLE);
                    mBottomImage.setAnimation(AnimationUtils.makeInAnimation(context, false));
                }
            } else {
                if (mBottomImage.getVisibility() == View.VISIBLE) {
                    mBottomImage.setVisibility(View.INVISIBLE);
                    mBottomImage.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // The view is inflated once and kept, so a recreated view returns the same tree and
        // initView/initData run only for the first creation; context is still refreshed on every
        // call.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.wannoo_fragment_index5, container, false);
            initView(inflate);
            initData();
        }
        return inflate;
    }

    /**
     * 下载数据
     */
    private void initData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "2");
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/index/index_new")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            Gson gson = new Gson();
                            InfoIndex5 info = gson.fromJson(dataStr, InfoIndex5.class);

                            //提示弹窗，内容与上次不同时才显示
                            if (info.getAlert_flag()) {
                                String alertMsg = info.getAlert_msg();
                                // The stored key is the first ten characters with spaces removed,
                                // e.g. "Big sale on now today" gives "Bigsaleo", so alerts that
                                // differ only after the tenth character are not shown again.
                                String alertKey = alertMsg.substring(0, Math.min(10, alertMsg.length())).replace(" ", "");
                                if (!TextUtils.equals(alertKey, ToolsUser.getIndexHintMessage())) {
                                    // The key is saved before the dialog opens, so each distinct
                                    // alert shows at most once even if the user dismisses it
                                    // straight away.
                                    ToolsUser.saveIndexHintMessage(alertKey);
                                    ToolsDialog.showHintDialog(context, alertMsg);
                                }
                            }

                            //首页广告
                            final List<InfoIndex5Banner> bannerImg = info.getBanner_img();
                            // An empty list only stops autoplay; images from an earlier load stay
                            // in the banner.
                            if (bannerImg.isEmpty()) {
                                mBanner.stopAutoPlay();
                            } else {
                                List<String> bannerImage = new ArrayList<>();
                                for (InfoIndex5Banner banner : bannerImg) {
                                    bannerImage.add(banner.getUrl());
                                }
                                mBanner.setImages(bannerImage);
                                mBanner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // Position indexes the same list the URLs were built from
                                        // in order, so a click maps to the banner that was shown.
                                        InfoIndex5Banner banner = bannerImg.get(position);
                                        Tools.toShareWebActivity(context, banner.getLink(), banner.getShare());
                                    }
                                });//点击广告
                                mBanner.start();
                            }

                            //底部广告
                            final InfoIndex5Float floatad = info.getFloatad();
                            // A missing float ad or a false state hides the image with GONE, so it
                            // takes no layout space.
                            mScroll.setCanShow(null != floatad && floatad.getState());
                            if (null == floatad || !floatad.getState()) {
                                mBottomImage.setVisibility(View.GONE);
                            } else {
                                ToolsImage.loader(context, floatad.getImgUrl(), mBottomImage);
                                mBottomImage.setVisibility(View.VISIBLE);
                                mBottomImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tools.toWebActivity(context, floatad.getUrl());
                                    }
                                });
                            }

                            //消息提示
                            messageHint.setVisibility(info.getUnread_num() > 0 ? View.VISIBLE : View.INVISIBLE);

                            //功能键
                            mButton.removeAllViews();
                            for (final InfoIndex5Buttons ir : info.getButtons()) {
                                // Buttons with display false get no view at all, so the remaining
                                // ones close up in the row.
                                if (!ir.getDisplay()) {
                                    continue;
                                }

                                View inf = getActivity().getLayoutInflater().inflate(R.layout.wannoo_list_index5_button, null);
                                inf.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String btnCode = ir.getBtn_code();
                                        // Any code not matched here gives a button that does
                                        // nothing on click.
                                        if (TextUtils.equals("JF", btnCode) || TextUtils.equals("LKL", btnCode)) {
                                            Tools.toActivity(context, GatheringBusinessActivity2.class);
                                        } else if (TextUtils.equals("CASH", btnCode)) {
                                            Tools.toActivity(context, Gathering3Activity.class);
                                        } else if (TextUtils.equals("BOSS", btnCode)) {
                                            Tools.toActicity(context, MineCodeActivity.class);
                                        } else if (TextUtils.equals("RP", btnCode)) {
                                            Log.e("cookie3",ir.getUrl());
                                            Tools.toWebActivity(getActivity(), ir.getUrl());
                                        }
                                    }
                                });
                                ImageView infImage = (ImageView) inf.findViewById(R.id.wannoo_list_index5_button_image);
                                ToolsImage.loader(context, ir.getBtn_img(), infImage);

                                TextView infTitle = (TextView) inf.findViewById(R.id.wannoo_list_index5_button_name);
                                infTitle.setText(ir.getBtn_txt());

                                // Zero width with weight 1 splits the row evenly among shown
                                // buttons, e.g. four buttons each take a quarter.
                                mButton.addView(inf, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            }

                            //推荐
                            mRecommend.removeAllViews();
                            for (final InfoIndex5Recom ir : info.getRecom()) {
                                View inf = getActivity().getLayoutInflater().inflate(R.layout.wannoo_list_index5_recommend, null);
                                inf.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tools.toShareWebActivity(context, ir.getLink(), ir.getShare());
                                    }
                                });
                                ImageView infImage = (ImageView) inf.findViewById(R.id.wannoo_list_index5_recom_image);
                                ToolsImage.loader(context, ir.getUrl(), infImage);

                                TextView infTitle = (TextView) inf.findViewById(R.id.wannoo_list_index5_recom_title);
                                infTitle.setText(ir.getTitle());

                                TextView infDesc = (TextView) inf.findViewById(R.id.wannoo_list_index5_recom_desc);
                                infDesc.setText(ir.getRemark());

                                TextView infHint = (TextView) inf.findViewById(R.id.wannoo_list_index5_recom_hint);
                                infHint.setText(ir.getLabel());

                                mRecommend.addView(inf);
                            }
                        } catch (final Exception e) {
                            onJsonError(e);
                            Tools.uMengError(context, e);
                        }
                    }
                });
    }

    private void initView(View inflate) {
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.wannoo_index5_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once rather than when the response arrives.
                mSwipe.setRefreshing(false);
                initData();
            }
        });

        inflate.findViewById(R.id.wannoo_index5_btn_left).setOnClickListener(this);
        inflate.findViewById(R.id.wannoo_index5_btn_right).setOnClickListener(this);
        messageHint = inflate.findViewById(R.id.wannoo_index5_btn_right_hint);

        mBanner = (Banner) inflate.findViewById(R.id.wannoo_index5_banner);
        // Slides advance every 5000 ms.
        mBanner.setDelayTime(5000);//间隔时间设置
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast holds because setImages is only given the list of URL strings built in
                // initData.
                ToolsImage.loaderFit(context, (String) path, imageView);
            }
        });

        mButton = (LinearLayout) inflate.findViewById(R.id.wannoo_index5_button);
        mRecommend = (LinearLayout) inflate.findViewById(R.id.wannoo_index5_recommend);

        mBottomImage = (ImageView) inflate.findViewById(R.id.wannoo_index5_bottom_image);

        mScroll = (IndexScrollview) inflate.findViewById(R.id.wannoo_index5_scroll);
        mScroll.setShowListener(mScrollListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when opening the message screen; the unread hint is
        // cleared whatever the result code.
        if (2018 == requestCode) {
            messageHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true only when the bank certification value is not 1 and a non-empty hint exists,
     * after showing the dialog; callers then stop their own action.
     */
    private boolean showApproveDialog() {

        if (ToolsUser.getUserCertBank() != 1) {
            String strHint = ToolsUser.getMainHintDialog();
            if (!TextUtils.isEmpty(strHint)) {

                DialogApprove.Builder builder = new DialogApprove.Builder(context);
                builder.setMessage(strHint);
                builder.show();

                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Both header buttons are blocked while the approval dialog applies.
        if (showApproveDialog()) {
            return;
        }

        switch (v.getId()) {

            case R.id.wannoo_index5_btn_left: //收入
                startActivity(new Intent(context, IncomeActivity3.class));
                break;

            case R.id.wannoo_index5_btn_right: //消息
                // The request code 2018 must match the check in onActivityResult so the unread
                // hint is cleared on return.
                startActivityForResult(new Intent(context, MessageActivity2.class), 2018);
                break;

        }
    }
}
