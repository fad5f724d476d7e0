/*
 * Drives the home tab screen: on first creation it inflates the layout, routes the clickable items
 * to one shared click listener, and asks two presenters to fetch home data and home info. The
 * presenters call back into the view methods here (banner, income and unread count, coupon, four
 * financial entries, three content cards), which fill widgets and keep links and the coupon value
 * in fields that later clicks read. showLoading and DisMiss are the loading callbacks; DisMiss
 * also stops the swipe spinner and hides the financial section when all four entries were hidden.
 * Most taps first pass through showApproveDialog, which can block them with a hint dialog.
 * Pull-to-refresh and the network retry dialog both re-issue the same two requests.
 */
package com.velnemex.activity.index.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.kotilnbase.HomePager.Home.Presenter.HomePresenter;
import com.example.kotilnbase.HomePager.Home.View.HomeView;
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean;
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.index.View.BossCode.MineCodeActivity;
import com.velnemex.activity.index.View.Coupon.CouPonInviteDialog;
import com.velnemex.activity.index.View.Coupon.CouPonRegDialog;
import com.velnemex.activity.index.View.Income.IncomeActivity3;
import com.velnemex.activity.index.View.Index3View.RiseNumberTextView;
import com.velnemex.activity.index.View.IndexRate.IndexRateActivity2;
import com.velnemex.activity.index.View.Invite.Invite2Activity;
import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.all.wannoo.DialogApprove;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.gathering.GatheringActivity;
import com.velnemex.index.IndexRateActivity;
import com.velnemex.message.View.Message.MessageActivity2;
import com.velnemex.rrgl.R;
import com.velnemex.user.ScanActivity;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements both presenter callback interfaces, so the same instance receives the results of the
 * home-data request and the home-info request.
 */
public class Index3Fragment extends BaseFragment implements HomeView.IndexIndexView, HomeView.IndexIndexInfoView {

