/*
 * Shows a shop's goods list, filtered by sale state and sorted by a chosen order, and lets the
 * owner batch list, unlist or delete them. initData posts the current page, filter and sort to the
 * server and either replaces the list or appends a page, depending on isadd. Near the end of a
 * 20-row page, the scroll listener raises page and sets isadd. Edit mode (head2 to top0) shows
 * checkboxes; map records the checked goods ids, and manageChecked and changeData send them and
 * then reload. Returning from the single-item screen (request 19) removes the row at posManage
 * when its new state leaves the current filter.
 */
package com.velnemex.activity.index;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterIndexCommodity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.info.MyinfoIndexCommodity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺-》出售中的商品
 *
 */

public class IndexShopCommodityActivity extends BaseActivity {

    private Context context;

    /**
     * When true, the next successful response is appended to list as a further page; when false it
     * replaces list and page starts again at 1.
     */
    private boolean isadd;
    private boolean isEdit;  // 标识是否选择编辑模式
    private boolean isCheckAll;  // 标识是否全选模式
    /**
     * Maps goods id to list position and is filled by onCheck and top1. Its size is compared with
     * list.size() to decide the label of the select-all button.
     */
    private HashMap<String, Integer> map;  // 保存所有 check
    private int page = 1;
    private ArrayList<MyinfoIndexCommodity> list;
    private ViewFlipper flipper;
    private View menu;
    private View bottom;
    private TextView checkAll;
    private TextView textItem0Name;
    private TextView textItem1Name;
    private View imageItem0Arrow;
    private View imageItem1Arrow;
    private int posManage;//标记上下架、删除的位置

    private PopupWindow popItem0;
    private PopupWindow popItem1;

    private View[] popItems0;
    private View[] popItems1;

    private int term;//存放销售中 0、未上架 1、全部商品 2，从0开始
    private int order;//默认排序 0、最新排序 1、销量排序 2、佣金排序 3、售价排序 4、收藏排序 5

