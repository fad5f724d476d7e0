/*
 * Shows the paged list of quick income records and lets the user filter it by pay type and by
 * status. onCreate reads the starting pay-type filter from the intent, builds the views and loads
 * page 1. initData is the one loader, and the swipe refresh, the scroll listener, the footer retry
 * and the filter dialog all call it after setting page. The shared fields page, option0 and
 * option1 decide what initData requests, and requestSeq lets only the newest request's reply
 * change the adapter.
 */
package com.velnemex.income;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterIncomeGathering;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoIncomeGathering;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 我的收入 快捷收入 */
public class IncomeGatheringActivity extends BaseActivity {

    private Context context;

    private TextView textRight;

    private AdapterIncomeGathering mAdapter;
    private int page; // 页数
    private int requestSeq; // 最新一次请求的序号，用于丢弃过期的返回

    // 筛选
    private int option0; //Intent传递过来的值
    private int option1; //本地需要一个常量 用来判断 是全部还是待结算
    /**
     * Created once by showFilterDialog and then reused, so its radio groups keep their state
     * between openings.
     */
    private AlertDialog dialog;
    // 支付类型查询
    private int[] radioId0 = { //为了获取根据 id 找到索引 操作中利用它来确定 选择了哪一个
            R.id.income_gathering_radio00,
            R.id.income_gathering_radio01,
            R.id.income_gathering_radio02,
            R.id.income_gathering_radio03,
            R.id.income_gathering_radio04};
    /**
     * The index found here becomes option1; index 1 sends status "1" and index 0 sends status "2".
     */
    private int[] radioId1 = {
            R.id.income_gathering_radio10,
            R.id.income_gathering_radio11};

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
        setContentView(R.layout.activity_income_gathering);

        context = this;

        // A missing flag gives 0, the unfiltered pay type.
        option0 = getIntent().getIntExtra("flag", 0);
        if (5 == option0) { option0 = 4; } // 传入的 5 对应筛选菜单中的索引 4

        initView();

