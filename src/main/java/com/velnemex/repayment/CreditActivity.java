/*
 * Shows the credit-card repayment home screen: an image banner over a pager whose first page
 * (CreditIndexFragment) shows the current card and its plan status, and whose second page
 * (CreditEditFragment) exists only while the server returns a card. initData fetches the index
 * from the server and pushes the parsed card into both fragments, into infoCredit and into the
 * page count. Fragment callbacks and the bottom buttons route by plan status into add-card,
 * create-plan, start-plan, view-plan, history or cancel-plan flows. Child screens that finish with
 * result code 23 trigger a reload, either of the edit page alone or of the whole screen.
 */
package com.velnemex.repayment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.utils.MyIndicator;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.utils.ToolsToast;
import com.velnemex.repayment.info.InfoCreditIndex;
import com.velnemex.repayment.info.InfoCreditIndexList;
import com.velnemex.repayment.plan.CreditPlanCreateActivity;
import com.velnemex.repayment.plan.CreditPlanLookActivity;
import com.velnemex.repayment.plan.CreditPlanStartActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;

/**
 * 信用卡
 */

public class CreditActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;

    private MyIndicator mIndicator;
    private CreditIndexFragment fragment0;
    private CreditEditFragment fragment1;
    private FragmentPagerAdapter mAdapter;
    /**
     * Number of pages the adapter reports: 1 until the server returns a card, then 2, so the edit
     * page exists only while a card is loaded.
     */
    private int pageCount = 1;

    /**
     * Card last loaded from the server or chosen on the edit page; passed to the plan screens, and
     * null when the server returns no card.
     */
    private InfoCreditIndexList infoCredit;
    private TextView viewCreditAddBtn;

    /**
     * Plan status last reported by the index fragment; it drives the bottom button's text and
     * enabled state and the plan button's routing.
     */
    private int cardStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit);
        // From API 21 the status bar is made translucent so the layout can draw behind it.
        if (android.os.Build.VERSION.SDK_INT >= 21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initView must run first, because the request callback in initData writes to the banner,
        // fragments, indicator and adapter that it creates.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/index").start(new ToolsHttpCallback() {
            @Override
            public void onJsonOtherCode(int code, String msg) {
                // A 401001 code whose message contains the given keyword shows the message and
                // closes the screen on confirm; any other non-success code goes to the default
                // handling.
                if (401001 == code && !TextUtils.isEmpty(msg) && msg.contains("银牌")) {
                    ToolsDialog.showHintDialog(context, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    super.onJsonOtherCode(code, msg);
                }
            }

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    Gson gson = new Gson();
                    InfoCreditIndex info = gson.fromJson(dataStr, InfoCreditIndex.class);
                    mBanner.setImages(info.getBanner());
                    mBanner.start();
                    InfoCreditIndexList list = info.getCredit_list();

                    // With no card, the first page gets no details, the edit page gets an empty
                    // card number and the pager shrinks to one page; with a card, both pages get
                    // it and the pager shows two.
                    if (list == null) {
                        fragment0.setDetails(null);
                        fragment1.setCheckNumber("");
                        pageCount = 1;
                    } else {
                        fragment0.setDetails(list);
                        fragment1.setCheckNumber(list.getCb_number());
                        pageCount = 2;
                    }

                    infoCredit = list;

                    // The dot count and notifyDataSetChanged must follow the pageCount change,
                    // since getCount reads pageCount; this is what adds or drops the edit page.
                    mIndicator.setSum(pageCount);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any parse or view failure inside the callback is handed to onJsonError.
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        mBanner = (Banner) findViewById(R.id.wannoo_credit_banner);
        mBanner.setBannerStyle(1);
        // 延迟时间
        mBanner.setDelayTime(5000);
        //设置图片加载器
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each banner item is cast to String, so getBanner must yield image path strings;
                // any other type throws ClassCastException.
                ToolsImage.loaderFit(context, (String) path, imageView);
            }
        });

        initViewPager();

        findViewById(R.id.wannoo_credit_plan).setOnClickListener(this);
        findViewById(R.id.wannoo_credit_history).setOnClickListener(this);
        viewCreditAddBtn = (TextView) findViewById(R.id.wannoo_credit_add);
        viewCreditAddBtn.setOnClickListener(this);
    }

    private void initViewPager() {
        mIndicator = (MyIndicator) findViewById(R.id.wannoo_credit_pager_indicator);
        final ViewPager mPager = (ViewPager) findViewById(R.id.wannoo_credit_pager);
        fragment0 = new CreditIndexFragment();
        fragment0.setListener(new CreditIndexFragment.DataChangeListener() {
            @Override
            public void onStatus(int status) {
                // Status 2 turns the button into cancel-plan, status 1 disables it, and any other
                // value shows create-plan and enables it.
                cardStatus = status;
                viewCreditAddBtn.setText(2 == cardStatus ? "取消计划" : "创建还款计划");
                viewCreditAddBtn.setEnabled(1 != cardStatus);
            }

            @Override
            public void onClick(int index, int status) {
                // While no card is shown, any tap opens add-card with request 1990.
                if (fragment0.isEmpty()) {
                    toAddCard(0);
                } else {
                    // Index -1 jumps to the edit page when the pager has two pages and opens
                    // add-card otherwise; any exception here is swallowed.
                    if (-1 == index) {
                        try {
                            int count = mAdapter.getCount();
                            if (count == 2) {
                                mPager.setCurrentItem(1);
                            } else {
                                toAddCard(0);
                            }
                        } catch (Exception e) {
                            // pass
                        }
                    } else {
                        // Here the status comes from the tap, not from cardStatus: 0 creates a
                        // plan, 1 and 2 open the start screen, and any other value opens the
                        // read-only plan view.
                        if (status == 0) {
                            toAddPlan();
                        } else if (1 == status) {
                            // 暂未执行
                            toStartPlan();
                        } else if (2 == status) {
                            toStartPlan();
                            // 执行中
                        } else {
                            toLookPlan();
                        }
                    }
                }
            }
        });
        fragment1 = new CreditEditFragment();
        fragment1.setListener(new CreditEditFragment.DataChangeListener() {
            @Override
            public void toAdd() {
                // Request 1991 marks the add as coming from the edit page, so onActivityResult
                // refreshes only that fragment.
                toAddCard(1);
            }

            @Override
            public void changeCredit(InfoCreditIndexList info) {
                // Switches the card on the first page and for the plan screens locally, without a
                // server round trip.
                fragment0.setDetails(info);
                infoCredit = info;
            }

            @Override
            public void refreshActivity() {
                // Returns to the first page and resets the edit page before reloading everything
                // from the server.
                mPager.setCurrentItem(0);
                fragment1.setRestore();
                initData();
            }
        });
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 1 maps to the edit fragment and every other position to the index
                // fragment; the same two instances are returned each time.
                return 1 == position ? fragment1 : fragment0;
            }
        };

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the edit page asks it to load its data on every visit, while the
                // indicator follows any selection.
                if (1 == position) fragment1.setData();
                mIndicator.setIndex(position);
            }
        });
        mPager.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 23 triggers a refresh. For example, add-card launched from the edit
        // page (1991) refreshes just that page, while 1990, 2017 or 2018 reload the whole screen.
        if (23 == resultCode) {
            // 当卡添加成功时候，进行刷新
            if (1991 == requestCode) {
                fragment1.refreshData();
            } else {
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wannoo_credit_plan) {
            // 查看计划

            if (cardStatus == 1 || cardStatus == 2) {
                // Status 1 or 2 opens the start screen. Since 2 is caught here, the next branch
                // covers only values above 2, and 0 or negative values just show a toast.
                toStartPlan();
            } else if (cardStatus > 1) {
                toLookPlan();
            } else {
                ToolsToast.showToast(context, "当前卡片没有还款计划");
            }
        } else if (id == R.id.wannoo_credit_history) {
            toHistory();
        } else if (id == R.id.wannoo_credit_add) {
            // The bottom button adds a card when none is shown, asks for confirmation before
            // cancelling when a plan is running (status 2), and otherwise creates a plan.
            if (fragment0.isEmpty()) {
                toAddCard(0);
            } else {
                if (2 == cardStatus) {
                    ToolsDialog.showSureDialogCancelableTrue(context, "您确定要取消执行中的计划？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            planCancel2();
                        }
                    });
                } else {
                    toAddPlan();
                }
            }
        }
    }

    private void toAddCard(int index) {
        // 添加信用卡
        Intent intent = new Intent(context, CreditAddActivity.class);
        // Index 0 maps to request 1990 and 1 to 1991, which onActivityResult uses to pick a full
        // or partial refresh.
        startActivityForResult(intent, 0 == index ? 1990 : 1991);
    }

    private void toAddPlan() {
        if (infoCredit == null) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            Intent intent = new Intent(context, CreditPlanCreateActivity.class);
            // Passing the object as an extra needs InfoCreditIndexList to be Serializable or
            // Parcelable; the result comes back under request 2017.
            intent.putExtra("data", infoCredit);
            startActivityForResult(intent, 2017);
        }
    }

    private void toStartPlan() {
        if (infoCredit == null) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            Intent intent = new Intent(context, CreditPlanStartActivity.class);
            intent.putExtra("data", infoCredit);
            // Started with request 2018, so a result code 23 from the start screen reloads the
            // whole screen.
            startActivityForResult(intent, 2018);
        }
    }

    private void toLookPlan() {
        if (infoCredit == null) {
            ToolsToast.showToast(context, "数据出错！请返回重试");
        } else {
            // 查看计划
            Intent intent = new Intent(context, CreditPlanLookActivity.class);
            // The view screen gets only the card number string under data, unlike the create and
            // start screens, which get the whole card.
            intent.putExtra("data", infoCredit.getCb_number());
            startActivity(intent);
        }
    }

    private void toHistory() {
        Intent intent = new Intent(context, CreditHistoryActivity.class);
        startActivity(intent);
    }

    private void planCancel2() {
        HashMap<String, String> map = new HashMap<>();
        // Cancels the plan for the current card number; on success the whole screen reloads, so
        // the status and button update.
        map.put("acc_no", infoCredit.getCb_number());
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/exec_cancel").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    ToolsToast.showToast(context, "计划取消成功");
                    initData();
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

}
