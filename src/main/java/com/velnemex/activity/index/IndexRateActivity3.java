/*
 * Shows the membership upgrade list. onCreate sets the title and a vertical RecyclerView, then
 * requests the level data once. The adapter is only created inside the response callback, from the
 * parsed InfoIndexRate3 and a click listener, so the list stays empty until data arrives. The
 * listener handles two kinds of clicks: type 2 items choose a screen by index, and body clicks
 * open recharge details for the clicked level. Parse or binding failures go to onJsonError.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.velnemex.activity.index.View.Invite.InviteRegister2Activity;
import com.velnemex.activity.mine.MineServiceActivity;
import com.velnemex.adapter.AdapterIndexRate3;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.InfoIndexRate3;
import com.velnemex.info.InfoIndexRate3List;
import com.velnemex.rrgl.R;

public class IndexRateActivity3 extends BaseActivity {

    private Context context;
    private RecyclerView mRecycler;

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
        setContentView(R.layout.activity_index_rate3);

        context = this;

        initView();

        initData();
    }

    private void initData() {
        ToolsHttp tools = new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/user/index_level_v2");
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);

                try {
                    Gson gson = new Gson();
                    InfoIndexRate3 info = gson.fromJson(dataStr, InfoIndexRate3.class);

                    AdapterIndexRate3 mAdapter = new AdapterIndexRate3(
                            info, new AdapterIndexRate3.OnItemClickListener() {
                        @Override
                        public void onItemClick(int itemViewType, int index) {
                            // Only view type 2 reacts to clicks here. Index 0 opens gold
                            // activation, 1 opens invite registration, and any other index opens
                            // the service screen; for example, index 2 or 5 both reach
                            // MineServiceActivity.
                            if (2 == itemViewType) {
                                if (index == 0) {
                                    // Started with startActivity, so the result code the
                                    // activation screen sets is not delivered back to this screen.
                                    startActivity(new Intent(context, IndexRateActivateActivity.class));
                                } else if (1 == index) {
                                    Tools.toActicity(context, InviteRegister2Activity.class);
                                } else {
                                    Tools.toActicity(context, MineServiceActivity.class);
                                }
                            }
                        }

                        @Override
                        public void onBodyClick(int position, InfoIndexRate3List info) {
                            // Only the level id of the clicked entry is passed on to the recharge
                            // details.
                            ToolsRecharge.toDetails(context, info.getLevelid());
                        }
                    });
                    // Each successful response builds and sets a fresh adapter.
                    mRecycler.setAdapter(mAdapter);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("升级会员");

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
    }
}