    private TextView textError;
    private MoreLoading addMore;
    private MyadapterIndexCommodity mAdapter;
    private ListView mListview;
    /**
     * Pairs with MobclickAgent.onPause in onPause so the analytics session covers only the time
     * this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
//		友盟行为数据统计
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_shop_commodity);

        // initView runs before initData, because initData calls addMore, which must already be
        // found. list is created first because the adapter and scroll callbacks read it.
        context = this;
        setStatusColor(0xffe1e1e1);

        list = new ArrayList<>();

        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 66 comes from head0; the list is reloaded from page 1. Request code 19
        // comes from onManage, where posManage holds the row that was opened.
        if (requestCode == 66) {
            //供货后返回的
            isadd = false;
            initData();
        } else if (requestCode == 19) {
            //编辑回来
            switch (resultCode) {
                // Result 21 removes the row only while the filter is term 1, and result 22 only
                // while it is term 0. Under term 2 both keep the row. Result 23 always removes it.
                case 21:
                    if (term == 1) {
                        list.remove(posManage);
                        mAdapter.notifyDataChanged(list);
                    }
                    break;
                case 22:
                    if (term == 0) {
                        list.remove(posManage);
                        mAdapter.notifyDataChanged(list);
                    }
                    break;
                case 23:
                    // 删除
                    list.remove(posManage);
                    mAdapter.notifyDataChanged(list);
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        // A reload (isadd false) restarts at page 1 and shows the loading footer. An append keeps
        // the page already raised by the scroll listener.
        if (!isadd) {
            page = 1;
            addMore.setMoreLoading();
        }

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("page", page + "");
        // The server's term is one-based, while the field is zero-based: term 0 is sent as "1".
        params.put("term", term + 1 + "");
        params.put("order", order + "");
        http.post("https://app.mall.example/index.php/rrg/store/goods_store", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("商品库:" + t);
                try {
                    JSONObject ob = new JSONObject(t);
                    int code = ob.getInt("code");
                    final String msg = ob.getString("msg");
                    if (code == 0) {
                        JSONObject oj = ob.getJSONObject("data");
                        // 解析出所需的数据
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MyinfoIndexCommodity>>() {
                        }.getType();
                        ArrayList<MyinfoIndexCommodity> fromJson = gson.fromJson(oj.getJSONArray("goods").toString(), type);

                        // Appending unchecked rows breaks a full selection. For example, 20 rows
                        // are all checked (map size 20) and 20 more arrive: the label returns to
                        // 全选 and isCheckAll is cleared, while the 20 ids stay in map.
                        if (isadd) {
                            if (isEdit && isCheckAll && fromJson.size()!=0 && list.size() == map.size()) {
                                checkAll.setText("全选");
                                isCheckAll = false;
                            }

                            list.addAll(fromJson);
                            isadd = false;
                            addMore.setOk();
                        } else {
                            // On a replace, the view jumps to the top and the empty-state text
                            // shows only when the server returned no goods.
                            mListview.scrollTo(0, 0);
                            list = fromJson;
                            if (list.isEmpty()) {
                                textError.setVisibility(View.VISIBLE);
                            } else {
                                textError.setVisibility(View.GONE);
                            }
                            addMore.setOk();
                            mListview.setSelection(0);
                        }

                        mAdapter.notifyDataChanged(list);

                    }else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context , msg);
                    } else {
                        addMore.setMoreOther(msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    addMore.setMoreJson();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                addMore.setMoreError();
            }
        });
    }

    private void initView() {
        flipper = (ViewFlipper) findViewById(R.id.index_commodity_viewflipper);
        menu = findViewById(R.id.index_commodity_menu);
        bottom = findViewById(R.id.index_commodity_bottom);
        checkAll = (TextView) findViewById(R.id.index_commodity_checkall);
        textItem0Name = (TextView) findViewById(R.id.index_shop_commodity_item0_name);
        textItem1Name = (TextView) findViewById(R.id.index_shop_commodity_item1_name);
        imageItem0Arrow = findViewById(R.id.index_shop_commodity_item0_arrow);
        imageItem1Arrow = findViewById(R.id.index_shop_commodity_item1_arrow);
        textError = (TextView) findViewById(R.id.index_shop_commodity_error);
        addMore = (MoreLoading) findViewById(R.id.index_shop_commodity_addmore);
        // A retry calls initData with page and isadd unchanged. A failed append therefore requests
        // the same page again, because isadd is reset only on success.
        addMore.setOnErrorListener(new MoreLoading.OnErrorListener() {
            @Override
            public void onError() {
                initData();
            }
        });

        findViewById(R.id.text_shop_showshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview address must come in the launching Intent as the "shareUrl" extra.
                // When it is absent or empty, only a toast appears.
                String shareUrl = getIntent().getStringExtra("shareUrl");
                if(TextUtils.isEmpty(shareUrl)){
                    ToolsToast.showLongToast("预览地址出错,请稍等...");
                }else{
                    Tools.toWebActivity(context, "店铺预览", shareUrl);
                }
            }
        });
        mListview = (ListView) findViewById(R.id.index_shop_commodity_listview);
        mAdapter = new MyadapterIndexCommodity(context);
        mAdapter.setOnCheckListener(new MyadapterIndexCommodity.OnCheck() {
            @Override
            public void onCheck(int pos, String id, boolean isCheck) {
                // Tracks the selection by goods id. When the number of checked ids equals the row
                // count (say 5 of 5), the button switches to 取消全选. Unchecking any row while all
                // are selected switches it back.
                int size = list.size();
                loge.e(isCheck + "___所有size__" + size + "__勾选map__" + map.size());
                if (isCheck) {
                    map.put(id, pos);
                    if (size == map.size()) {
                        // 全部勾选
                        isCheckAll = true;
                        checkAll.setText("取消全选");
                    }
                } else {
                    map.remove(id);
                    if (isCheckAll) {
                        isCheckAll = false;
                        checkAll.setText("全选");
                    }
                }
                // The checked flag is also stored on the row model so that it survives adapter
                // redraws and is what top1 overwrites.
                list.get(pos).setCheck(isCheck);
            }

            @Override
            public void onManage(int pos,String id,String image) {
                // posManage remembers which row was opened so that onActivityResult can remove it
                // when the result code calls for it.
                posManage = pos;
                Intent intent = new Intent(context, IndexStoreCommodityActivity.class);
                intent.putExtra("gid", id);
                startActivityForResult(intent,19);
            }
        });
        mListview.setAdapter(mAdapter);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last visible row closes a full page of 20. With
                // page 1, the last visible index 19 gives 20 == 20, so page becomes 2 and loading
                // starts. The next trigger is at index 39. If a page returns fewer than 20 rows,
                // the condition is never met again until a reload resets page.
                int last = mListview.getLastVisiblePosition();
                if (page * 20 == last + 1) {
                    addMore.setMoreAdd();
                    page++;
                    isadd = true;
                    initData();
                }
            }
        });

    }

    /**
     * head0 供货池
     */
    public void head0(View v) {
        startActivityForResult(new Intent(context, Index1SupplyActivity.class),66);
    }