    private Context context;
    /**
     * Root view, created once and reused on later onCreateView calls so the widgets and listeners
     * set up in initView survive the fragment's view being rebuilt.
     */
    private View inflate;
    private HomePresenter.IndexIndexPresenter indexIndexPresenter;
    private ToolsSp toolsSp;
    private TextView date;
    private HomePresenter.IndexIndexInfoPresenter indexIndexInfoPresenter;
    private TextView msgHint, idSlidemsg;
    /**
     * Set by SetBannerImg; the banner click handler indexes it by page position, so it must be
     * filled before pages can be clicked.
     */
    private ArrayList<IndexIndexBean.BannerImgBean> banners;
    /**
     * Created in showLoading and dismissed in DisMiss, so DisMiss relies on showLoading having run
     * first.
     */
    private ProgressDialog show;
    private View financial, boosCodeNewView;
    private ImageView serviceicon, serviceimg, splendidicon, splendidimg, userimage, recommendationicon, recommendationimg;
    private TextView servicetitle, servicedesc, servicebottomtext, splendidtitle, splendiddesc, splendidbottomtext, usergroup, recommendationtitle, recommendationdesc, recommendationbottomtext;
    /**
     * Filled by the content-card and coupon callbacks and read only when the matching card or
     * coupon screen is opened; they stay null until the home-info response arrives.
     */
    private String Servicelink, Splendidlink, Recommendationlink, coupon_value;
    /**
     * Raised by each of the four financial setters whose display flag is not 1 and reset to 0 only
     * when a swipe refresh starts; DisMiss compares it with 4.
     */
    private int financialIndex;//金融隐藏个数统计
    private SwipeRefreshLayout mSwipe;
    private ConvenientBanner BannerImgs;
    private View servicelink, splendidlink, recommendationlink, index3more;
    private RiseNumberTextView risenum;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState2) {
        // context is reassigned on every call, while the layout is inflated only once.
        super.onCreateView(inflater, container, savedInstanceState2);
        this.context = getActivity();
        // Only the first call builds the view and starts the two requests; later calls return the
        // cached root without fetching again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_index3, container, false);
            toolsSp = ToolsSp.getToolsSp(context);
            initView();
            Create();
        }
        return inflate;
    }

    /**
     * Must run after initView, because it reads boosCodeNewView and the presenters' callbacks
     * write into widgets that initView looks up.
     */
    private void Create() {
        //BoosCodeNew 为 true 表示已进入过 Boos 码，隐藏红点；否则显示红点
        boosCodeNewView.setVisibility(toolsSp.getBoolean("BoosCodeNew", false) ? View.INVISIBLE : View.VISIBLE);
        // Both presenters get this fragment as their view, so their results arrive through the
        // Set... and show... methods below.
        indexIndexPresenter = new HomePresenter.IndexIndexPresenter(this);
        indexIndexInfoPresenter = new HomePresenter.IndexIndexInfoPresenter(this);
        // The two requests are independent and fired back to back, so their callbacks can arrive
        // in either order.
        indexIndexPresenter.PostIndexIndex();
        indexIndexInfoPresenter.PostIndexIndexInfo();

    }

    /**
     * Looks up every widget once and attaches listeners; the shared Click listener tells items
     * apart by view id, so each id registered here needs a case there.
     */
    private void initView() {
        msgHint = (TextView) inflate.findViewById(R.id.message_hint);
        idSlidemsg = (TextView) inflate.findViewById(R.id.index3_id_slidemsg);
        BannerImgs = (ConvenientBanner) inflate.findViewById(R.id.convenientBanner);
        risenum = (RiseNumberTextView) inflate.findViewById(R.id.index3_id_total_income);
        //====================================================================================
        inflate.findViewById(R.id.home_item1_2).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item1_3).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item4_3).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item5_1).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_1).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_2).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_3).setOnClickListener(Click);
        inflate.findViewById(R.id.home_item6_4).setOnClickListener(Click);
        boosCodeNewView = inflate.findViewById(R.id.icon_new);
        //用户头像和身份
        userimage = (ImageView) inflate.findViewById(R.id.image_index3_userimage);
        usergroup = (TextView) inflate.findViewById(R.id.text_index3_usergroup);
        userimage.setOnClickListener(Click);
        usergroup.setOnClickListener(Click);
        // The group label is filled from locally stored user data, not from the network response,
        // so it shows before any request returns.
        setUserGroup();//设置用户等级
        date = (TextView) inflate.findViewById(R.id.text_index3_date);
        // The date badge shows only the day of the month from the device clock, e.g. 7 on the 7th,
        // and is set once at creation.
        date.setText("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userimage);
        //金融
        financial = inflate.findViewById(R.id.layout_index3_financial);
        //客服
        serviceicon = (ImageView) inflate.findViewById(R.id.image_index3_serviceicon);
        servicetitle = (TextView) inflate.findViewById(R.id.text_index3_servicetitle);
        servicedesc = (TextView) inflate.findViewById(R.id.text_index3_servicedesc);
        serviceimg = (ImageView) inflate.findViewById(R.id.image_index3_serviceimg);
        servicebottomtext = (TextView) inflate.findViewById(R.id.text_index3_servicebottomtext);
        servicelink = inflate.findViewById(R.id.linear_index3_servicelink);
        servicelink.setOnClickListener(Click);
        //精彩
        splendidicon = (ImageView) inflate.findViewById(R.id.image_index3_splendidicon);
        splendidtitle = (TextView) inflate.findViewById(R.id.text_index3_splendidtitle);
        splendiddesc = (TextView) inflate.findViewById(R.id.text_index3_splendiddesc);
        splendidbottomtext = (TextView) inflate.findViewById(R.id.text_index3_splendidbottomtext);
        splendidimg = (ImageView) inflate.findViewById(R.id.image_index3_splendidimg);
        index3more = inflate.findViewById(R.id.text_index3_more);
        splendidlink = inflate.findViewById(R.id.linear_index3_splendidlink);
        splendidlink.setOnClickListener(Click);
        index3more.setOnClickListener(Click);
        //推荐
        recommendationicon = (ImageView) inflate.findViewById(R.id.image_index3_recommendationicon);
        recommendationtitle = (TextView) inflate.findViewById(R.id.text_index3_recommendationtitle);
        recommendationdesc = (TextView) inflate.findViewById(R.id.text_index3_recommendationdesc);
        recommendationbottomtext = (TextView) inflate.findViewById(R.id.text_index3_recommendationbottomtext);
        recommendationimg = (ImageView) inflate.findViewById(R.id.image_index3_recommendationimg);
        recommendationlink = inflate.findViewById(R.id.linear_index3_recommendationlink);
        recommendationlink.setOnClickListener(Click);

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeColors(getResources().getColor(com.velnemex.base.R.color.blue_press));
        // A refresh re-issues both requests and clears the hidden-entry counter so the four
        // financial setters can count afresh; without the reset the count would pass 4 and the
        // section would never hide again.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                indexIndexPresenter.PostIndexIndex();
                indexIndexInfoPresenter.PostIndexIndexInfo();
                financialIndex = 0;
            }
        });

        // Build-variant switches: each Tools.isPackage... check hides a part of the layout for
        // that variant only.
        if (Tools.isPackageLakala()) {
            //拉卡拉隐藏推荐链接位
            recommendationlink.setVisibility(View.GONE);
        }
        if (Tools.isPackageHuas()) {
            //华商隐藏消息广播
            inflate.findViewById(R.id.broadcast).setVisibility(View.GONE);
        }

        //拉卡拉大POS
        try {
            // The guard covers the lookup and listener setup, so if that button is absent from the
            // layout the error is logged and the rest of initView still completes.
            if (Tools.isLakalaPos()) {
                View btnLakala = inflate.findViewById(R.id.index_lakala);
                btnLakala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gathering screen with a fixed channelId extra.
                        startActivity(new Intent(context, GatheringActivity.class)
                                .putExtra("channelId", "49"));
                    }
                });
                btnLakala.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("拉卡拉大POS", "显示异常", e);
        }
    }

    /**
     * One listener serves all registered items; the approval check runs before the switch, so when
     * it blocks, no item acts.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //需要审核拦截
            if (showApproveDialog()) {
                return;
            }
            // An id that has no case here does nothing once past the approval check.
            switch (view.getId()) {
                case R.id.home_item1_3://消息
                    Tools.toActicity(context, MessageActivity2.class);
                    break;
                case R.id.home_item1_2://扫一扫
                    Tools.toActicity(context, ScanActivity.class);
                    break;
                case R.id.home_item4_3://Boos
                    Tools.toActicity(context, MineCodeActivity.class);
                    // Besides opening the code screen, hides the new-item dot and saves
                    // BoosCodeNew as true, so Create keeps the dot hidden on later launches.
                    inflate.findViewById(R.id.icon_new).setVisibility(View.INVISIBLE);
                    toolsSp.saveBoolean("BoosCodeNew", true);
                    break;
                case R.id.home_item5_1://账单
                    Tools.toActicity(context, IncomeActivity3.class);
                    break;
                case R.id.home_item6_1://收益统计
                    Tools.toActicity(context, IndexRateActivity2.class);
                    break;
                case R.id.home_item6_2://收益计算
                    Tools.toActicity(context, IndexRateActivity.class);
                    break;
                case R.id.home_item6_3://如何赚钱
                    Tools.toWebActivity(getActivity(), "如何赚钱", "http://h.mall.example/makeMoney/jpdz.html");
                    break;
                case R.id.home_item6_4://邀请朋友
                    Tools.toActicity(context, Invite2Activity.class);
                    break;
                case R.id.linear_index3_servicelink://客服
                    // On the isPackageHuas variant this card dials a fixed phone number; on others
                    // it opens Servicelink, which is null until SetCustomerService has run.
                    if (Tools.isPackageHuas()) {
                        Tools.toPhoneAddTel(context, "400-000-0000");//华商拨打华商客服
                    } else {
                        Tools.toWebActivity(context, "联系我们", Servicelink);
                    }
                    break;
                case R.id.linear_index3_splendidlink://精彩内容
                    Tools.toWebActivity(context, "精彩内容", Splendidlink);
                    break;
                // Both the avatar and the group label open the detail screen with request code 19,
                // which onActivityResult checks to reload the avatar.
                case R.id.image_index3_userimage://用户信息
                case R.id.text_index3_usergroup://修改用户头像和名字
                    Intent intent = new Intent(context, MineDetailActivity2.class);
                    startActivityForResult(intent, 19);
                    break;
                case R.id.text_index3_more://更多
                    Tools.toWebActivity(context, "营销助手", "http://wap.mall.example/v2/index.php/app/extend/expand");
                    break;
                case R.id.linear_index3_recommendationlink://今日推荐
                    // Takes the text after the last "dbgd_id=" marker, whose length is 8: for a
                    // link ending "?dbgd_id=42" the marker sits at index 1, so substring(9) gives
                    // "42". A null link gives -1 and a marker at index 0 is also skipped, so the
                    // tap does nothing in either case.
                    int ind = Recommendationlink == null ? -1 : Recommendationlink.lastIndexOf("dbgd_id=");
                    if (ind > 0) {
                        String dbgd_id = Recommendationlink.substring(ind + 8);
                        Tools.toCommodity(context, dbgd_id, 2);
                    }
                    break;
            }
        }
    };

    /**
     * Maps the stored group number 0 to 3 to a label; any other value leaves the label text as set
     * in the layout.
     */
    private void setUserGroup() {
        switch (ToolsUser.getUserGroup()) {
            case 0:
                usergroup.setText("普通会员");
                break;
            case 1:
                usergroup.setText("会员");
                break;
            case 2:
                usergroup.setText("金牌店长");
                break;
            case 3:
                usergroup.setText("金牌合作商");
                break;
        }
    }

    /**
     * Animates the income number from the given text over 400 ms; empty or null text shows 0,
     * while non-numeric text makes Float.valueOf throw NumberFormatException.
     */
    private void setupViews(String incomeText) {
        risenum.setTextSize(33f);
        risenum.withNumber(TextUtils.isEmpty(incomeText) ? 0.0f : Float.valueOf(incomeText));
        risenum.setDuration(400);
        risenum.start();
    }


    /**
     * Reloads only the avatar from ToolsSp after the detail screen reports a change; the group
     * label is not refreshed here.
     */
    private void initDataUser() {
        ToolsImage.setImageUserRound(toolsSp.getUserImage(), userimage);
    }

    /**
     * Page holder for the banner: createView builds one full-size ImageView per holder and
     * UpdateUI loads the page's URL into it.
     */
    private class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ToolsImage.setImage(data, imageView);
        }
    }

    /**
     * Copies each banner's image URL in list order, so page positions match indices in banners,
     * which the click handler depends on.
     */
    private void setBannerData() {
        ArrayList<String> urls = new ArrayList<>();
        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
        for (IndexIndexBean.BannerImgBean banner : banners) {
            urls.add(banner.getUrl());
        }
        // Starts automatic paging every 5000 ms; onHiddenChanged stops it when the tab is hidden.
        BannerImgs.startTurning(5000);
        BannerImgs.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, urls)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Must be set up after banners is assigned, since the click reads banners.get(position) at tap
     * time.
     */
    private void setBannerItemClickListener() {
        BannerImgs.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // link is dereferenced with equals and startsWith, so every banner needs a
                // non-null link.
                String link = banners.get(position).getLink();
                IndexIndexBean.BannerImgBean.ShareBeanXXXX share = banners.get(position).getShare();
                // Two fixed links are matched exactly: the first opens the code screen, the second
                // opens a shop by id.
                if (link.equals("http://boss.mall.example/index.php/")) {
                    Tools.toActicity(context, MineCodeActivity.class);
                } else if (link.equals("http://store.mall.example/index.php/sid=1218")) {
                    // The shop id is the text after the last "sid=" marker of length 4; for a link
                    // ending "/sid=1218" this yields "1218".
                    int ind = link.lastIndexOf("sid=");
                    if (ind > 0) {
                        String sid = link.substring(ind + 4);
                        Tools.toShop(context, sid);
                    } else {
                        ToolsToast.showLongToast("查看店铺出了点问题！");
                    }
                } else {
                    boolean http = link.startsWith("http://");
                    boolean https = link.startsWith("https://");
                    if (http || https) {
                        Tools.toShareWebActivity(context, link, share.getTitle(), share.getLink(), share.getDesc(), share.getImg());
                    }
                }
            }
        });
    }

    //首次判断
    private void setSharedPreferences(String AlertMsg) {
        // Shows each announcement once: the key is its first 10 characters with spaces removed.
        // For "Hello world today" the key is "Helloworl"; a new message with the same first ten
        // characters is treated as already shown and gets no dialog.
        if (!ToolsText.isEmpty(AlertMsg)) {
            //是否显示公告内容
            String sub = AlertMsg.substring(0, Math.min(10, AlertMsg.length()));
            sub = sub.replaceAll(" ", "");
            String savedAlertKey = toolsSp.getString("Alertmsg", "");
            // The key is saved before the dialog opens, so the message will not reappear even if
            // the dialog is closed at once.
            if (!sub.equals(savedAlertKey)) {
                toolsSp.saveString("Alertmsg", sub);
                ToolsDialog.showHintDialog(context, AlertMsg);
            }
        }
    }





    /**
     * The parameter is true when the fragment becomes hidden: showing it replays the income
     * animation from the last saved Total, hiding it stops banner paging.
     */
    @Override
    public void onHiddenChanged(boolean manager) {
        super.onHiddenChanged(manager);
        if (!manager) {
            setupViews(ToolsSp.getToolsSp(context).getString("Total"));
        } else {
            BannerImgs.stopTurning();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改用户资料后刷新
        if (requestCode == 19 && 22 == resultCode) {
            // Reloads the avatar only when request 19 comes back with result code 22.
            initDataUser();
        }
    }

    /**
     * Returns true, after showing the server-provided hint dialog, only when the bank cert flag is
     * not 1 and a hint text exists; callers then abort their action. With flag 1 or an empty hint
     * it returns false and nothing is shown.
     */
    private boolean showApproveDialog() {
        if (ToolsUser.getUserCertBank() != 1) {
            String strHint = ToolsUser.getMainHintDialog();
            if (!TextUtils.isEmpty(strHint)) {
                DialogApprove.Builder builder = new DialogApprove.Builder(context);
                builder.setMessage(strHint);
                builder.show();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Both requests send the same session id and token pair built from ToolsUser.
     */
    @Override
    public HashMap<String, String> getIndexIndexParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetHomePagerIndexInfoData(IndexIndexBean HomePagerInfo) {
        //收件箱(消息图标显示隐藏)
        Integer unread_num = Integer.valueOf(HomePagerInfo.getUnread_num());
        // Zero unread hides the badge; 5 shows "5"; 120 shows "..." because counts above 99 are
        // shortened.
        msgHint.setVisibility(unread_num > 0 ? View.VISIBLE : View.INVISIBLE);
        msgHint.setText(unread_num > 99 ? "..." : "" + unread_num);//未读消息条数，超过99条读为...、默认为0，没读为0不读显示隐藏
        //收入 Total当前保存收入信息
        String total_income = HomePagerInfo.getTotal_income();
        // Total is saved so onHiddenChanged can replay the animation without a new request.
        ToolsSp.getToolsSp(context).saveString("Total", total_income);
        idSlidemsg.setText(HomePagerInfo.getSlide_msg());
        idSlidemsg.setFocusable(true);
        // The unread count is also stored through ToolsUser after the badge is updated.
        setupViews(total_income);
        ToolsUser.saveMessageNum(unread_num);


        String alert_flag = HomePagerInfo.getAlert_flag();//是否显示公告
        // Any nonzero alert flag hands the message to the once-per-message check; 0 skips it, and
        // a non-numeric flag makes Integer.valueOf throw.
        if (Integer.valueOf(alert_flag) != 0) {
            //首次判断
            setSharedPreferences(HomePagerInfo.getAlert_msg());
        }
    }

    @Override
    public void SetBannerImg(ArrayList<IndexIndexBean.BannerImgBean> banners) {
        // Keeps the list for the click handler, then builds the pages and attaches the click
        // listener in that order.
        this.banners = banners;
        setBannerData();
        setBannerItemClickListener();
    }

    @Override
    public void SetCouponType(String CouponType) {
        // An empty coupon type does nothing, and the approval check can still block the coupon
        // screen.
        if (ToolsText.isEmpty(CouponType)) {
            return;
        }
        //需要审核拦截
        if (showApproveDialog()) {
            return;
        }
        // Only "Reg" and "invite" open a screen; both pass coupon_value, so SetCouponValue has to
        // run before this call for the extra to be non-null.
        if ("Reg".equals(CouponType)) {//注册/登陆
            Intent intent = new Intent(context, CouPonRegDialog.class);
            intent.putExtra("coupon_value", coupon_value);
            startActivity(intent);

        } else if ("invite".equals(CouponType)) {//完成邀请送现金券
            Intent intent = new Intent(context, CouPonInviteDialog.class);
            intent.putExtra("coupon_value", coupon_value);
            startActivity(intent);
        }
    }

    @Override
    public void SetCouponValue(String coupon_value) {
        // Stored only; it is read when SetCouponType opens a coupon screen.
        this.coupon_value = coupon_value;
    }

    //贷款
    @Override
    public void SetLoanData(final String loan_url, int loan_display, final IndexIndexBean.LoanBean.ShareBean share) {
        // Only a display flag of exactly 1 shows the entry and binds its click; any other value
        // hides it and adds to financialIndex. The click runs the approval check before opening
        // the share web page.
        View loan = inflate.findViewById(R.id.img_main_loan);
        if (1 == loan_display) {
            loan.setVisibility(View.VISIBLE);
            loan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showApproveDialog()) {
                        Tools.toShareWebActivity(context, loan_url, share.getTitle(), share.getUrl(), share.getDesc(), share.getImg());
                    }
                }
            });
        } else {
            financialIndex++;
            loan.setVisibility(View.GONE);
        }
    }

    //信用卡
    @Override
    public void SetCreditData(final String credit_url, int credit_display, final IndexIndexBean.CreditBean.ShareBeanX share) {
        // Same rule as the loan entry: flag 1 shows and binds the credit entry, anything else
        // hides it and raises the hidden count.
        View credit = inflate.findViewById(R.id.img_main_credit);
        if (1 == credit_display) {
            credit.setVisibility(View.VISIBLE);
            credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showApproveDialog()) {
                        Tools.toShareWebActivity(context, credit_url, share.getTitle(), share.getUrl(), share.getDesc(), share.getImg());
                    }
                }
            });
        } else {
            financialIndex++;
            credit.setVisibility(View.GONE);
        }
    }

    //话费
    @Override
    public void SetChargeData(final String Charge_url, int Charge_display, final IndexIndexBean.ChargeBean.ShareBeanXX share) {
        // Same show-or-hide rule for the charge entry; a hidden entry adds one to financialIndex.
        View charge = inflate.findViewById(R.id.img_main_charge);
        if (1 == Charge_display) {
            charge.setVisibility(View.VISIBLE);
            charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showApproveDialog()) {
                        Tools.toShareWebActivity(context, Charge_url, share.getTitle(), share.getUrl(), share.getDesc(), share.getImg());
                    }
                }
            });
        } else {
            financialIndex++;
            charge.setVisibility(View.GONE);
        }
    }

    //车险
    @Override
    public void SetCarInsuranceData(final String CarInsuranceData_url, int CarInsuranceData_display, final IndexIndexBean.CarInsuranceBean.ShareBeanXXX share) {
        // Fourth financial entry; if it and the other three are all hidden, financialIndex reaches
        // 4 and DisMiss hides the whole financial section.
        View car_link = inflate.findViewById(R.id.img_main_car_link);
        if (1 == CarInsuranceData_display) {
            car_link.setVisibility(View.VISIBLE);
            car_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showApproveDialog()) {
                        Tools.toShareWebActivity(context, CarInsuranceData_url, share.getTitle(), share.getUrl(), share.getDesc(), share.getImg());
                    }
                }
            });
        } else {
            financialIndex++;
            car_link.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String LoadingMsg) {
        // Each call creates a new dialog and overwrites show, so only the latest one is dismissed
        // in DisMiss.
        show = ProgressDialog.show(context, "", LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        // The error code is not used; only the message is shown.
        ToolsToast.showLongToast(context, msg);
    }

    @Override
    public void showCatchError(String Msg) {
        ToolsToast.showLongToast(Msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        // Retry closes the dialog and re-issues both requests without resetting financialIndex.
        ToolsDialog.showRetryDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                indexIndexPresenter.PostIndexIndex();
                indexIndexInfoPresenter.PostIndexIndexInfo();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        // Ends both the swipe spinner and the progress dialog, then decides the section's
        // visibility.
        mSwipe.setRefreshing(false);
        show.dismiss();
        // Exactly 4 hidden entries hides the section, e.g. all four flags 0; with 3 hidden and 1
        // shown the section stays visible.
        if (financialIndex == 4) {
            financial.setVisibility(View.GONE);
        } else {
            financial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public HashMap<String, String> getIndexIndexInfoParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetCustomerService(IndexIndexInfoBean.CustomerServiceBean customer_service) {
        ToolsImage.setImage(customer_service.getIcon(), serviceicon);
        // On the isPackageHuas variant the server image is replaced by a fixed image URL before
        // loading.
        String img = customer_service.getImg();//华商替换网址
        if (Tools.isPackageHuas()) {
            img="https://cdn.mall.example/index_phone_hua.png";
        }
        ToolsImage.setImage(img, serviceimg);
        servicetitle.setText(customer_service.getTitle());
        servicedesc.setText(customer_service.getDesc());
        servicebottomtext.setText(customer_service.getBottom_text());
        // Saved for the customer-service click, which opens it as a web page on variants other
        // than isPackageHuas.
        Servicelink = customer_service.getLink();
    }

    @Override
    public void SetSplendidContent(IndexIndexInfoBean.SplendidContentBean splendid_content) {
        splendidbottomtext.setText(splendid_content.getBottom_text());
        ToolsImage.setImage(splendid_content.getIcon(), splendidicon);
        ToolsImage.setImage(splendid_content.getImg(), splendidimg);
        splendidtitle.setText(splendid_content.getTitle());
        splendiddesc.setText(splendid_content.getDesc());
        // Saved for the content-card click, which opens it in a web page.
        Splendidlink = splendid_content.getLink();
    }

    @Override
    public void SetRecommendation(IndexIndexInfoBean.RecommendationBean recommendation) {
        ToolsImage.setImage(recommendation.getIcon(), recommendationicon);
        ToolsImage.setImage(recommendation.getImg(), recommendationimg);
        recommendationbottomtext.setText(recommendation.getBottom_text());
        recommendationtitle.setText(recommendation.getTitle());
        recommendationdesc.setText(recommendation.getDesc());
        // Saved for the recommendation click, which needs a "dbgd_id=" marker after index 0 to
        // open the item.
        Recommendationlink = recommendation.getLink();

    }
}
