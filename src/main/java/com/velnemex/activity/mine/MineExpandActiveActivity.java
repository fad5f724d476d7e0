/*
 * Loads a list of activity entries from the server and shows them in a vertical RecyclerView.
 * onCreate builds the view and its adapter before starting the request, so the adapter already
 * exists when the response callback hands it the parsed list. Resume and pause are also passed to
 * the Tools lifecycle hooks.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMineExpandActive;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoMineExpandActive;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MineExpandActiveActivity extends BaseActivity{

    /**
     * Holds this activity so the anonymous HTTP callback and the layout manager can use it as
     * their Context.
     */
    private Context context;
    private AdapterMineExpandActive mAdapter;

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
        setContentView(R.layout.activity_mine_expand_active);
        context = this;
        // initView must run first because the response callback writes into mAdapter, and initView
        // is what creates it.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/user/activity_list").start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic
                    // ArrayList<InfoMineExpandActive> type at runtime, so Gson builds typed
                    // elements instead of generic maps.
                    Type type = new TypeToken<ArrayList<InfoMineExpandActive>>() {}.getType();
                    ArrayList<InfoMineExpandActive> list = gson.fromJson(dataStr, type);
                    mAdapter.setData(list);
                } catch (Exception e) {
                    // Malformed JSON, or any other exception thrown while parsing or handing the
                    // list to the adapter, goes to the callback's own JSON error handler.
                    onJsonError(e);
                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleText("精选活动");
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterMineExpandActive();
        mRecycler.setAdapter(mAdapter);
    }
}
