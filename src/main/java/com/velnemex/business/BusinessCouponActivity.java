/*
 * Shows the merchant's coupons from the coupon endpoint in a pull-to-refresh RecyclerView. The
 * adapter reports a tap with position -1 as a request to add, which opens
 * BusinessCouponEditActivity; a tap on a real item opens a menu to edit, delete or cancel. Edit
 * passes the coupon at that position to the same editor, and delete asks for confirmation before
 * calling coupon_del. Whenever an editor returns result 23, the whole list is reloaded.
 */
package com.velnemex.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessCoupon;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoBusinessCoupon;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class BusinessCouponActivity extends BaseActivity {

    private Context context;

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

    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecycler;
    private AdapterBusinessCoupon mAdapter;
    /**
     * mList and the adapter must hold the same items in the same order, because menu actions use
     * the adapter position to index mList.
     */
    private ArrayList<InfoBusinessCoupon> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_coupon);

        // Context and the empty list are set before initView and the first load, so listeners and
        // callbacks always find them assigned.
        context = this;

        // 初始化变量
        mList = new ArrayList<>();

        // 初始化控件
        initView();

        // 网络请求
        initData();
    }

    /**
     * 网络请求：获取抵用券列表
     */
    private void initData() {
        // 请求网络
        ToolsHttp http = new ToolsHttp(
                context, "http://app.mall.example/index.php/rrg/customer/coupon");
        // Each call replaces mList with a newly parsed list rather than merging. A pull refresh
        // and a reload after editing therefore both show the server's current list.
        http.start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoBusinessCoupon>>(){}.getType();
                    mList = gson.fromJson(dataStr, type);
                    mAdapter.setData(mList);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The spinner is turned off only when it is showing, which ends a refresh started
                // by a pull once the request completes.
                if (mSwipe.isRefreshing()) mSwipe.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // 初始化标题栏
        setTitleText("抵用券");

        // 下拉刷新
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // RecyclerView
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AdapterBusinessCoupon();
        mAdapter.setOnItemClickListener(new AdapterBusinessCoupon.OnItemClickListener() {

            @Override
            public void onItemClick(View v, final String id, final int position) {
                // -1 is the adapter's add entry, not a list index; any other position indexes
                // mList.
                if (-1 == position) {
                    // Request codes 17 for add and 18 for edit tell the two editor launches apart,
                    // though onActivityResult reloads for either.
                    startActivityForResult(
                            new Intent(context, BusinessCouponEditActivity.class),
                            17);
                } else {
                    // 弹出对话框
                    final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
                    // Shown before the window content is set, so the custom menu layout replaces
                    // the dialog's default view.
                    menuDialog.show();
                    Window window = menuDialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setContentView(R.layout.dialog_business_coupon);

                    // 编辑
                    window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BusinessCouponEditActivity.class);
                            intent.putExtra("isEdit", true);
                            // The coupon object is put straight into the intent, which requires
                            // InfoBusinessCoupon to be Serializable or Parcelable.
                            intent.putExtra("data", mList.get(position));
                            startActivityForResult(intent, 18);
                            menuDialog.cancel();
                        }
                    });

                    // 删除
                    window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toDel(id, position);
                            // The menu closes at once; the delete itself still waits for the
                            // confirmation in toDel.
                            menuDialog.cancel();
                        }
                    });

                    // 取消
                    window.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuDialog.cancel();
                        }
                    });
                }
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * 删除抵用券
     *
     * @param id       抵用券ID
     * @param position 抵用券所在集合的位置
     */
    private void toDel(final String id, final int position) {
        // Nothing is sent until the user confirms; cancelling leaves the list untouched.
        ToolsDialog.showSureDialogCancelableTrue(
                context,
                "是否删除该抵用券?\n注意：删除后不可恢复！",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id);
                        // 请求网络
                        ToolsHttp http = new ToolsHttp(
                                context,
                                "http://app.mall.example/index.php/rrg/customer/coupon_del");
                        http.setMap(map).start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                super.onJsonData(dataStr, hintStr);
                                // Removal uses the position captured when the menu opened, so
                                // mList and the adapter drop the same entry. It happens only when
                                // the server reply reaches onJsonData.
                                mList.remove(position);
                                mAdapter.removeData(position);
                            }

                        });
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 23 triggers a reload, whether the editor was opened to add or to edit.
        if (23 == resultCode) {
            initData();
        }
    }


}
