/*
 * Shows the user's membership privileges. onCreate binds the avatar, level badge, nickname and a
 * three-column privilege grid, then requests the privilege data once. The response is parsed with
 * Gson into InfoIndexRate3Privilege. Its images and nickname fill the header views, and its
 * privilege group goes to the adapter created in initView. initView must run before initData
 * because the callback writes into those views and that adapter. Any parse or binding exception is
 * routed to onJsonError.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnemex.adapter.AdapterIndexRate3Privilege;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.info.InfoIndexRate3Privilege;
import com.velnemex.rrgl.R;

public class IndexRate3PrivilegeActivity extends BaseActivity {

    private Context context;
    private ImageView imageUser;
    private ImageView imageGrade;
    private TextView textName;

    private AdapterIndexRate3Privilege mAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics helper in Tools as a matching pair tied
        // to the lifecycle.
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
        setContentView(R.layout.activity_index_rate3_privilege);

        context = this;

        initView();

        initData();
    }

    private void initData() {
        ToolsHttp tools = new ToolsHttp(context,
                "https://app.shop.example/index.php/rrg/user/level_privilege");
        tools.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    Gson gson = new Gson();
                    InfoIndexRate3Privilege data =
                            gson.fromJson(dataStr, InfoIndexRate3Privilege.class);

                    ToolsImage.loaderUser(
                            context, data.getUser_tbimage(), imageUser);
                    ToolsImage.loader(
                            context, data.getLevel_logo(), imageGrade);

                    textName.setText(data.getUser_nickname());

                    // Replaces the grid's items. The adapter was attached empty in initView, so
                    // the grid shows nothing until this callback succeeds.
                    mAdapter.setData(data.getPrivilege_group());
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        imageUser = (ImageView) findViewById(R.id.image);
        imageGrade = (ImageView) findViewById(R.id.grade);
        textName = (TextView) findViewById(R.id.name);

        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        // Three privilege cells per row.
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new AdapterIndexRate3Privilege();
        mRecycler.setAdapter(mAdapter);
    }
}
