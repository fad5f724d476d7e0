/*
 * Home-screen fragment that fetches one JSON payload from the index endpoint and spreads it over
 * the income figures, the unread-message dot, a one-time alert dialog, an image banner, three
 * recommendation cards and a floating bottom image. onCreateView inflates and wires the layout
 * once and keeps the root in a field, so later calls reuse it, while pull-to-refresh reruns the
 * same request. Parsed banner items and the three recommendations stay in fields so click handlers
 * can look them up later. Each button routed to onClick first passes through showApproveDialog,
 * and the repayment button registers a receiver that onDestroyView removes.
 */
package com.velnemex.activity.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsColor;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.View.GatheringBusinessActivity2;
import com.velnemex.gathering3.Gathering3Activity;
import com.velnemex.index.IndexRateActivity;
import com.velnemex.info.InfoIndex4Banner;
import com.velnemex.info.InfoIndex4BannerShare;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.repayment.CreditActivity;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "SpellCheckingInspection", "unused", "ResultOfMethodCallIgnored", "NullableProblems"})
public class IndexFragment4 extends BaseFragment implements View.OnClickListener {

    // Hosting activity, reassigned on each onCreateView before any request or click uses it; every
    // navigation, dialog and receiver registration here goes through it.
    private Context context;

    private SwipeRefreshLayout mSwipe;

    // Cached root view; once set, later onCreateView calls skip inflation, wiring and the network
    // load and hand back the same tree.
    private View inflate;

    // Filled from the yestoday_income, today_income and withdraw fields of the response, each
    // shown as received.
    private TextView textIncome0, textIncome1, textIncome2;// 三个数值
    private RiseNumberTextView textIncome;// 累计收益
    // Unread-message dot: made visible when unread_num is positive, and hidden again when the
    // message screen started with request code 189 returns.
    private View textMessageHint;

    /**
     * 广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for the repaymentLostUser action by registerBroadcast; only an extra code
            // of 123 acts, and a missing code reads as 0 and is ignored. The receiver's own
            // Context argument is passed on, not the fragment field.
            if (123 == intent.getIntExtra("code", 0)) {
                //退出登录
                Tools.outUserNoClear(context);
                Tools.clearUserInfo(context);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = getActivity();

        // Inflating, wiring and the first request happen once per fragment instance; when the view
        // is recreated, the cached tree is returned and no new request is sent.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index4, container, false);

            initView(inflate);

            initData();
        }
        return inflate;
    }

    // Posts the version parameter to the index endpoint; the callback fills the screen in a fixed
    // order: unread dot, income, alert, banner, recommendations, bottom image. Runs on first
    // creation and on every pull-to-refresh.
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "20180518");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/index/index")
                .setMap(map)
                .start(new ToolsHttpCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                        // Stops the spinner once the request ends, so a pull-to-refresh does not
                        // keep spinning after a failed load.
                        if (mSwipe.isRefreshing()) mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String status, String msg) {
                        super.onJsonData(status, msg);
                        // One try covers every step: if any throws, for example when banner_img,
                        // loan, credit or charge is absent so the opt call returns null and
                        // toString fails, the later steps are skipped and the error goes to
                        // onJsonError and the error report.
                        try {
                            // The JSON body arrives in the status argument.
                            JSONObject jsonObject = new JSONObject(status);

                            // Only turns the dot on; a count of 0 leaves its current visibility
                            // unchanged.
                            if (jsonObject.optInt("unread_num") > 0)
                                textMessageHint.setVisibility(View.VISIBLE);

                            setIncomeData(jsonObject);

                            showIndexHintMessage(jsonObject);

                            Gson gson = new Gson();

                            setBannerData(jsonObject, gson);

                            setRecommendData(jsonObject, gson);

                            setBottomImage(jsonObject);

                        } catch (Exception e) {
                            onJsonError(e);
                            Tools.uMengError(context, e);
                        }
                    }

                    /**
                     * 数值数据
                     */
                    private void setIncomeData(JSONObject jsonObject) {
                        // total_income goes through setIncome for the counting animation; the
                        // other three are set as plain text, with 0.00 when the key is absent.
                        setIncome(jsonObject.optString("total_income", "0.00"));
                        textIncome0.setText(jsonObject.optString("yestoday_income", "0.00"));
                        textIncome1.setText(jsonObject.optString("today_income", "0.00"));
                        textIncome2.setText(jsonObject.optString("withdraw", "0.00"));
                    }

