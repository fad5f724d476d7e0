/*
 * Shows the shipment tracking of one order in a list, with pull-to-refresh and a tappable error
 * line for retries. onCreate reads the order id from the launching intent, binds the views, then
 * starts a load. Each load posts the inherited token with that id and, on success, builds a fresh
 * adapter from the response. Non-zero codes, parse failures and network failures are shown in the
 * error line instead of the list.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterOrderDeliver;
import com.velnemex.info.MyinfoOrderDeliver;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/*
 * 订单物流
 */
public class MineOrderDeliverActivity extends BaseActivity {

    /**
     * Kept so the anonymous callbacks can pass this activity as a Context.
     */
    private Context context;

    private SwipeRefreshLayout mSwipe;
    private ListView mList;
    private TextView textError;

    private String orderID;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_deliver);
        setStatusColor2();

        context = this;
        // Read once here and reused by every reload.
        orderID = getIntent().getStringExtra("orderID");

        // initView must run first, because initData immediately calls mSwipe.setRefreshing, which
        // would fail while mSwipe is still null.
        initView();
        initData();
    }

    private void initData() {
        // The spinner is turned on at the start of each load, and both callbacks turn it off
        // again.
        mSwipe.setRefreshing(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("order_id", orderID);
        http.post("https://app.shop.example/index.php/rrg/order/view_express", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e(orderID + "__查看物流__" + t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        // The response's data object holds the status, order and name, plus its
                        // own nested "data" array of tracking entries, e.g.
                        // {"code":0,"data":{"status":..,"order":..,"name":..,"data":[..]}}.
                        int strStatus = data.getInt("status");
                        String strOrder = data.getString("order");
                        String strName = data.getString("name");
                        Gson gson = new Gson();
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic ArrayList from the class alone.
                        Type type = new TypeToken<ArrayList<MyinfoOrderDeliver>>(){}.getType();
                        ArrayList<MyinfoOrderDeliver> 
                        list = gson.fromJson(data.getJSONArray("data").toString(), type);

                        // A new adapter is built on every successful load, so a refresh replaces
                        // the rows rather than appending to them.
                        MyadapterOrderDeliver 
                        mAdapter = new MyadapterOrderDeliver(context, strStatus, strName, strOrder, list);
                        mList.setAdapter(mAdapter);

                        textError.setVisibility(View.GONE);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        textError.setVisibility(View.VISIBLE);
                        textError.setText(msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    textError.setVisibility(View.VISIBLE);
                    textError.setText("JSON解析异常");
                } finally {
                    mSwipe.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                textError.setVisibility(View.VISIBLE);
                // The click listener on textError reloads when this message is tapped.
                textError.setText("数据加载异常\n请点击重试");
                mSwipe.setRefreshing(false);
            }
        });
    }

    private void initView() {
        mSwipe = (SwipeRefreshLayout) 
        findViewById(R.id.order_deliver_swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mList = (ListView) findViewById(R.id.order_deliver_list);

        textError = (TextView) findViewById(R.id.order_deliver_error);
        textError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored only when the label's text equals the loading string.
                if (!"数据加载中…".equals(textError.getText())) {
                    initData();
                }
            }
        });
    }
}
