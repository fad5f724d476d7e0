/*
 * Shows a commission detail screen: a paged list of order rows plus two totals and an image,
 * fetched from a remote endpoint with a token, type and flag. initData serves both a full reload
 * (page 1 with a progress dialog, replacing the list) and a next-page load (appending rows, with
 * feedback in the MoreLoading footer), chosen by the shared isadd flag. Pull-to-refresh starts a
 * reload, and the scroll listener starts next-page loads. A failed next-page load puts the page
 * counter back. A long press on a row offers copying that row's order number.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexIncomeBrokerage1;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.MyinfoIndexIncomeDetai1lList;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.ToolsSize;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 佣金（分润）详情
 */
public class Index1IncomeBrokerage1Activity extends BaseActivity {

    private Context context;                                            // 上下文
    private ListView mListview;                                            // 列表
    private TextView text0, text1;
    private MoreLoading mAddmore;                                                // 加载更多
    private MyadapterIndexIncomeBrokerage1 mAdapter;                                    // 列表适配器
    private ArrayList<MyinfoIndexIncomeDetai1lList> list;                            // 列表信息list
    private SwipeRefreshLayout mSwipe;                                    // SwipeRefreshLayout
    /**
     * True while the request being started is a next-page load. onScroll sets it and the refresh
     * listener clears it before calling initData.
     */
    private boolean isadd;                                                    // 加载下一页
    /**
     * The highest page requested so far. onScroll increments it before a next-page request, a
     * reload resets it to 1, and a failed next-page load decrements it.
     */
    private int page = 1;                                                        // 页码
    private int type;
    private int flag;

    private View textError;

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
        setContentView(R.layout.activity_index1_income_brokerage1);
        setStatusColor2();

        context = this;
        list = new ArrayList<>();

        Intent intent = this.getIntent();

        // Without extras, type is 1 and flag is 3. Both are sent unchanged as request parameters
        // on every page.
        type = intent.getIntExtra("type", 1);
        flag = intent.getIntExtra("flag", 3);

