/*
 * Shows the promotion screen: a header with three tappable cards, and below it a paged list loaded
 * from the server 20 items at a time. initView wires the views, pull-to-refresh, scroll-triggered
 * paging and a footer retry, and each of these calls initData with the shared page counter.
 * initData sends the page number and tags the call with an increasing requestId. Every callback
 * ignores results whose id is no longer the latest, so a refresh that resets page to 1 discards
 * slower older replies. Page 1 fills the header and replaces the list, while later pages append
 * and report their state through the adapter footer.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseFragment;
import com.velnemex.adapter.AdapterMineExpand;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.index.InviteCode2Activity;
import com.velnemex.info.InfoMineExpand;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MineExpandFragment extends BaseFragment {

    private Context context;
    /**
     * Root view kept across onCreateView calls. Once it is set, later calls return it without
     * inflating or loading again.
     */
    private View inflate;
    private SwipeRefreshLayout mSwipe;
    private AdapterMineExpand mAdapter;
    private ImageView item1Image;
    private TextView item1Name;
    private TextView item1Desc;
    private ImageView item2Image;
    private TextView item2Name;
    private TextView item2Desc;
    private TextView item0Name;
    private ImageView item0Image;
    /**
     * Link opened by tapping the first header image. It is set only by a page-1 response, so it
     * stays unset until one arrives.
     */
    private String item0Url;
    /**
     * Highest page requested so far, starting at 1. The scroll listener increments it and refresh
     * resets it, each before calling initData, which reads it.
     */
    private int page = 1;
    /**
     * Incremented once per request. Callbacks compare their captured id with it to drop replies
     * that a newer request has superseded.
     */
    private int requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mine_expand, container, false);
            initView();
            initData();
        }
        return inflate;

    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        // Later pages switch the footer to mode 1 before loading. Page 1 instead shows the
        // progress display, as set by setIsProgress(1 == page) below.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        }
        // Captures the id and page now, because the fields can change before the reply returns.
        // Example: a refresh during a page-3 load sets page to 1 and bumps requestId, so the
        // page-3 reply fails the id check and is ignored.
        final int reqId = ++requestId;
        final int reqPage = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        new ToolsHttp(context, "http://app.mall.example/index.php/rrg/user/promotion")
                .setMap(map).setIsProgress(1 == page)
                .start(new ToolsHttpCallback(){

            @Override
            public void onJsonData(String dataStr, String hintStr) {
                super.onJsonData(dataStr, hintStr);
                if (reqId != requestId) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(dataStr);
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoMineExpand>>() {}.getType();
                    // A missing "list" array makes optJSONArray return null; the resulting
                    // exception is caught below and handled as a JSON error.
                    ArrayList<InfoMineExpand> list = gson.fromJson(jsonObject.optJSONArray("list").toString(), type);
                    if (1 == reqPage) {
                        mAdapter.setData(list,  list.isEmpty() ? "当前分类还没有数据" : "");
                        item0Name.setText(jsonObject.optString("title"));
                        ToolsImage.loader(context, jsonObject.optString("mode_img"), item0Image);
                        item0Url = jsonObject.optString("mode_url");

                        // getJSONObject throws if "qrcode" or "activity" is absent. By then the
                        // list and first card are already updated, and the exception goes to
                        // onJsonError as a page-1 error.
                        JSONObject qrCode = jsonObject.getJSONObject("qrcode");
                        ToolsImage.loaderUser(context, qrCode.optString("icon"), item1Image);
                        item1Name.setText(qrCode.optString("title"));
                        item1Desc.setText(qrCode.optString("desc"));

                        JSONObject activity = jsonObject.getJSONObject("activity");
                        ToolsImage.loaderUser(context, activity.optString("icon"), item2Image);
                        item2Name.setText(activity.optString("title"));
                        item2Desc.setText(activity.optString("desc"));
                    } else {
                        // An empty later page adds nothing and sets footer mode 2; a non-empty one
                        // sets mode 0.
                        mAdapter.addData(list, list.isEmpty() ? 2 : 0);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Only the current page-1 request stops the refresh spinner, so a stale reply
                // cannot hide the spinner of a refresh that is still running.
                if (1 == reqPage && reqId == requestId) {
                    mSwipe.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (reqId != requestId) {
                    return;
                }
                // Page-1 errors use the base callback's handling. Later pages show the failure in
                // the footer instead, mode 4 here and mode 3 with a message in the two handlers
                // below.
                if (1 == reqPage) {
                    super.onError(call, e, id);
                } else {
                    mAdapter.setFootMode(4, "");
                }
            }

            @Override
            public void onJsonOtherCode(int code, String msg) {
                if (reqId != requestId) {
                    return;
                }
                if (1 == reqPage) {
                    super.onJsonOtherCode(code, msg);
                } else {
                    mAdapter.setFootMode(3, msg);
                }
            }

            @Override
            public void onJsonError(Exception e) {
                if (reqId != requestId) {
                    return;
                }
                if (1 == reqPage) {
                    super.onJsonError(e);
                } else {
                    mAdapter.setFootMode(3, "数据解析异常");
                }
            }
        });

    }

    /**
     * 初始化界面
     */
    private void initView() {

        // When hosted by MineExpandActivity, the fragment title is hidden and the activity-style
        // title is shown with its own text.
        if (getActivity() instanceof MineExpandActivity) {
            inflate.findViewById(R.id.title_fragment).setVisibility(View.GONE);
            View view = inflate.findViewById(R.id.title_activity);
            view.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title_title)).setText("推广赚钱");
        }

        item0Name = (TextView) inflate.findViewById(R.id.item0_name);
        item0Image = (ImageView) inflate.findViewById(R.id.item0);
        item0Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toWebActivity(context, item0Url);
            }
        });

        inflate.findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, InviteCode2Activity.class);
            }
        });
        item1Image = (ImageView) inflate.findViewById(R.id.item1_image);
        item1Name = (TextView) inflate.findViewById(R.id.item1_name);
        item1Desc = (TextView) inflate.findViewById(R.id.item1_desc);

        inflate.findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.toActicity(context, MineExpandActiveActivity.class);
            }
        });
        item2Image = (ImageView) inflate.findViewById(R.id.item2_image);
        item2Name = (TextView) inflate.findViewById(R.id.item2_name);
        item2Desc = (TextView) inflate.findViewById(R.id.item2_desc);

        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before initData makes the request fetch page 1, which replaces
                // the list and header. The new requestId also causes any in-flight later-page
                // reply to be ignored.
                page = 1;
                initData();
            }
        });

        final RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // 滑到当前页最后一条时加载下一页（每页20条）
                if ((lastVisiblePosition + 1) == (page * 20)) {
                    page++;
                    initData();
                }
            }
        });
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new AdapterMineExpand();
        mAdapter.setOnItemClickListener(new AdapterMineExpand.OnItemClickListener() {
            @Override
            public void onFootClick() {
                // A footer tap re-requests the current page value, which after a failed load is
                // still the page that failed.
                initData();
            }
        });
        mRecycler.setAdapter(mAdapter);

        // 双击标题回到列表顶部
        inflate.findViewById(R.id.recycler_title).setOnClickListener(new View.OnClickListener() {
            // Tap counter for double-tap detection. A first tap schedules a reset to 0 after 300
            // ms, and a second tap before that scrolls to the top.
            int clickCount;
            @Override
            public void onClick(View v) {
                // After a scroll the count is set to 0 and then incremented to 1, so another tap
                // before the pending reset also scrolls to the top.
                if (clickCount > 0) {
                    mRecycler.scrollToPosition(0);
                    clickCount = 0;
                } else {
                    mRecycler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            clickCount = 0;
                        }
                    }, 300);
                }
                clickCount++;
            }
        });
    }
}