    public void head1(View v) {
        ToolsToast.showLongToast("开发中……");
    }

    /**
     * head2 编辑
     */
    public void head2(View v) {

        // Edit mode is entered only when the current filter has rows, so map is never created for
        // an empty list through this path.
        if(list.isEmpty()){
            ToolsToast.showLongToast("当前分类暂时没有商品……");
        }else{
            flipper.setInAnimation(this, R.anim.in_from_right);
            flipper.setOutAnimation(this, R.anim.out_to_left);
            flipper.showNext();
            menu.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            mAdapter.setEdit(true);
            isEdit = true;

            // map is created only when edit mode is entered. onCheck, top1 and manageChecked all read
            // it, so they depend on this having run at least once. Each entry into edit mode
            // starts with an empty selection.
            map = new HashMap<>();
        }
    }

    /**
     * top0 取消
     */
    public void top0(View v) {
        // Leaves edit mode and resets the select-all state. map is left as is here; head2 replaces
        // it on the next entry, and changeData clears it before calling this.
        flipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
        flipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
        flipper.showPrevious();
        menu.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.GONE);
        mAdapter.setEdit(false);
        isEdit = false;
        isCheckAll = false;
        checkAll.setText("全选");
    }

    /**
     * btn_search 搜索
     */
    public void btnSearch(View v) {
        ToolsToast.showLongToast("开发中……");
    }

    /**
     * top1 全选
     */
    public void top1(View v) {
        // Selecting all adds each goods id not yet in map with its index and marks every row. Rows
        // that share a goods id collapse into one map entry. Deselecting clears map and every row
        // flag.
        isCheckAll = !isCheckAll;
        if (isCheckAll) {
            // 全选
            checkAll.setText("取消全选");
            int len = list.size();
            for (int i = 0; i < len; i++) {
                MyinfoIndexCommodity info = list.get(i);
                String goods_id = info.getGoods_id();
                if (!map.containsKey(goods_id)) {
                    map.put(goods_id, i);
                }
                info.setCheck(true);
            }

        } else {
            // 取消全选
            checkAll.setText("全选");
            map.clear();
            int len = list.size();
            for (int i = 0; i < len; i++) {
                MyinfoIndexCommodity info = list.get(i);
                info.setCheck(false);
            }
        }
        mAdapter.notifyDataChanged(list);
    }


    /**
     * 点击item0 popitem
     */
    public void item0(View v) {
        // The popup is built once and reused; later calls only show it again. Its dismiss listener
        // rotates the arrow back, matching the rotation to 180 after showAsDropDown.
        if (popItem0 == null) {
            // The popup height comes from ToolsSize.getSize applied to 144.
            int height = ToolsSize.getSize(144.0F);//高度144

            popItem0 = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, height);
            popItem0.setAnimationStyle(R.style.popByTop);
            View popLayout = LayoutInflater.from(context).inflate(R.layout.pop_index_shop_commodity_item0, null);
            popItem0.setContentView(popLayout);
            popItem0.setFocusable(true);
            popItem0.setOutsideTouchable(true);
            popItem0.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));

            View childAt0 = popLayout.findViewById(R.id.pop_index_shop_commodity_item0_btn0);
            // The first button starts selected because term starts at 0, and popItems0 is indexed
            // the same way as term.
            childAt0.setSelected(true);
            View childAt1 = popLayout.findViewById(R.id.pop_index_shop_commodity_item0_btn1);
            View childAt2 = popLayout.findViewById(R.id.pop_index_shop_commodity_item0_btn2);
            popItems0 = new View[]{childAt0, childAt1, childAt2};
            childAt0.setOnClickListener(pop0Click);
            childAt1.setOnClickListener(pop0Click);
            childAt2.setOnClickListener(pop0Click);

            popItem0.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ObjectAnimator.ofFloat(imageItem0Arrow, "rotation", 180, 0).setDuration(300).start();
                }
            });

        }
        popItem0.showAsDropDown(v, 0, 1);
        ObjectAnimator.ofFloat(imageItem0Arrow, "rotation", 0, 180).setDuration(300).start();
    }

    private View.OnClickListener pop0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int k = -1;
                String[] names = {"销售中", "未上架", "全部商品"};
                switch (v.getId()) {
                    case R.id.pop_index_shop_commodity_item0_btn0:
                        k = 0;
                        break;
                    case R.id.pop_index_shop_commodity_item0_btn1:
                        k = 1;
                        break;
                    case R.id.pop_index_shop_commodity_item0_btn2:
                        k = 2;
                        break;
                }
                // Choosing the active filter only closes the popup. A new filter swaps the
                // selected button, using term as the index of the old button, stores k and reloads
                // from page 1 with isadd false.
                if (k != term) {
                    textItem0Name.setText(names[k]);
                    popItems0[k].setSelected(true);
                    popItems0[term].setSelected(false);
                    term = k;
                    isadd = false;
                    initData();
                }
                popItem0.dismiss();
            } catch (Exception e) {}
        }
    };

    /**
     * 点击item1 popitem
     */
    public void item1(View v) {
        if (popItem1 == null) {
            // The height comes from ToolsSize.getSize applied to 240. It fits six sort buttons
            // instead of the three filter buttons.
            int height = ToolsSize.getSize(240.0F);//高度240

            popItem1 = new PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, height);
            popItem1.setAnimationStyle(R.style.popByTop);
            View popLayout = LayoutInflater.from(context).inflate(R.layout.pop_index_shop_commodity_item1, null);
            popItem1.setContentView(popLayout);
            popItem1.setFocusable(true);
            popItem1.setOutsideTouchable(true);
            popItem1.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));

            View childAt = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn);
            childAt.setSelected(true);
            View childAt0 = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn0);
            View childAt1 = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn1);
            View childAt2 = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn2);
            View childAt3 = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn3);
            View childAt4 = popLayout.findViewById(R.id.pop_index_shop_commodity_item1_btn4);

            // The array order matches order's values: index 0 is the button for default sort,
            // followed by btn0 to btn4 for values 1 to 5.
            popItems1 = new View[]{childAt, childAt0, childAt1, childAt2, childAt3, childAt4};

            childAt.setOnClickListener(pop1Click);
            childAt0.setOnClickListener(pop1Click);
            childAt1.setOnClickListener(pop1Click);
            childAt2.setOnClickListener(pop1Click);
            childAt3.setOnClickListener(pop1Click);
            childAt4.setOnClickListener(pop1Click);

            popItem1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ObjectAnimator.ofFloat(imageItem1Arrow, "rotation", 180, 0).setDuration(300).start();
                }
            });

        }
        popItem1.showAsDropDown(v, 0, 1);
        ObjectAnimator.ofFloat(imageItem1Arrow, "rotation", 0, 180).setDuration(300).start();
    }

    private View.OnClickListener pop1Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int k = -1;
            String[] names = {"默认排序", "最新排序", "销量排序", "佣金排序", "售价排序", "收藏排序"};
            switch (v.getId()) {
                case R.id.pop_index_shop_commodity_item1_btn:
                    k = 0;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn0:
                    k = 1;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn1:
                    k = 2;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn2:
                    k = 3;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn3:
                    k = 4;
                    break;
                case R.id.pop_index_shop_commodity_item1_btn4:
                    k = 5;
                    break;
            }
            // As with the filter, only a changed sort swaps the highlighted button and triggers a
            // fresh page-1 load.
            if (k != order) {
                textItem1Name.setText(names[k]);
                popItems1[k].setSelected(true);
                popItems1[order].setSelected(false);
                order = k;
                isadd = false;
                initData();
            }
            popItem1.dismiss();
        }
    };

    public void item2(View v) {
        ToolsToast.showLongToast("开发中……");
    }

    /**
     * bott0 上架
     */
    public void bott0(View v) {
        // bott0, bott1 and bott2 differ only in the type string sent to the server as "type".
        manageChecked("up");
    }

    /**
     * bott1 下架
     */
    public void bott1(View v) {
        manageChecked("low");
    }

    /**
     * bott2 删除
     */
    public void bott2(View v) {
        manageChecked("del");
    }

    /**
     * 上架， 下架， 删除
     */
    private void manageChecked(String type) {
        // Every id is prefixed with a comma and substring(1) drops the first one. Ids "7" and "9"
        // give ",7,9" and are sent as "7,9". An empty map gives length 0, so no request is made.
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, Integer>> set = map.entrySet();
        for (Iterator<Map.Entry<String, Integer>> it = set.iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            String key = entry.getKey();
            sb.append("," + key);//将id拼接为字符串
        }
        // 没有勾选任何商品时不操作
        if (sb.length() == 0) {
            return;
        }
        changeData(sb.substring(1), type);
    }

    /**
     * 进行上下架、删除操作
     */
    private void changeData(String gid, final String type) {
        // The progress dialog blocks the screen until a response or failure arrives. The finally
        // block and onFailure both dismiss it.
        final ProgressDialog show = ProgressDialog.show(context, "", "商品操作中…");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("gid", gid);
        params.put("type", type);
        loge.e("删除等操作_params:"+params.toString());
        // The gid parameter carries every checked id in one comma-joined string, so a single
        // request acts on the whole selection.
        http.get("https://app.mall.example/index.php/rrg/store/goods_manage", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("删除等操作_t:"+t);
                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {
                        // The toast string is chosen from data.result: 1 picks toast_msg_ok2out, 2
                        // picks toast_msg_ok2put, and any other value picks toast_msg_ok2del.
                        int result = object.getJSONObject("data").getInt("result");
                        ToolsToast.showLongToast(1 == result ? R.string.toast_msg_ok2out : (2 == result ? R.string.toast_msg_ok2put : R.string.toast_msg_ok2del));

                        // After success the selection is emptied, edit mode is left through top0,
                        // and the list is fetched again, so rows that changed state drop out of
                        // the current filter.
                        map.clear();

                        top0(bottom);
                        initData();

                        //重新刷新在售列表

                    }else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context , msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                }finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast(R.string.toast_msg_badeNetwork);
                show.dismiss();
            }
        });
    }

    // 点击 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in edit mode the back key is swallowed; the only way out is the cancel action top0
        // or a successful batch operation.
        if (isEdit && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;//编辑模式下屏蔽返回键
        }
        return super.onKeyDown(keyCode, event);
    }

}
