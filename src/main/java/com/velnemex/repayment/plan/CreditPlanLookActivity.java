/*
 * Shows the detail rows of a repayment plan, ten rows per page, for the card number passed as
 * "data", optionally narrowed to the plan number passed as "planNo". onCreate checks the card
 * number, then initView builds the adapter, pull-to-refresh and scroll paging, and initData posts
 * the request for the current page. The shared fields page and refreshCount tie these together:
 * scrolling advances page, while refreshing resets it to 1 and bumps refreshCount so older
 * responses are dropped.
 */
package com.velnemex.repayment.plan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.BaseActivity;
import com.velnemex.repayment.R;
import com.velnemex.repayment.adapter.AdapterCreditPlanLook;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditPlanLook;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 计划明细预览
 */
public class CreditPlanLookActivity extends BaseActivity {

    /**
     * The page being loaded. Each full page holds 10 rows, which the scroll listener relies on.
     */
    private int page = 1; //页码
    /**
     * Bumped on each pull-to-refresh; a response is used only if this has not changed since its
     * request began.
     */
    private int refreshCount; //下拉刷新次数

    private String cardNumber; //卡号
    private String planNo; //计划编号

    private AdapterCreditPlanLook mAdapter; //计划内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_plan_look);

        Intent intent = getIntent();
        cardNumber = intent.getStringExtra("data");
        planNo = intent.getStringExtra("planNo");
        // Without a card number, the dialog finishes the screen and neither views nor data are set
        // up.
        if (TextUtils.isEmpty(cardNumber)) {
            ToolsDialog.showHintDialog(context, "数据出错!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        }

        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("acc_no", cardNumber);
        // plan_no is sent only when given.
        if (!TextUtils.isEmpty(planNo)) {
            map.put("plan_no", planNo);
        }
        map.put("page", "" + page);
        // Snapshot compared in the callback, so a response started before a refresh cannot
        // overwrite the new first page.
        final int requestRefresh = refreshCount;

        new ToolsHttp(context, "https://app.repay.example/index.php/rrg/repay/plan_detail")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoCreditPlanLook>>() {
                            }.getType();
                            ArrayList<InfoCreditPlanLook> list = gson.fromJson(dataStr, type);
                            if (requestRefresh != refreshCount) {
                                return;
                            }

                            // Page 1 replaces the list, with an empty-list message when no rows
                            // came. Later pages append and pass foot mode 0 for a full page of 10,
                            // else 2.
                            if (page == 1) {
                                mAdapter.setData(list, list.isEmpty() ? "没有计划数据" : "");
                            } else {
                                mAdapter.addData(list, list.size() == 10 ? 0 : 2);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Later pages show a loading footer while the request runs.
                        if (1 != page)
                            mAdapter.setFootMode(1, "玩命加载中…");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors on page 1 use the base handling. On later pages they only change
                        // the footer: mode 4 here, and mode 3 with the server message or a parse
                        // message below.
                        if (1 == page) {
                            super.onError(call, e, id);
                        } else {
                            mAdapter.setFootMode(4, "");
                        }
                    }

                    @Override
                    public void onJsonOtherCode(int code, String msg) {
                        if (1 == page) {
                            super.onJsonOtherCode(code, msg);
                        } else {
                            mAdapter.setFootMode(3, msg);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        if (1 == page) {
                            super.onJsonError(e);
                        } else {
                            mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("计划明细预览");

        mAdapter = new AdapterCreditPlanLook();
        mAdapter.setOnItemClickListener(new AdapterCreditPlanLook.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // Tapping the footer requests the current page again. page was already advanced by
                // the scroll listener, so the same page is retried.
                initData();
            }
        });
        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_credit_plan_look_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so the response replaces the list. The spinner is
                // hidden at once because page 1 requests its own progress display.
                page = 1;
                refreshCount++;
                initData();
                mSwipe.setRefreshing(false);
            }
        });
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.wannoo_credit_plan_look_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // 滑到当前页最后一条时加载下一页
                if (lastPosition + 1 == page * 10) {
                    page++;
                    initData();
                }
            }
        });

    }
}
