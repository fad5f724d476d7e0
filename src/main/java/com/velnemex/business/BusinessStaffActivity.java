/*
 * Shows the staff management screen, with a title, an add button that opens the add-staff screen,
 * and a pull-to-refresh area around a list view.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

public class BusinessStaffActivity extends BaseActivity {

    private Context context;

    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_staff);
        context = this;

        setTitleText("员工管理");

        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setImageResource(R.drawable.store_icon_add_black);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen and shows the toast at the same moment.
                startActivity(new Intent(context, BusinessStaffAddActivity.class));
                ToolsToast.showToast("升级中…");
            }
        });
        rightImage.setVisibility(View.VISIBLE);

        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        // The refresh indicator is turned off right away, so a pull shows it only briefly and no
        // data is loaded.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipe.setRefreshing(false);
            }
        });

        // The list is looked up and stored, and this class configures nothing else on it.
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
    }
}