                    /**
                     * 轮播图数据
                     */
                    private void setBannerData(JSONObject jsonObject, Gson gson) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds InfoIndex4Banner objects rather than generic maps.
                        Type type = new TypeToken<ArrayList<InfoIndex4Banner>>() {
                        }.getType();

                        // Replaces the list the banner click listener reads, so a page position
                        // matches the same index in mListBanner.
                        mListBanner = gson.fromJson(jsonObject.optJSONArray("banner_img").toString(), type);

                        ArrayList<String> listUri = new ArrayList<>();
                        // Only the image URLs go to the banner; each page holder loads one of
                        // them.
                        for (InfoIndex4Banner banner : mListBanner) listUri.add(banner.getUrl());

                        //开始自动翻页
                        mBanner.startTurning(5000);
                        // Each page gets a new LocalImageHolderView; the two indicator images mark
                        // the unselected and the selected page.
                        mBanner.setPages(
                                new CBViewHolderCreator<LocalImageHolderView>() {
                                    @Override
                                    public LocalImageHolderView createHolder() {
                                        return new LocalImageHolderView();
                                    }
                                }, listUri)
                                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})//设置指示器图片
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置指示器位置
                    }

                    /**
                     * 底部推荐数据
                     */
                    private void setRecommendData(JSONObject jsonObject, Gson gson) {
                        // 推荐0
                        recommend0 = gson.fromJson(jsonObject.optJSONObject("loan").toString(), InfoIndex4Banner.class);
                        // Any display value other than 1 hides the whole card; the parsed object
                        // is still kept in its field.
                        if (1 != recommend0.getDisplay())
                            inflate.findViewById(R.id.index_recommend0_layout).setVisibility(View.GONE);

                        // 推荐1
                        recommend1 = gson.fromJson(jsonObject.optJSONObject("credit").toString(), InfoIndex4Banner.class);
                        if (1 != recommend1.getDisplay())
                            inflate.findViewById(R.id.index_recommend1_layout).setVisibility(View.GONE);

                        // 推荐2
                        recommend2 = gson.fromJson(jsonObject.optJSONObject("charge").toString(), InfoIndex4Banner.class);
                        if (1 != recommend2.getDisplay())
                            inflate.findViewById(R.id.index_recommend2_layout).setVisibility(View.GONE);
                    }

                    /**
                     * 显示首页中间提示消息
                     */
                    private void showIndexHintMessage(JSONObject jsonObject) {
                        // 显示首页中间提示消息
                        if (1 == jsonObject.optInt("alert_flag")) {

                            String alertMsg = jsonObject.optString("alert_msg");

                            // Key is the first up to 10 characters with spaces removed, e.g.
                            // "Hello world today" gives "Hello worl" and then "Helloworl"; two
                            // messages sharing that key count as the same one.
                            String alertKey = alertMsg.substring(0, Math.min(10, alertMsg.length())).replace(" ", "");

                            // 同一条消息只显示一次
                            if (!TextUtils.equals(alertKey, ToolsUser.getIndexHintMessage())) {

                                // Key is saved before the dialog opens, so each distinct key shows
                                // the dialog at most once, however the dialog is closed.
                                ToolsUser.saveIndexHintMessage(alertKey);

                                ToolsDialog.showHintDialog(context, alertMsg);
                            }
                        }
                    }
                });
    }

    // Without a floatad object nothing changes and the earlier setting stays; state 1 enables the
    // image, loads imgUrl and sends clicks to the ad's url, and any other state disables it.
    private void setBottomImage(JSONObject jsonObject) {
        final JSONObject floatad = jsonObject.optJSONObject("floatad");
        if (floatad != null) {
            int state = floatad.optInt("state");
            if (1 == state) {// 显示图片
                mScroll.setCanShow(true);
                String imgUrl = floatad.optString("imgUrl");
                ToolsImage.loader(context, imgUrl, mBottomImage);
                mBottomImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // url is read from the captured floatad object at click time.
                        Tools.toWebActivity(context, floatad.optString("url"));
                    }
                });
            } else {// 不显示图片
                mScroll.setCanShow(false);
            }
        }
    }

    // Floating bottom ad; its visibility changes only in the scroll view's show listener, each
    // time with a slide animation.
    private ImageView mBottomImage;
    private IndexScrollview mScroll;

    // Looks up and wires each view once; the top buttons, menu items, credit button and
    // recommendation buttons all route to this fragment's onClick, while the banner gets its own
    // item listener.
    private void initView(View inflate) {
        mSwipe = inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the full request; onAfter ends the spinner.
                initData();
            }
        });

        // 消息提示
        textMessageHint = inflate.findViewById(R.id.index4_message_hint);

        // 收益数值
        textIncome = inflate.findViewById(R.id.index4_income);
        // Size 40 and white colour are set in code on the counting text view.
        textIncome.setTextSize(40);
        textIncome.setTextColor(ToolsColor.getColor(context, com.velnemex.base.R.color.text_white));
        textIncome0 = inflate.findViewById(R.id.index4_income0);
        textIncome1 = inflate.findViewById(R.id.index4_income1);
        textIncome2 = inflate.findViewById(R.id.index4_income2);

        // 顶部按钮
        inflate.findViewById(R.id.index4_btn_left).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index4_message).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index4_income_btn).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index4_income2_btn).setOnClickListener(IndexFragment4.this);

        // 菜单项
        inflate.findViewById(R.id.index4_item0_btn).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index4_item1_btn).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index4_item2_btn).setOnClickListener(IndexFragment4.this);

        // 轮播view
        initViewBanner(inflate);

        // 还款
        inflate.findViewById(R.id.index_credit).setOnClickListener(IndexFragment4.this);

        // 推荐
        inflate.findViewById(R.id.index_recommend0_btn).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index_recommend1_btn).setOnClickListener(IndexFragment4.this);
        inflate.findViewById(R.id.index_recommend2_btn).setOnClickListener(IndexFragment4.this);

        // 底部广告
        mBottomImage = inflate.findViewById(R.id.wannoo_index_bottom_image);
        mScroll = (IndexScrollview) inflate.findViewById(R.id.wannoo_index_scroll);
        mScroll.setShowListener(new IndexScrollview.OnBtnShowListener() {
            @Override
            public void onBtnShow(boolean isShow) {
                // Current visibility is checked first so an animation runs only on a real change,
                // not on every callback.
                if (isShow) {// 显示
                    if (mBottomImage.getVisibility() != View.VISIBLE) {
                        mBottomImage.setVisibility(View.VISIBLE);
                        mBottomImage.setAnimation(AnimationUtils.makeInAnimation(context, false));
                    }
                } else {// 隐藏
                    if (mBottomImage.getVisibility() == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the image's layout space while hidden.
                        mBottomImage.setVisibility(View.INVISIBLE);
                        mBottomImage.setAnimation(AnimationUtils.makeOutAnimation(context, true));
                    }
                }
            }
        });
    }

    // 轮播图数据
    private ConvenientBanner mBanner;
    // Parsed banner items in page order; null until the first successful response.
    private ArrayList<InfoIndex4Banner> mListBanner;

    // Maps a tapped page to its item and picks a target from its web URL: a link containing the
    // boss URL opens MineCodeActivity, a store link opens the shop by its sid, any other http or
    // https link opens a web page, and anything else is ignored.
    private void initViewBanner(View inflate) {

        mBanner = (ConvenientBanner) inflate.findViewById(R.id.banner);

        mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                InfoIndex4Banner banner = mListBanner.get(position);

                String link = banner.getWebUrl();

                //boss
                if (link.contains("http://boss.mall.example/index.php/")) {
                    Tools.toActicity(context, MineCodeActivity.class);
                    return;
                }

                //店铺
                if (link.contains("http://store.mall.example/index.php/sid")) {
                    // Shop id is everything after the last "sid=", e.g. a link ending in "sid=42"
                    // gives "42"; when "sid=" is absent, lastIndexOf returns -1 and a toast is
                    // shown instead.
                    int ind = link.lastIndexOf("sid=");
                    if (ind > 0) Tools.toShop(context, link.substring(ind + 4));
                    else     ToolsToast.showLongToast("查看店铺出了点问题！");
                    return;
                }

                //网址
                boolean isHttp = link.startsWith("http://");
                boolean isHttps = link.startsWith("https://");
                if (isHttp || isHttps) {
                    toWebActivity(banner);
                }
            }
        });
    }

    // Banner page holder: createView makes one ImageView stretched to fill the page, and UpdateUI
    // loads the page's URL into that same view.
    private class LocalImageHolderView implements Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ToolsImage.loader(context, data, imageView);
        }
    }

    // Parses the total and animates the counter to it over 400 ms; a value Float cannot parse
    // shows a toast and leaves the old number.
    private void setIncome(String value) {
        try {
            Float aFloat = Float.valueOf(value);
            textIncome.withNumber(aFloat);
            textIncome.setDuration(400);
            textIncome.start();
        } catch (Exception e) {
            ToolsToast.showToast("数据出错啦！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 189 is the request code used when opening the message screen, so returning from it hides
        // the unread dot whatever the result code.
        if (189 == requestCode) {
            textMessageHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提示去完善资料
     */
    private boolean showApproveDialog() {
        // Only users whose bank-cert flag is not 1 and who have a stored hint text get the dialog;
        // returning true makes onClick drop the click.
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

        // While the approve dialog applies, no button here navigates anywhere.
        if (showApproveDialog()) return;

        switch (v.getId()) {
            case R.id.index4_btn_left:
                // The left button and the withdraw button open IncomeActivity3 with different
                // boolean extras, and the income button opens it without extras.
                startActivity(new Intent(context, IncomeActivity3.class)
                        .putExtra("isToSource", true));
                break;
            //消息
            case R.id.index4_message:
                startActivityForResult(new Intent(context, MessageActivity2.class), 189);
                break;
            //收益
            case R.id.index4_income_btn:
                Tools.toActicity(context, IncomeActivity3.class);
                break;
            //可提现
            case R.id.index4_income2_btn:
                startActivity(new Intent(context, IncomeActivity3.class)
                        .putExtra("isToWithdrawal", true));
                break;

            // 收款码
            case R.id.index4_item0_btn:
                Tools.toActivity(context, Gathering3Activity.class);
                break;
            // 商家收款码
            case R.id.index4_item1_btn:
                Tools.toActivity(context, GatheringBusinessActivity2.class);
                break;
            // 商户费率
            case R.id.index4_item2_btn:
                Tools.toActicity(context, IndexRateActivity.class);
                break;

            //还款
            case R.id.index_credit:
                // The receiver is registered just before the repayment screen opens, so a
                // repaymentLostUser broadcast sent while it is shown reaches it.
                registerBroadcast();
                startActivity(new Intent(context, CreditActivity.class));
                break;

            //固定推荐
            case R.id.index_recommend0_btn:
                toWebActivity(recommend0);
                break;
            case R.id.index_recommend1_btn:
                toWebActivity(recommend1);
                break;
            case R.id.index_recommend2_btn:
                toWebActivity(recommend2);
                break;
            default:
                break;
        }
    }

    // 底部推荐数据
    private InfoIndex4Banner recommend0, recommend1, recommend2;

    // A null banner, meaning that recommendation was never parsed, shows a toast. With share info,
    // the page opens through the share-capable web activity with title, url, desc and image;
    // without it, as a plain web page.
    private void toWebActivity(InfoIndex4Banner banner) {
        if (banner == null) {
            ToolsToast.showToast("链接地址出错啦！");
            return;
        }

        InfoIndex4BannerShare share = banner.getShare();
        if (share == null) Tools.toWebActivity(context, banner.getWebUrl());
        else            Tools.toShareWebActivity(context, banner.getWebUrl(), share.getTitle(), share.getUrl(), share.getDesc(), share.getImg());
    }

    /**
     * 广播
     */
    private void registerBroadcast() {
        // Registration errors are logged, not rethrown, so the repayment screen still opens.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("repaymentLostUser");
            context.registerReceiver(receiver, filter);

        } catch (Exception e) {
            Log.e("分享", "广播注册失败", e);
        }
    }

    // Runs from onDestroyView even when the receiver was never registered; the exception Android
    // raises in that case is caught and logged.
    private void unregisterBroadcast() {
        try {
            context.unregisterReceiver(receiver);

        } catch (Exception e) {
            Log.e("分享", "广播注销失败", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBroadcast();
    }
}
