/*
 * Shows the message-category screen: onCreate builds the swipe-refresh list first, then requests
 * the categories, because the request callbacks use mSwipe and mAdapter. Each pull-to-refresh
 * repeats the same request. A response is parsed into InfoMessage items, their unread counts are
 * summed and saved, a local industry-news entry with type -3 is appended, and the list goes to the
 * adapter. An empty list shows a dialog that closes the screen. Item clicks branch on message type
 * to a toast, a web page or the detail screen.
 */
package com.velnemex.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.mine.MineMsgDetailActivity;
import com.velnemex.adapter.AdapterMessage;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMessage;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Request;

public class MessageActivity extends BaseActivity{

    private Context context;
    private SwipeRefreshLayout mSwipe;
    private AdapterMessage mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired across onResume and onPause.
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
        setContentView(R.layout.activity_message);

        context = this;

        // Must run before initData so the views the callbacks touch already exist.
        initView();
        initData();
    }

    private void initData() {
        new ToolsHttp(context
                , "http://app.mall.example/index.php/rrg/msgManage/index")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The refresh spinner is shown before the request starts and hidden in
                        // onAfter.
                        mSwipe.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onJsonData(String data, String msg) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoMessage>>(){}.getType();
                            // The JSON string from the response is parsed as a list of
                            // InfoMessage.
                            ArrayList<InfoMessage> list = gson.fromJson(data, type);
                            // If Gson returns null the call below throws and the catch sends it to
                            // onJsonError.
                            if (list.isEmpty()) {
                                // With no categories the only action is closing the screen from
                                // the dialog.
                                ToolsDialog.showHintDialog(context, "暂无最新消息", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            } else {
                                // Unread counts are added up before the extra entry is appended,
                                // so it never adds to the total; e.g. counts 2, 0 and 5 save 7.
                                int num = 0;
                                for (InfoMessage infoMessage : list) {
                                    num = num + infoMessage.getNum();
                                }
                                ToolsUser.saveMessageNum(num);
                                //增加行业资讯跳转
                                InfoMessage infoMessage = new InfoMessage();
                                infoMessage.setMt_img("https://cdn.mall.example/message_icon_industry.png");
                                infoMessage.setMt_name("行业资讯");
                                infoMessage.setLast_content("点击查看");
                                // Type -3 marks this local entry; the click handler below matches
                                // it to open the web page.
                                infoMessage.setMsg_type(-3);
                                list.add(infoMessage);
                                mAdapter.setData(list);
                            }
                        } catch (Exception e) {
                            // Any parsing or processing exception goes to the callback's JSON
                            // error handling instead of crashing.
                            onJsonError(e);
                        }
                    }
                });
    }

    private void initView() {

        setTitleText("消息");

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterMessage();
        mAdapter.setOnItemClickListener(new AdapterMessage.OnItemClickListener() {
            @Override
            public void onItemClick(int MsgType) {
                // Type 9 only shows a toast.
                if (9 == MsgType) {
                    //聊天跳转
                    ToolsToast.showToast("这里准备跳转聊天列表");
                } else if (-3 == MsgType) {
                    //行业资讯跳转
                    Tools.toWebActivity(context,"营销助手","http://wap.mall.example/v2/index.php/app/extend/expand");
                } else {
                    // All other types open the detail screen and pass the type under the "type"
                    // extra.
                    Intent intent = new Intent();
                    intent.setClass(context, MineMsgDetailActivity.class);
                    intent.putExtra("type", MsgType);
                    startActivity(intent);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }
}
