/*
 * Lists goods that match a keyword taken from the launching intent, with a filter dropdown and two
 * sort buttons above a paged list. Every query goes through initData, which records the page,
 * posts the keyword with a field and sort, and replaces or extends mGoodsList when the reply comes
 * back. The chosen order lives in mField and mSort, so pull-to-refresh and load-more repeat it;
 * the dropdown and both sort buttons set these and reload from page 1. Each sort button switches
 * between sort 1 and sort 2 on repeated taps, and tapping one resets the other to start at sort 1.
 */
package com.velnemex.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velnemex.adapter.coupon.AdapterTaobaoDiscount;
import com.velnemex.all.BaseActivity;
import com.velnemex.coupon.dialog.ChoosePop;
import com.velnemex.http.ToolsHttp;
import com.velnemex.http.ToolsHttpMap;
import com.velnemex.http.callback.HttpCallback;
import com.velnemex.info.coupon.InfoIndexGoodsList;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.List;

public class TaobaoSearchListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvSearch;
    private LinearLayout mLnParent;
    private LinearLayout mRrgBtn1;
    private TextView mTvAllChoose;
    private ImageView mImgAllChoose;
    private LinearLayout mRrgBtn2;
    private TextView mRrgTextBtn2;
    private ImageView mRrgBtn2Top;
    private ImageView mRrgBtn2Bottom;
    private LinearLayout mRrgBtn3;
    private TextView mRrgTextBtn3;
    private ImageView mRrgBtn3Top;
    private ImageView mRrgBtn3Bottom;
    private XRecyclerView mXrecyclerView;
    private AdapterTaobaoDiscount mAdapterTaobaoEvent;
    private List<InfoIndexGoodsList.GlistBean> mGoodsList = new ArrayList<>();
    /**
     * Page of the last request sent; load-more adds one to it.
     */
    int page;
    /**
     * Search keyword from the SEARCH_KER extra; null if the intent lacks it.
     */
    private String mKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_search_list);
        // The fragment's shortcut items launch this activity with their title under this key.
        mKeyWord = getIntent().getStringExtra("SEARCH_KER");
        initView();
        // The first load uses an empty field and sort, the same as the starting values of mField
        // and mSort.
        initData(1, "refresh", "", "");
        setListener();
    }

    /**
     * Posts a goods query; type "refresh" replaces the list and ends the refresh animation, and
     * any other type appends and ends the load-more state.
     */
    private void initData(int page, final String type, String field, String sort) {
        // 记录当前请求的页码，加载更多时在此基础上递增
        this.page = page;
        ToolsHttpMap toolsHttpMap = new ToolsHttpMap();
        toolsHttpMap.put("page",page);
        toolsHttpMap.put("keyword",mKeyWord);
        toolsHttpMap.put("field",field);
        toolsHttpMap.put("sort",sort);
        toolsHttpMap.put("actid","");
        // Unlike the fragment, no category is sent here: cate is always 0 and only the keyword
        // narrows the query.
        toolsHttpMap.put("cate",0);
        ToolsHttp.post(this, "http://app.shop.example/index.php/rrg/tbk/more", toolsHttpMap, new HttpCallback<InfoIndexGoodsList>() {
            @Override
            public void onSuccess(int code, String msg, InfoIndexGoodsList data) {
                if (TextUtils.equals("refresh", type)) {
                    mGoodsList.clear();
                    mGoodsList.addAll(data.getGlist());
                    mAdapterTaobaoEvent.setData(mGoodsList);
                    mXrecyclerView.refreshComplete();
                } else {
                    mGoodsList.addAll(data.getGlist());
                    mAdapterTaobaoEvent.setData(mGoodsList);
                    mXrecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String msg, Throwable e) {
                // Runs the callback's own error handling, then ends the refresh animation whatever
                // the request type was.
                super.onError(code, msg, e);
                mXrecyclerView.refreshComplete();
            }
        });
    }

    private void initView() {
        mTvSearch = (TextView) findViewById(R.id.wannoo_index_top_center_text);
        mLnParent = (LinearLayout) findViewById(R.id.ln_parent);
        mRrgBtn1 = (LinearLayout) findViewById(R.id.rrg_btn1);
        mTvAllChoose = (TextView) findViewById(R.id.tv_all_choose);
        mImgAllChoose = (ImageView) findViewById(R.id.img_all_choose);
        mRrgBtn1.setOnClickListener(this);
        mRrgBtn2 = (LinearLayout) findViewById(R.id.rrg_btn2);
        mRrgTextBtn2 = (TextView) findViewById(R.id.rrg_text_btn2);
        mRrgBtn2Top = (ImageView) findViewById(R.id.rrg_btn2_top);
        mRrgBtn2Bottom = (ImageView) findViewById(R.id.rrg_btn2_bottom);
        mRrgBtn2.setOnClickListener(this);
        mRrgBtn3 = (LinearLayout) findViewById(R.id.rrg_btn3);
        mRrgTextBtn3 = (TextView) findViewById(R.id.rrg_text_btn3);
        mRrgBtn3Top = (ImageView) findViewById(R.id.rrg_btn3_top);
        mRrgBtn3Bottom = (ImageView) findViewById(R.id.rrg_btn3_bottom);
        mRrgBtn3.setOnClickListener(this);

        mXrecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mXrecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mXrecyclerView.setRefreshProgressStyle(22);
        mXrecyclerView.setLoadingMoreProgressStyle(7);
        mXrecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mXrecyclerView.getDefaultFootView().setLoadingHint("数据加载中...");
        mXrecyclerView.getDefaultFootView().setNoMoreHint("数据加载完毕");
        mAdapterTaobaoEvent = new AdapterTaobaoDiscount(this);
        mXrecyclerView.setAdapter(mAdapterTaobaoEvent);
    }

    private void setListener() {
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 but keeps the last chosen field and sort.
                initData(1, "refresh",mField,mSort);
            }

            @Override
            public void onLoadMore() {
                // After page 1 has loaded this becomes 2, and initData stores 2 again before
                // sending.
                page++;
                initData(page, "load",mField,mSort);
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search text opens a search screen, passing taobao under AC_TYPE.
                startActivity(new Intent(TaobaoSearchListActivity.this, WannooSearchActivity2.class).putExtra("AC_TYPE", "taobao"));
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Created anew each time the dropdown opens, and the same instance is used to close it.
     */
    private ChoosePop mChoosePop;
    /**
     * True while the dropdown is closed, so the next tap on the filter button opens it.
     */
    private boolean isShow = true;
    /**
     * When true, the next tap on the rrg_btn2 button sends sort 1; when false, sort 2.
     */
    private boolean isSaleClick = true;
    /**
     * When true, the next tap on the rrg_btn3 button sends sort 1; when false, sort 2.
     */
    private boolean isPriceClick = true;

    /**
     * Toggles the filter dropdown. Each call first clears both sort buttons' highlight and arrows
     * and resets their toggles, so the next tap on either starts at sort 1.
     */
    private void showChoosePop() {
        isPriceClick = true;
        isSaleClick = true;
        mRrgTextBtn2.setSelected(false);
        mRrgTextBtn3.setSelected(false);
        mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        if (isShow) {
            // Given mPos, the last chosen position; a choice stores position, field and sort so
            // later refreshes reuse them, and reloads page 1.
            mChoosePop = new ChoosePop(this, mPos);
            mChoosePop.setListener(new ChoosePop.ITListener() {
                @Override
                public void onChooseData(int position, String field, String sort) {
                    mPos=position;
                    mField=field;
                    mSort=sort;
                    initData(1,"refresh",field,sort);

                }
            });
        }

        if (isShow) {
            isShow =false;
            mTvAllChoose.setSelected(true);
            mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.red_up);
            mChoosePop.showAsDropDown(mLnParent);
        } else {
            mTvAllChoose.setSelected(false);
            mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
            isShow = true;
            mChoosePop.dismiss();
        }
        // Set on every call; if the popup is dismissed other than through this method, the
        // listener still resets isShow and the filter indicator.
        mChoosePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow =true;
                mTvAllChoose.setSelected(false);
                mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
            }
        });
    }
    /**
     * Last chosen dropdown position, field and sort; refresh and load-more reuse field and sort,
     * and the sort buttons overwrite them.
     */
    private int mPos=0;
    private String mField="";
    private String mSort="";
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three buttons registered in initView send clicks here.
        int i = v.getId();
        if (i == R.id.rrg_btn1) {
            showChoosePop();

        } else if (i == R.id.rrg_btn2) {
           btn2Click();

        } else if (i == R.id.rrg_btn3) {
            btn3Click();

        }
    }

    /**
     * Selects the rrg_btn3 button and resets rrg_btn2 and the filter indicator. Taps alternate:
     * the first sends field 3 with sort 1 and lights the top arrow, the next sends sort 2 with the
     * bottom arrow, then back to sort 1.
     */
    private void btn3Click() {
        // Resets the other button's toggle so its next tap starts at sort 1.
        isSaleClick = true;
        mRrgTextBtn2.setSelected(false);
        mTvAllChoose.setSelected(false);
        mRrgTextBtn3.setSelected(true);
        mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
        mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        if (isPriceClick) {
            isPriceClick = false;
            mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top_sel);
            mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
            mField="3";
            mSort="1";
            initData(1,"refresh",mField,mSort);

        } else {
            isPriceClick = true;
            mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
            mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom_sel);
            mField="3";
            mSort="2";
            initData(1,"refresh",mField,mSort);
        }
    }

    /**
     * Mirrors btn3Click with field 2: selects rrg_btn2, resets rrg_btn3 and the filter indicator,
     * and alternates between sort 1 and sort 2.
     */
    private void btn2Click() {
        isPriceClick = true;
        mRrgTextBtn2.setSelected(true);
        mTvAllChoose.setSelected(false);
        mRrgTextBtn3.setSelected(false);
        mImgAllChoose.setImageResource(com.velnemex.base.R.drawable.grey_down);
        mRrgBtn3Top.setImageResource(com.velnemex.base.R.drawable.top);
        mRrgBtn3Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
        if (isSaleClick) {
            isSaleClick = false;
            mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top_sel);
            mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom);
            mField="2";
            mSort="1";
            initData(1,"refresh",mField,mSort);

        } else {
            isSaleClick = true;
            mRrgBtn2Top.setImageResource(com.velnemex.base.R.drawable.top);
            mRrgBtn2Bottom.setImageResource(com.velnemex.base.R.drawable.bottom_sel);
            mField="2";
            mSort="2";
            initData(1,"refresh",mField,mSort);
        }
    }

}
