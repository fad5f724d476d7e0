/*
 * Shows the repayment history as a list that loads in pages of 10, with pull-to-refresh. page
 * holds the page to request next. The first page replaces the list, shows a progress indicator and
 * uses the base error handling. Later pages append to the list and report loading, errors and the
 * end of the data through the adapter's footer modes. Tapping an item opens the plan view with its
 * card number and plan number, and tapping the footer retries the current page.
 */
package com.velnemex.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.adapter.AdapterCreditHistory;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditHistory;
import com.velnemex.repayment.plan.CreditPlanLookActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * [还款记录]
 */
public class CreditHistoryActivity extends BaseActivity {

    private AdapterCreditHistory mAdapter;

    /**
     * Starts at 1; the page size of 10 is assumed both by the scroll check and by the end-of-data
     * check in the response handler.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wannoo_activity_credit_history);

        initView();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Captures the page this request is for, because page can change before the response
        // arrives, through a swipe reset or a further scroll.
        final int reqPage = page;
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/plan_log")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (page != 1) {
                            mAdapter.setFootMode(1, "玩命加载中…");
                        }
                    }

                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoCreditHistory>>(){}.getType();
                            ArrayList<InfoCreditHistory> list = gson.fromJson(dataStr, type);

                            // A later-page response is dropped if page has moved on since the
                            // request. For example, if page 3 is requested and a swipe then resets
                            // page to 1, reqPage 3 differs from page 1 and the stale rows are not
                            // appended.
                            if (reqPage != 1 && reqPage != page) {
                                // The list was refreshed after this request started.
                                return;
                            }
                            if (reqPage == 1) {
                                // An empty first page shows the "还没有还款记录" text in place of rows.
                                mAdapter.setData(list, list.isEmpty() ? "还没有还款记录" : "");
                            } else {
                                // Footer mode 0 is set when exactly 10 rows came back and mode 2
                                // otherwise, matching the count the scroll listener uses to ask
                                // for the next page.
                                mAdapter.addData(list, list.size() == 10 ? 0 : 2);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // First-page failures go to the base handling; later-page failures set
                        // footer mode 4 so the list stays as it is.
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
                            // For later pages, a non-success code shows the server's message in
                            // footer mode 3.
                            mAdapter.setFootMode(3, msg);
                        }
                    }

                    @Override
                    public void onJsonError(Exception e) {
                        if (1 == page) {
                            super.onJsonError(e);
                        } else {
                            // For later pages, a parse failure uses footer mode 3 with a fixed
                            // message.
                            mAdapter.setFootMode(3, "数据解析异常");
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("还款记录");

        mAdapter = new AdapterCreditHistory();
        mAdapter.setOnItemClickListener(new AdapterCreditHistory.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // Requests the current page again without advancing page, so a failed page can be
                // retried.
                initData();
            }

            @Override
            public void onItemClick(int position, InfoCreditHistory info) {
                Intent intent = new Intent(context, CreditPlanLookActivity.class);
                intent.putExtra("data", info.getCb_number());
                intent.putExtra("planNo", info.getPlan_no());
                startActivity(intent);
            }
        });

        final SwipeRefreshLayout mSwipe = initSwipe(R.id.wannoo_credit_plan_look_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response replace the list, and it makes any
                // later-page response still in flight stale.
                page = 1;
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
                // The next page is requested when the last visible position plus one equals page
                // times 10. For example, on page 1 with last visible index 9, 10 equals 10, so
                // page becomes 2 and loads. A short page never reaches the next multiple of 10, so
                // no further request follows.
                if (lastPosition + 1 == page * 10) {
                    page ++;
                    initData();
                }
            }
        });
    }
}
