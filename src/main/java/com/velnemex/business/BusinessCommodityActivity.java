/*
 * Shows a merchant's goods in a paged list, fetched over HTTP for whichever of two radio tabs is
 * selected, and lets them be taken down, put up or deleted one at a time or in batches. initData
 * loads page `page`: page 1 replaces mList and the adapter rows, and later pages are appended,
 * triggered from the scroll listener. toEdit and toBack switch between browsing and a check-box
 * edit mode, and the visibility of itemLayout serves as the edit-mode flag. mCheckNum and the
 * title label ("全选" or "取消全选") track the selection together. toChange sends the change and then
 * either drops one row or leaves edit mode and reloads page 1.
 */
package com.velnemex.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessCommodity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessCommodity;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCommodityActivity extends BaseActivity implements View.OnClickListener {

    private Context             context;

    private ImageView           rightImage;
    private TextView            rightText;

    /**
     * Hidden only while in edit mode; btnFinish and onBackPressed test its visibility to decide
     * whether to leave edit mode or close the screen.
     */
    private View                itemLayout;
    private RadioGroup          radio;

    private RecyclerView        mRecycler;
    private AdapterBusinessCommodity        mAdapter;
    /**
     * Mirrors the adapter's item rows in the same order, so a position from an adapter callback
     * indexes straight into this list.
     */
    private ArrayList<InfoBusinessCommodity> mList = new ArrayList<>();
    /**
     * Highest page requested so far, starting at 1. Callbacks compare it with their own page to
     * discard stale responses.
     */
    private int                 page;
    /**
     * Count of checked rows. The "全选" / "取消全选" label is switched when it reaches or leaves
     * mList.size().
     */
    private int                 mCheckNum;

    private View                editAllMenu;
    private TextView            editAllMenuText;

    // 商品上传请求意图
    private final int REQUEST_UPLOAD_ADD = 16;
    // 商品上传请求意图
    private final int REQUEST_UPLOAD_CHECK = 17;


    @Override protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_commodity);
        context = this;
        initView();
        page = 1;
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // Type "2" is requested while the radio1 tab is checked, and "1" otherwise.
        map.put("type", itemIsOut() ? "2" : "1");
        map.put("p", "" + page);
        // Captured so that a response for a page that is no longer current is ignored. For
        // example, if page 2 is in flight and the user switches tab (page becomes 1), page 2's
        // reply returns early.
        final int reqPage = page;
        // Later pages show adapter footer mode 1 while loading; page 1 uses the blocking progress
        // instead, via setIsProgress.
        if (1 != page) {
            mAdapter.setFootMode(1, "");
        }
        new ToolsHttp(context, "http://app.store.example/index.php/rrg/customer/glist")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {
                    @Override public void onResponse(String response, int id) {
                        loge.e("商品管理:" + response);
                        if (reqPage != page) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                JSONObject data = object.getJSONObject("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<InfoBusinessCommodity>>(){}.getType();
                                ArrayList<InfoBusinessCommodity> list = gson.fromJson(data.getJSONArray("goods").toString(), type);
                                // Page 1 replaces the whole list, so the checked count restarts at
                                // 0.
                                if (page == 1) {
                                    mList.clear();
                                    mList.addAll(list);
                                    mCheckNum = 0;
                                    // Footer text: "当前分类还没有商品" for an empty page; "当前分类只有这些商品"
                                    // when the server's end flag is 1 and more than 4 items came
                                    // back; otherwise no text.
                                    mAdapter.setData(itemIsOut() ? 1 : 0, list,
                                            list.isEmpty() ? "当前分类还没有商品" :
                                                    ((1 == ToolsText.getInt(data.getString("end"))
                                                            && list.size() > 4) ? "当前分类只有这些商品" : ""));
                                } else {
                                    mList.addAll(list);
                                    // Footer mode 0 lets scrolling continue; mode 2 is used when
                                    // the page came back empty or the end flag is 1.
                                    mAdapter.addData(list, (!list.isEmpty() && 1 != ToolsText.getInt(data.getString("end")))
                                            ? 0 : 2);
                                    // A 4-character label means "取消全选". Rows appended by this page
                                    // have grown mList past the count at which that label was set,
                                    // so it falls back to "全选".
                                    if (rightText.getVisibility() == View.VISIBLE && 4 == rightText.getText().length()) {
                                        rightText.setText("全选");
                                    }
                                }
                            } else if (400003 == code) {
                                // Code 400003 gets its own dialog and takes priority over the
                                // page-based error handling below.
                                ToolsDialog.showLoseDialog(context, msg);
                            } else if (1 == page) {
                                ToolsDialog.showHintDialog(context, msg);
                            } else {
                                mAdapter.setFootMode(3, msg);
                            }
                        } catch (JSONException e) {
                            // A parse failure on page 1 goes to the shared JSON error handler; on
                            // later pages it shows only in the footer, so the loaded rows stay
                            // usable.
                            if (1 == page) {
                                onJsonError(e);
                            } else {
                                mAdapter.setFootMode(3, "数据解析异常");
                            }
                        }
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        if (reqPage != page) {
                            return;
                        }
                        if (1 == page) {
                            // The retry button calls initData with page still at 1, repeating the
                            // same request.
                            ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initData();
                                }
                            });
                        } else {
                            // Network failure on a later page leaves page advanced and shows
                            // footer mode 4.
                            mAdapter.setFootMode(4, "");
                        }
                    }
                });
    }

    private void initView() {
        setTitleText("商品管理");
        (rightImage = (ImageView) findViewById(R.id.title_right_image)).setImageResource(R.drawable.business_commodity_search);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        (rightText = (TextView) findViewById(R.id.title_right_text)).setText("全选");
        rightText.setOnClickListener(this);

        itemLayout = findViewById(R.id.item);
        findViewById(R.id.item0).setOnClickListener(this);
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);

        radio = (RadioGroup) findViewById(R.id.radio);
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab change restarts at page 1. Raising nothing else is needed, because the
                // reqPage guard drops any older page still in flight.
                page = 1;
                initData();
            }
        });

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Requests the next page when the last visible row is the final row of `page` full
                // pages of 10. For example, with page 1 and position 9 visible, 9+1 == 10, so page
                // 2 loads. Incrementing page at once stops repeated scroll events from reloading
                // the same page. A page shorter than 10 means the equality never holds again.
                if (lastPosition + 1 == page * 10) {
                    page++;
                    initData();
                }
            }
        });
        mAdapter = new AdapterBusinessCommodity();
        mAdapter.setOnItemClickListener(new AdapterBusinessCommodity.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int mode) {
                // Mode -1 retries the current page, mode 0 opens the upload screen for that item,
                // and any other mode is passed to toChange as 1 (low), 2 (up) or 3 (del).
                if (-1 == mode) {
                    initData();
                } else if (mode == 0) {
                    String id = mList.get(position).getId();
                    Intent intent = new Intent(context, BusinessCommodityUploadActivity.class);
                    intent.putExtra("commodityId", id);
                    startActivityForResult(intent, REQUEST_UPLOAD_CHECK);
                } else {
                    toChange(position, mode);
                }
            }

            @Override
            public void onCheckClick(int position, String id, boolean checked) {
                // Keeps the item's check flag in step with the adapter so toChange can gather
                // checked ids later.
                InfoBusinessCommodity data = mList.get(position);
                data.setCheck(checked);
                if (checked) {
                    mCheckNum++;
                    if (mList.size() == mCheckNum) {
                        rightText.setText("取消全选");
                    }
                } else {
                    // Compared before decrementing. With 5 rows all checked (count 5), unchecking
                    // one matches the size, so the label returns to "全选" and the count becomes 4.
                    if (mList.size() == mCheckNum) {
                        rightText.setText("全选");
                    }
                    mCheckNum--;
                }
            }
        });
        mRecycler.setAdapter(mAdapter);

        editAllMenu = findViewById(R.id.menu);
        editAllMenuText = (TextView) findViewById(R.id.menu0);
        editAllMenuText.setOnClickListener(this);
        findViewById(R.id.menu1).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 triggers a reload; the request code is not checked, so both the add
        // and the check requests behave alike.
        if (23 == resultCode) {
            page = 1;
            initData();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_image:
                ToolsToast.showToast("功能升级中…");
                break;
            case R.id.title_right_text:
                checkAll();
                break;

            case R.id.item0: // 商品上传
                startActivityForResult(new Intent(context, BusinessCommodityUploadActivity.class), REQUEST_UPLOAD_ADD);
                break;
            case R.id.item1:
                ToolsToast.showToast("功能升级中…");
                break;
            case R.id.item2: // 商品编辑
                toEdit();
                break;

            case R.id.menu0:
                // Batch actions require at least one checked row; toChange relies on this to have
                // an id to send.
                if (mCheckNum == 0) {
                    ToolsToast.showToast("请至少选择一项商品");
                } else {
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否" + (itemIsOut() ? "上架" : "下架") + "选中商品？",
                            new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // On the radio1 tab the batch action is mode 2 ("up"); on the other
                            // tab it is mode 1 ("low").
                            toChange(-1, itemIsOut() ? 2 : 1);
                        }
                    });
                }
                break;
            case R.id.menu1:
                if (mCheckNum == 0) {
                    ToolsToast.showToast("请至少选择一项商品");
                } else {
                    ToolsDialog.showSureDialogCancelableTrue(context, "是否删除选中商品？",
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    toChange(-1, 3);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Drives the request type, the adapter's display mode and the wording of the batch menu.
     */
    private boolean itemIsOut() {
        return R.id.radio1 == radio.getCheckedRadioButtonId();
    }

    private void checkAll() {
        // The label's length encodes state: 2 characters ("全选") selects everything, and 4
        // characters ("取消全选") clears everything. Each item, the adapter and mCheckNum are updated
        // together.
        if (2 == rightText.getText().length()) {
            rightText.setText("取消全选");
            mAdapter.setCheckAll(true);
            for (InfoBusinessCommodity data : mList) {
                data.setCheck(true);
            }
            mCheckNum = mList.size();
        } else {
            rightText.setText("全选");
            mAdapter.setCheckAll(false);
            for (InfoBusinessCommodity data : mList) {
                data.setCheck(false);
            }
            mCheckNum = 0;
        }
    }

    /**
     * A position of -1 acts on all checked rows; any other position acts on that single row.
     */
    private void toChange(final int position, final int mode) { // -1 为所有选中商品
        HashMap<String, String> map = new HashMap<>();
        if (-1 == position) {
            StringBuilder sb = new StringBuilder();
            for (InfoBusinessCommodity data : mList) {
                if (data.isCheck()) {
                    // Each id gets a leading comma, and substring(1) drops the first one. For
                    // example, ids 7 and 9 give ",7,9", which is sent as "7,9".
                    sb.append("," + data.getId());
                }
            }
            map.put("gid", sb.substring(1));
        } else {
            map.put("gid", mList.get(position).getId());
        }
        // Mode 1 maps to "low", 2 to "up", and anything else to "del"; the success toast below
        // uses the same mapping.
        map.put("type", (1 == mode) ? "low" : ((2 == mode) ? "up" : "del"));
        new ToolsHttp(context, "http://app.store.example/index.php/rrg/customer/goods_manage").setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        ToolsToast.showToast("商品" + ((1 == mode) ? "下架" : ((2 == mode) ? "上架" : "删除"))
                                + "成功!");

                        if (-1 == position) {
                            // A batch change leaves edit mode and reloads page 1 instead of
                            // removing rows one by one.
                            toBack();

                            page = 1;
                            initData();
                        } else {
                            // Removes the row from both mList and the adapter at the same position
                            // so their indexes stay aligned.
                            mList.remove(position);
                            mAdapter.removeData(position);
                        }
                    }
                });
    }

    private void toEdit() {
        // Edit mode is refused on an empty list.
        if (mList.size() == 0) {
            ToolsToast.showToast("没有可编辑商品");
        } else {
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            // The label is chosen from the current count, so selections kept from earlier edit
            // sessions show correctly.
            rightText.setText((mList.size() == mCheckNum) ? "取消全选" : "全选");
            itemLayout.setVisibility(View.GONE);
            radio.setVisibility(View.GONE);
            mAdapter.setMode(true);
            editAllMenu.setVisibility(View.VISIBLE);
            // The batch button reads "上架" on the radio1 tab and "下架" otherwise, matching the mode
            // toChange will receive.
            editAllMenuText.setText(itemIsOut() ? "上架" : "下架");
        }
    }

    /**
     * Restores the browsing layout and scrolls to the top. It leaves mCheckNum and each item's
     * check flag as they are.
     */
    private void toBack() {
        rightImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        itemLayout.setVisibility(View.VISIBLE);
        radio.setVisibility(View.VISIBLE);
        mAdapter.setMode(false);
        mRecycler.scrollToPosition(0);
        editAllMenu.setVisibility(View.GONE);
    }

    @Override public void btnFinish(View v) {
        // While in edit mode, the title's finish button only leaves edit mode instead of closing
        // the screen.
        if (itemLayout.getVisibility() != View.VISIBLE) {
            toBack();
        } else {
            super.btnFinish(v);
        }
    }

    @Override public void onBackPressed() {
        // The system back key follows the same rule as btnFinish.
        if (itemLayout.getVisibility() != View.VISIBLE) {
            toBack();
        } else {
            super.onBackPressed();
        }
    }

}
