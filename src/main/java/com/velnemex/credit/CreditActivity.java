/*
 * Shows the user's credit cards in a RecyclerView filled from a JSON list fetched from the server,
 * and lets the user add a card, open an apply-for-a-card page or unbind a card. initView must run
 * before initData because the HTTP callback writes into mAdapter, which initView creates. The list
 * reloads on swipe-to-refresh and when CreditAddActivity returns result 0x17 for request 0x12.
 * Unbinding posts the card id and then removes that row locally instead of reloading.
 */
package com.velnemex.credit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterCredit;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoCredit;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信用卡列表
 */

public class CreditActivity extends BaseActivity {

    /**
     * Set once in onCreate and passed as the Context to the HTTP, dialog, layout and web helpers.
     */
    private Context context;
    /**
     * Created in initView; the callbacks in initData and toDelCredit update it, so it must exist
     * before any request starts.
     */
    private AdapterCredit mAdapter;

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
        setContentView(R.layout.activity_credit);

        // Assigned before initView and initData because both read context.
        context = this;

        initView();
        initData();
    }

    /**
     * Replaces the adapter's data with the fetched list; called at start, on refresh and after a
     * successful add. A parse failure goes to onJsonError, and the previous rows stay in place.
     */
    private void initData() {
        String URL = "http://app.mall.example/index.php/rrg/credit/index";

        new ToolsHttp(context, URL).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type so Gson
                    // builds InfoCredit objects instead of untyped maps.
                    Type type = new TypeToken<ArrayList<InfoCredit>>() {
                    }.getType();
                    ArrayList<InfoCredit> list = gson.fromJson(dataStr, type);
                    mAdapter.setData(list);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("信用卡管理");

        TextView menuAdd = (TextView) findViewById(R.id.title_right_text);
        menuAdd.setText("添加");
        menuAdd.setVisibility(View.VISIBLE);
        menuAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddCredit();
            }
        });

        // Final because the refresh listener below uses it.
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is cleared as soon as the request is started, not when the response
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterCredit();
        mAdapter.setOnItemClickListener(new AdapterCredit.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final String creditId) {
                // Positions -2 and -1 are handled as special entries: -2 opens the add screen, and
                // -1 opens a web page for applying for a card. Any other value is treated as a
                // real row index.
                if(-2 == position) {
                    toAddCredit();
                } else if(-1 == position) {
                    String URL = "http://web.mall.example/v2/index.php//app/index/choose_type/type/2";
                    Tools.toWebActivity(context, "我要办卡", URL);
                } else {
                    // A one-item menu leads to a yes/no dialog, so toDelCredit runs only after two
                    // taps. It uses the position and id captured when the row was clicked.
                    AlertDialog.Builder dia = new AlertDialog.Builder(context);
                    dia.setItems(new String[]{"解绑信用卡"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToolsDialog.showSureDialogCancelableTrue(context,
                                    "是否解绑该信用卡？", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            toDelCredit(position, creditId);
                                        }
                                    });
                        }
                    });
                    dia.show();
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Posts the card id as cb_id. On a response that reaches onJsonData, it shows a success toast
     * and removes the row at position from the adapter.
     */
    private void toDelCredit(final int position, String creditId) {
        String URL = "http://app.mall.example/index.php/rrg/credit/unbind";

        HashMap<String, String> map = new HashMap<>();
        map.put("cb_id", creditId);

        new ToolsHttp(context, URL).setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    ToolsToast.showToast("恭喜！信用卡解绑成功");
                    mAdapter.removeData(position);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void toAddCredit() {
        Intent intent = new Intent();
        intent.setClass(context, CreditAddActivity.class);
        // 0x12 is the request code that onActivityResult checks.
        startActivityForResult(intent, 0x12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads only when the add screen finished with 0x17, which it sets after a
        // successful add. Any other result code leaves the list as it is.
        if(0x17 == resultCode) {
            if(0x12 == requestCode) {
                initData();
            }
        }
    }
}
