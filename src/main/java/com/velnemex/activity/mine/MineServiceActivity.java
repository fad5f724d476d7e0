/*
 * Shows the customer-service page: a service number that can be copied, a QR image that can be
 * saved, a list of questions loaded from the server, and a button that opens a contact page.
 * initView builds the RecyclerView and its adapter, then initData starts the request, and the
 * request callback hands the parsed list to that adapter. Tapping a question opens its link in the
 * web activity. Analytics resume and pause calls are paired in onResume and onPause.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterMineServiceQusetion;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoMineServiceQuestion;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

// 我的-客服
public class MineServiceActivity extends BaseActivity {

    private Context context;

    private AdapterMineServiceQusetion mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with Tools.uMengOnPause in onPause so the two calls stay balanced.
        Tools.uMengOnResume(this);
    };

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_service);

        context = this;

        // initView creates mAdapter, which the reply callback in initData uses.
        initView();

        initData();
    }

    private void initData() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/user/customer_service").start(new ToolsHttpCallback() {

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    // dataStr is the data part of the reply as passed in by ToolsHttpCallback;
                    // hintStr is not used here.
                    JSONObject data = new JSONObject(dataStr);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoMineServiceQuestion>>() {
                    }.getType();
                    // optJSONArray returns null when "problems" is missing or not an array, so
                    // toString throws and the catch passes the error to onJsonError, like any
                    // other parse failure.
                    ArrayList<InfoMineServiceQuestion> list = gson.fromJson(data.optJSONArray("problems")
                            .toString(), type);

                    mAdapter.setData(list);

                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("我的客服");

        findViewById(R.id.wannoo_service_qrcode_name).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ToolsText.copy(context, "示例客服号");
                // Returning false leaves the long click unconsumed, so other handling of the event
                // can still run.
                return false;
            }
        });
        // Final so the dialog listener can pass this same view to ToolsImage.saveView.
        final View qrcode = findViewById(R.id.wannoo_service_qrcode_image);
        qrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dia = new AlertDialog.Builder(context);
                // The list has one item, so which is always 0 and is not checked.
                dia.setItems(new String[] { "保存到手机" }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsImage.saveView(context, qrcode, 1);
                    }
                });
                dia.show();
            }
        });

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterMineServiceQusetion();
        mAdapter.setOnItemClickListener(new AdapterMineServiceQusetion.OnItemClickListener() {

            @Override
            public void onItemClick(int position, String link) {
                // The link comes from the tapped adapter item; the position is not used.
                Tools.toWebActivity(context, link);
            }
        });
        mRecycler.setAdapter(mAdapter);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, "http://tugou.shop.example/v2/index.php?m=app&c=about&a=lxwm");
            }
        });
    }
}