        this.initView();
        this.initData();
    }

    private void initData() {
        // The dialog is created on every call but only shown and dismissed for reloads, so
        // next-page loads give no blocking spinner.
        final ProgressDialog show = new ProgressDialog(context);
        if (isadd != true) {
            page = 1;
            show.setMessage("玩命加载中");
            show.show();
        }

        // The mode and page are captured now because the callback runs later, when isadd and page
        // may already belong to a newer request.
        final boolean add = isadd;
        final int reqPage = page;
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", type + "");
        params.put("flag", flag + "");
        params.put("page", page + "");

        loge.e("https://app.mall.example/index.php/rrg/income/income_detail" + "[__分润__]" + params.toString());
        http.get("https://app.mall.example/index.php/rrg/income/income_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("分润详情__" + t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject profit = data.getJSONObject("profit");
                        Gson gson = new Gson();
                        // This local Type shadows the int field type, so inside this block type
                        // means the Gson target type of the list.
                        Type type = new TypeToken<ArrayList<MyinfoIndexIncomeDetai1lList>>() {
                        }.getType();
                        ArrayList<MyinfoIndexIncomeDetai1lList> newlist = gson.fromJson(profit.getJSONArray("list").toString(), type);
                        if (add) {                                                // 添加下一页
                            // Appended rows go after the existing ones, and the footer returns to
                            // idle. A reply that a reload has overtaken adds no rows.
                            if (page == reqPage) list.addAll(newlist);
                            isadd = false;
                            mAdapter.notifyDataChanged(list);
                            mAddmore.setOk();
                        } else {                                                // 更新当前页
                            // Totals and the image are read only on a reload. Next-page replies
                            // ignore them.
                            text0.setText(com.velnemex.utils.Tools.getMoney(profit.getString("total_money")));
                            text1.setText(com.velnemex.utils.Tools.getMoney(profit.getString("total_profit")));
                            String image = profit.getString("img");
                            // Replacing the list object also changes what the long-press copy
                            // reads, since it indexes this field.
                            list = newlist;
                            if (list.isEmpty()) {
                                textError.setVisibility(View.VISIBLE);
                            } else {
                                textError.setVisibility(View.GONE);
                                mListview.scrollTo(0, 0);
                            }
                            mAdapter.notifyDataChanged(image, list);
                        }
                    } else if (400003 == code) {
                        // Rolling the counter back lets the same page be requested again on a
                        // later scroll. The page == reqPage guard keeps a reply that a reload has
                        // overtaken from undoing the reset to 1.
                        if (add && page == reqPage) page--;
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        if (add) {                                                // 添加下一页
                            if (page == reqPage) page--;
                            mAddmore.setMoreOther(msg);
                        } else {                                                // 更新当前页
                            // Action 0 shows a single "知道了" button that closes the activity.
                            showDialog(msg, 0);
                        }
                    }
                } catch (Exception e) {
                    loge.er(e);
                    if (add) {                                                // 添加下一页
                        if (page == reqPage) page--;
                        mAddmore.setMoreJson();
                    } else {                                                // 更新当前页
                        showDialog("JSON解析异常", 0);
                    }
                } finally {
                    // Only a reload showed the progress dialog or could have been started by a
                    // swipe, so only a reload has these to stop. This runs after success, error
                    // codes and parse failures alike.
                    if (!add) {                                        // 不是添加下一页
                        show.dismiss();
                        if (mSwipe.isRefreshing()) {
                            mSwipe.setRefreshing(false);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (add) {                                                // 添加下一页
                    if (page == reqPage) page--;
                    mAddmore.setMoreError();
                } else {                                                // 更新当前页
                    // Action 1 offers a retry that calls initData again with isadd still false, so
                    // it reloads page 1, and a negative button that closes the activity.
                    showDialog("加载失败，请检查网络后重试", 1);
                    show.dismiss();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                }
            }

            // Used only for reload errors. Next-page errors are reported through the footer
            // instead.
            private void showDialog(String msg, final int action) {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMsg(msg);
                String btn = "知道了";
                if (1 == action) {
                    btn = "重试";
                    myDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            myDialog.dismiss();
                        }
                    });
                }
                myDialog.setOnPositiveListener(btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == action) {
                            initData();
                        } else {
                            finish();
                        }
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    private void initView() {
        textError = this.findViewById(R.id.index1_income_brokerage1_error);
        // The empty view starts visible and is hidden only when a reload returns at least one row.
        textError.setVisibility(View.VISIBLE);
        mAddmore = (MoreLoading) this.findViewById(R.id.index1_income_brokerage1_addmore);
        text0 = (TextView) this.findViewById(R.id.index1_income_brokerage1_text0);
        text1 = (TextView) this.findViewById(R.id.index1_income_brokerage1_text1);
        mAdapter = new MyadapterIndexIncomeBrokerage1(context);

        mSwipe = (SwipeRefreshLayout) this.findViewById(R.id.index1_income_brokerage1_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);                            // 刷新图标颜色
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isadd is cleared first, so initData resets page to 1 and replaces the list
                // instead of appending.
                isadd = false;
                initData();
            }
        });

        mListview = (ListView) this.findViewById(R.id.index1_income_brokerage1_listview);
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // The popup width is computed once, when the listener is created, and reused for every
            // long press.
            int size = ToolsSize.getSize(120);

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TextView text = new TextView(context);
                text.setText("复制订单号");
                text.setTextSize(16);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(0xffffffff);
                text.setPadding(0, 18, 0, 18);

                final PopupWindow pop = new PopupWindow(size, ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setContentView(text);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.black_rectangle));

                final int pos = position;
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos indexes the current list field. This matches the adapter only while
                        // the list shown is the one held here.
                        com.velnemex.utils.Tools.copy(context, list.get(pos).getOrder(), "订单号复制成功");
                        pop.dismiss();
                    }
                });
                int firstVisiblePosition = mListview.getFirstVisiblePosition();
                // showAsDropDown places the popup below the row. The first visible row gets a
                // small upward shift, and the other rows are shifted up by nearly the row height,
                // so the popup sits over the row's upper part.
                if (position == firstVisiblePosition) {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -48);
                } else {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -view.getHeight() + 48);
                }

                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int last = mListview.getLastVisiblePosition();
                // 每页20条，滑到本页最后一条时加载下一页
                if (page * 20 == last + 1) {
                    loge.e("加载更多__page__" + page + "__last_" + last);
                    mAddmore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
        mListview.setAdapter(mAdapter);
    }
}
