/*
 * Shows the store income total and a paged list of store income records, with pull-to-refresh,
 * load-more on scroll, a double-tap on the title that jumps to the top, and a long-press popup
 * that copies an order number. onCreate builds the views and then calls initData for page 1. Later
 * loads come from the swipe and scroll listeners. The fields isadd and page are shared between
 * those listeners and the response callback, and together they decide between replacing and
 * appending. All list data and the total come from the store object inside the response's data.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexIncomeStore;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.MyinfoIndexIncomeStore;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 首页店铺收益
 */
public class Index1IncomeStoreActivity extends BaseActivity {

    private Context context;
    private SwipeRefreshLayout mSwipe;
    private MoreLoading mAddmore;
    private ListView mListview;
    /**
     * True only while a load-more request is pending. It decides whether the callback appends, and
     * whether the progress dialog and swipe spinner are involved.
     */
    private boolean isadd;
    private int page = 1;

    private TextView textMoney;
    private TextView textError;
    private MyadapterIndexIncomeStore mAdapter;
    private ArrayList<MyinfoIndexIncomeStore> list;

    private boolean isDouble;         //双击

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
        setContentView(R.layout.activity_index1_income_store);

        setStatusColor2();

        this.context = this;

        list = new ArrayList<>();

        initView();
        initData();
    }

    /**
     * Requests the current page of store income. A fresh load resets to page 1 and shows a dialog.
     * A load-more keeps the incremented page and appends. The request sends the stored token with
     * fixed type 3 and flag 1.
     */
    private void initData() {
        final ProgressDialog show = new ProgressDialog(context);
        if (!isadd) {
            page = 1;
            show.setMessage("玩命加载中");
            show.show();
        }
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("type", "3");
        params.put("flag", "1");
        params.put("page", "" + page);
        http.get("https://app.mall.example/index.php/rrg/income/income_detail", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("__店铺收益__" + t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        // Both the list and the total are read from the nested store object; a
                        // response without it throws and lands in the catch block.
                        JSONObject store = data.getJSONObject("store");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexIncomeStore>>() {
                        }.getType();
                        ArrayList<MyinfoIndexIncomeStore> list2 = gson.fromJson(store.getJSONArray("list").toString(), type);
                        // On append, the total text is left unchanged. It is only refreshed on a
                        // fresh load.
                        if (isadd) {
                            list.addAll(list2);
                            isadd = false;
                            mAdapter.notifyDataChanged(list);
                            mAddmore.setOk();
                        } else {
                            // The total is formatted through getMoney and set before the list is
                            // replaced, so it updates even when the new list is empty.
                            textMoney.setText(com.velnemex.utils.Tools.getMoney(store.getString("total")));
                            list = list2;
                            if (list.isEmpty()) {
                                textError.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataChanged(list);
                            } else {
                                textError.setVisibility(View.GONE);
                                String imageUrl = com.velnemex.utils.Tools.getText(store.getString("img"));
                                mAdapter.notifyDataChanged(list, imageUrl);
                                mListview.scrollTo(0, 0);
                            }
                        }
                    } else if (400003 == code) {
                        com.velnemex.utils.Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                    // A non-zero code during load-more steps page back, so the next scroll can ask
                    // for that page again. It also clears isadd, so the finally block treats the
                    // call as finished.
                    if (code != 0 && isadd) {
                        page--;
                        isadd = false;
                    }
                } catch (Exception e) {
                    loge.er(e);
                    mAddmore.setMoreJson();
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    // The dialog and spinner are only stopped when no load-more is pending. For a
                    // load-more, the dialog was never shown.
                    if (!isadd) {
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
                mAddmore.setMoreError();
                ToolsToast.showLongToast("加载失败，请检查网络后重试");
                // A network failure on a fresh load stops the dialog and spinner. On a load-more
                // it undoes the page increment made by the scroll listener.
                if (!isadd) {
                    show.dismiss();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                } else {
                    page--;
                    isadd = false;
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.index1_income_store_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击时
                if (isDouble) {
                    // A second tap within the 500 ms window jumps to the top, but only when the
                    // list has scrolled past its first three rows.
                    if (mListview.getFirstVisiblePosition() > 2) {
                        mListview.setSelection(0);
                    }
                    isDouble = false;
                } else {
                    isDouble = true;
                    // The window closes after 500 ms, so an isolated tap only arms the double-tap
                    // and never scrolls.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDouble = false;
                        }
                    }, 500);
                }
            }
        });

        textMoney = findViewById(R.id.index1_income_store_money);
        textError = findViewById(R.id.index1_income_store_error);

        mSwipe = findViewById(R.id.index1_income_store_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  //刷新
            @Override
            public void onRefresh() {
                isadd = false;
                initData();
            }
        });

        mAddmore = findViewById(R.id.index1_income_store_addmore);

        mListview = (ListView) findViewById(R.id.index1_income_store_listview);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int last = mListview.getLastVisiblePosition();
                // A page holds 20 rows: page 1 with last visible position 19 triggers page 2.
                // After the increment, the next trigger needs position 39, so repeated onScroll
                // calls at the same spot do not resend.
                if ((page * 20) == (last + 1)) {
                    mAddmore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });
        // 长按复制 订单号
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Popup width, computed once and reused for each long-press.
            int size = ToolsSize.getSize(120);

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView text = new TextView(context);
                text.setText("复制订单号");
                text.setTextSize(16);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setPadding(0, 18, 0, 18);
                final PopupWindow pop = new PopupWindow(size, LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setContentView(text);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.black_rectangle));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up in the current list field when the popup is tapped.
                        // A fresh load replaces that field, so the copy reads the rows now shown.
                        com.velnemex.utils.Tools.copy(context, list.get(position).getOrderNum(), "订单号复制成功");
                        pop.dismiss();
                    }
                });

                // The popup is offset differently for the first visible row than for the others,
                // so it stays near the pressed row.
                int i = mListview.getFirstVisiblePosition();
                if (position == i) {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -48);//首先显示的第一条Item
                } else {
                    pop.showAsDropDown(view, view.getWidth() / 2 - 100, -view.getHeight() + 48);//其他Item
                }

                return false; // 返回 false 会直接使用 setOnItemClickListener ，但不影响 setOnItemLongClickListener
            }
        });

        // The adapter starts empty and gets rows only through notifyDataChanged from the response
        // handler.
        mAdapter = new MyadapterIndexIncomeStore(context);
        mListview.setAdapter(mAdapter);
    }


}