        // page must be set before initData, since it chooses the requested page and whether the
        // list is replaced or appended.
        page = 1;
        initData();
    }

    private void initData() {
        // Each call takes a new sequence number, and both callbacks compare it with requestSeq.
        // For example, if the filter is reapplied while page 2 is still loading, the page 2 reply
        // is dropped.
        final int seq = ++requestSeq;
        HashMap<String, String> map = new HashMap<>();
        if (option0 != 0) { // 0 表示全部，不传 pay_type
            // For example, option0 2 sends pay_type "2" and option0 4 sends "5".
            map.put("pay_type", 4 == option0 ? "5" : "" + option0); // 菜单索引 4 对应 pay_type 5
        }
        // option1 starts at 0, so the first load sends status "2".
        map.put("status", 1 == option1 ? "1" : "2"); // 查询状态
        map.put("page", "" + page);

        // Later pages only set the footer to mode 1 before sending; page 1 refreshes the filter
        // label colour instead.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        } else {
            // The label is dark only while both filters are at index 0, and it takes a highlight
            // colour once either filter is set.
            textRight.setTextColor(option0 == 0 && option1 == 0 ? 0xDD000000 : 0xFFFF8162);
        }

        new ToolsHttp(context, "http://app.example/index.php/rrg/pos/historyBill")
                .setMap(map)
                .setIsProgress(1 == page) // 只在加载第一页时显示进度
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) { return; } // 已有更新的请求，忽略过期返回
                        loge.e("我的收入_快捷收入:" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            if (code == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");

                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<InfoIncomeGathering>>() {}.getType();
                                ArrayList<InfoIncomeGathering> list = gson.fromJson(data.toString(), type);

                                if (page == 1) { // 第一页替换数据，之后的页追加
                                    // An empty first page passes an empty-state text to the
                                    // adapter instead of an empty string.
                                    mAdapter.setData(list,
                                            list.isEmpty() ? "当前分类还没有记录" : "");
                                } else {
                                    // An empty later page passes footer mode 2, and a non-empty
                                    // one passes mode 0.
                                    mAdapter.addData(list,
                                            list.isEmpty() ? 2 : 0);
                                }

                            } else if (400003 == code) {
                                // Code 400003 goes to showLoseDialog whatever the page.
                                ToolsDialog.showLoseDialog(context, msg);

                            } else {
                                // Other error codes show a dialog on page 1 and a footer message
                                // on later pages, so a failed scroll load leaves the list in
                                // place.
                                if (1 == page) {
                                    ToolsDialog.showHintDialog(context, msg);
                                } else {
                                    mAdapter.setFootMode(3, msg);
                                }
                            }

                        } catch (JSONException e) {
                            if (1 == page) {
                                onJsonError(e);
                            } else {
                                mAdapter.setFootMode(3, "数据解析异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) { return; }
                        if (1 == page) {
                            super.onError(call, e, id);
                        } else {
                            // page keeps its incremented value, so the footer retry asks for the
                            // same page again.
                            mAdapter.setFootMode(4, "");
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("快捷收入");

        textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("筛选");
        textRight.setVisibility(View.VISIBLE);

        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
                // The spinner is hidden at once; page 1 loads show ToolsHttp's own progress
                // instead.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new AdapterIncomeGathering();
        mAdapter.setOnItemClickListener(new AdapterIncomeGathering.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final String orderNumber) {
                android.support.v7.app.AlertDialog.Builder dia = new android.support.v7.app.AlertDialog.Builder(context);
                dia.setItems(new String[]{"复制订单号"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToolsText.copy(context, orderNumber, "订单号已成功复制到剪切板！");
                            }
                        });
                dia.show();
            }

            @Override
            public void onFootClick(View v) {
                // page is not changed here, so this re-requests the page whose load failed.
                initData();
            }
        });
        mRecycler.setAdapter(mAdapter);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last item of a full page becomes visible. With page
                // 1 and 20 items, position 19 gives 19 + 1 == 20, so page becomes 2 and the next
                // trigger needs position 39. A page with fewer than 20 items never meets the test
                // again, which ends paging.
                if (lastPosition + 1 == page * 20) {
                    page++;
                    initData();
                }
            }
        });
    }

    /** 显示筛选对话框，首次调用时创建，之后复用并在 onShow 中恢复上次选中的条件 */
    private void showFilterDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            // show runs before setContentView so the custom layout replaces the content the dialog
            // set up when it was first shown.
            dialog.show();

            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent); //设置背景 为透明
            window.setContentView(R.layout.menu_income_gathering); // 筛选菜单中的内容

            window.setGravity(Gravity.CENTER); //居中

            final RadioGroup radio0 = (RadioGroup) window.findViewById(R.id.radio0);
            final RadioGroup radio1 = (RadioGroup) window.findViewById(R.id.radio1);


            ((RadioButton) radio0.getChildAt(option0)).setChecked(true);  // 选中当前的筛选条件

            ((RadioButton) radio1.getChildAt(option1)).setChecked(true);

            loge.e("筛选初始化");

            window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index found in radioId0 is later used as a child position in getChildAt,
                    // so the order of radioId0 must match the order of the buttons in radio0.
                    option0 = Arrays.binarySearch(radioId0, radio0.getCheckedRadioButtonId()); //获取它的索引 根据ID 来获取
                    option1 = Arrays.binarySearch(radioId1, radio1.getCheckedRadioButtonId());

                    // A new filter restarts from page 1 so the list is replaced rather than
                    // appended.
                    page = 1;
                    initData();

                    dialog.dismiss();
                }
            });

            // Registered after the first show, so it runs only when the dialog is reopened. It
            // resets the radios to the applied options, which discards choices made without
            // pressing the button.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (radio0 == null || radio1 == null) { return; }

                    ((RadioButton) radio0.getChildAt(option0)).setChecked(true);
                    ((RadioButton) radio1.getChildAt(option1)).setChecked(true);
                }
            });
        } else {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the same filter dialog as the title text and consumes the
        // event.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            showFilterDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
