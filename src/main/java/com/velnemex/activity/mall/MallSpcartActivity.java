/*
 * Shows the shopping cart as shop groups of valid goods plus a separate list of goods that can no
 * longer be bought, and keeps a running selection with its total price. A load request fills both
 * lists and resets the selection; the adapter then reports checkbox, quantity, spec, edit-mode and
 * delete actions back through the listener methods. Quantity and spec edits stay local as pending
 * changes on each goods item until edit mode ends, when they are sent to the server and the
 * server's accepted values overwrite them. Selection state is held in mapCheck, checkNum and
 * checkPrice, and every handler that changes a checked line adjusts all three together before
 * calling showCheck. Index-based handlers depend on mShopIndex and mCommodityIndex being stored
 * before a dialog opens or a delete request runs.
 */
package com.velnemex.activity.mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.adapter.MyadapterMallSpcart;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoList;
import com.velnemex.info.MyinfoMallCommodityCombine;
import com.velnemex.info.MyinfoMallCommoditySort;
import com.velnemex.info.MyinfoMallSpcart;
import com.velnemex.info.MyinfoMallSpcartCombine;
import com.velnemex.info.MyinfoMallSpcartCommodity;
import com.velnemex.info.MyinfoMallSpcartEdit;
import com.velnemex.info.MyinfoMallSpcartLose;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitMallSpcartEdit;
import com.velnemex.submit.SubmitMallSpcartOrder;
import com.velnemex.submit.SubmitMallSpcartOrderCommodity;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MallSpcartActivity extends BaseActivity implements View.OnClickListener,
        MyadapterMallSpcart.OnShopListener {

    private Gson gson = new Gson();

    private Context context;

    /**
     * Valid cart content grouped by shop; the adapter, the selection map and the positional
     * indices below all refer to shops and goods by their position in this list.
     */
    private ArrayList<MyinfoMallSpcart> list = new ArrayList<>();
    /**
     * Goods the server returns as unusable; they are shown separately, are never selectable, and a
     * delete of one of them removes it by its index here.
     */
    private ArrayList<MyinfoMallSpcartLose> list1 = new ArrayList<>();
    /**
     * Invariant kept by the handlers: each inner value is a line total, unit price times (quantity
     * plus pending change), and checkPrice equals the sum of all inner values. A shop key stays in
     * the map only while at least one of its lines is checked, so that an empty map means nothing
     * is selected.
     */
    private HashMap<String, HashMap<String, Double>> mapCheck
            = new HashMap<>();// 勾选的商品HashMap<店铺id,HashMap<购物车id,总价>>

    private MyadapterMallSpcart mAdapter;

    private SwipeRefreshLayout swipe;
    private ListView mListView;
    private View noLayout;
    private View layoutBottom;

    private ViewFlipper viewFlipper;

    private TextView btnEdit;
    private ImageView btnCheck;
    private TextView textPrice;
    private TextView btnSure;

    private TextView btnDel;
    private TextView btnCollect;

    /**
     * Set by the first title tap and cleared after 500 ms or by a second tap.
     */
    private boolean isToTop;
    /**
     * True while the whole cart is in edit mode; refresh is disabled then so that reloading cannot
     * replace goods that still hold unsent changes.
     */
    private boolean isEditAll;
    /**
     * True when every valid goods line is checked; it decides whether delete clears the whole cart
     * and which image the select-all button shows.
     */
    private boolean isCheckAll;
    /**
     * Number of checked goods lines; it is compared with getListNum() to detect the all-checked
     * state.
     */
    private int checkNum;
    /**
     * Sum of the checked line totals, shown in the bottom price view by showCheck().
     */
    private double checkPrice;

    /**
     * Position of the shop and goods item that the current dialog or single-item delete acts on;
     * onActivityResult and commodityDel read them after the asynchronous step returns.
     */
    private int mShopIndex;
    private int mCommodityIndex;

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the pause call below so the analytics library can record the time spent on
        // this screen.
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
        setContentView(R.layout.activity_mall_spcart);

        context = this;

        setStatusColor2();

        initViews();
        // Views must exist before the load, because its callback writes to the swipe layout, the
        // adapter and the bottom bar.
        initData();
    }

    private void initData() {
        // 获取购物车列表
        swipe.setRefreshing(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // The dialog and the refresh indicator are both closed in finally or in onFailure, so they
        // end whether parsing succeeds or throws.
        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.post("http://app.mallserver.example/index.php/rrg/mall/cart_new", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("购物车:" + t);

                try {
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        JsonObject data = info.getData();

                        Type type = new TypeToken<ArrayList<MyinfoMallSpcart>>() {
                        }.getType();
                        ArrayList<MyinfoMallSpcart> dataList = gson.fromJson(data.getAsJsonArray("list"), type);

                        Type type1 = new TypeToken<ArrayList<MyinfoMallSpcartLose>>() {
                        }.getType();
                        // The unusable goods list is replaced outright, while the valid list is
                        // cleared and refilled so the adapter keeps holding the same list object.
                        list1 = gson.fromJson(data.getAsJsonArray("unuse"), type1);

                        list.clear();
                        list.addAll(dataList);
                        // A reload drops every selection and zeroes the totals, because the
                        // checked cart ids may no longer exist in the new data.
                        mapCheck.clear();
                        checkNum = 0;
                        checkPrice = 0;
                        isCheckAll = false;
                        btnCheck.setImageResource(R.drawable.icon_shopping_check_off);
                        showCheck();

                        // The empty layout shows only when both lists are empty; spcartNull also
                        // checks the unusable list itself.
                        if (list.isEmpty() && list1.isEmpty()) {
                            spcartNull();
                        } else {
                            btnEdit.setVisibility(View.VISIBLE);
                            layoutBottom.setVisibility(View.VISIBLE);
                            noLayout.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataChanged(list, list1);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("异常");
                } finally {
                    show.dismiss();
                    swipe.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                show.dismiss();
                swipe.setRefreshing(false);
            }
        });
    }

    private void initViews() {

        findViewById(R.id.mall_spcart_title).setOnClickListener(this);
        btnEdit = (TextView) findViewById(R.id.mall_spcart_edit);
        btnEdit.setOnClickListener(this);

        noLayout = findViewById(R.id.mall_spcart_nolayout);

        swipe = (SwipeRefreshLayout) findViewById(R.id.mall_spcart_swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Skipped in edit mode because initData clears and refills the list, which would
                // discard pending quantity and spec changes.
                if (!isEditAll) {
                    initData();
                }
            }
        });

        mListView = (ListView) findViewById(R.id.mall_spcart_listview);
        mAdapter = new MyadapterMallSpcart(context);
        mAdapter.setOnShopListener(this);
        mListView.setAdapter(mAdapter);

        layoutBottom = findViewById(R.id.mall_spcart_bottom);

        btnCheck = (ImageView) findViewById(R.id.mall_spcart_check);
        btnCheck.setOnClickListener(this);

        viewFlipper = (ViewFlipper) findViewById(R.id.mall_spcart_flipper);
        textPrice = (TextView) findViewById(R.id.mall_spcart_price);

        btnSure = (TextView) findViewById(R.id.mall_spcart_sure);
        btnSure.setOnClickListener(this);

        btnCollect = (TextView) findViewById(R.id.mall_spcart_collect);
        btnCollect.setOnClickListener(this);

        btnDel = (TextView) findViewById(R.id.mall_spcart_del);
        btnDel.setOnClickListener(this);
    }

    // 500毫秒内两次点击标题回到顶部
    private void toTop() {
        // A second tap while the flag is still set scrolls to the first row; otherwise the flag is
        // set and a delayed task clears it after 500 ms, so two taps 300 ms apart scroll and two
        // taps 700 ms apart do not.
        if (isToTop) {
            mListView.setSelection(0);
            isToTop = false;
        } else {
            isToTop = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isToTop = false;
                }
            }, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 33:// 修改数量返回
                // Result 55 from the quantity dialog carries the chosen total quantity; the item
                // is found through the indices stored by onCommodityChange.
                if (resultCode == 55) {
                    MyinfoMallSpcart spcart = list.get(mShopIndex);
                    String shopId = spcart.getStore_id();
                    ArrayList<MyinfoMallSpcartCommodity> goods = spcart.getGood();
                    MyinfoMallSpcartCommodity good = goods.get(mCommodityIndex);

                    int num = data.getIntExtra("numChoice", 1);
                    int num1 = good.getQuantity();
                    int num2 = good.getChangeNum();

                    // The pending change is stored relative to the server quantity, so picking 5
                    // for an item with quantity 2 stores a change of 3 whatever the earlier change
                    // was.
                    good.setChangeNum(num - num1);
                    mAdapter.notifyDataChanged(list);

                    if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(good.getCart_id())) {
                        HashMap<String, Double> map = mapCheck.get(shopId);
                        String spcartId = good.getCart_id();

                        Double cost = map.get(spcartId);
                        // The checked total moves by the difference from the previous effective
                        // quantity: quantity 2, earlier change 1 (effective 3), chosen 5 at price
                        // 10 gives (5 - 2 - 1) * 10 = 20 added to both the line entry and
                        // checkPrice.
                        double difference = (num - num1 - num2) * good.getPrice();

                        map.put(spcartId, cost + difference);
                        checkPrice = checkPrice + difference;
                        showCheck();
                    }
                }
                // Result 23 from the order screen reloads the cart, because ordered goods have
                // left it.
                break;
            case 56:// 下单返回
                if (resultCode == 23) {
                    initData();
                }
                break;
            case 86:    // 修改规格返回

                if (resultCode == 55) {
                    // Result 55 from the spec dialog carries the chosen combination id, its text
                    // and its price; the pair is kept as a pending change until an edit is
                    // submitted.
                    String combineId = data.getStringExtra("combineId");
                    String combineStr = data.getStringExtra("combineStr");
                    double price = data.getDoubleExtra("price", 0);

                    Log.e("", combineId + "__返回__" + combineStr + "___" + price);

                    MyinfoMallSpcart spcart = list.get(mShopIndex);
                    String shopId = spcart.getStore_id();
                    ArrayList<MyinfoMallSpcartCommodity> goods = spcart.getGood();
                    MyinfoMallSpcartCommodity good = goods.get(mCommodityIndex);

                    good.setChangeComobineId(combineId);
                    good.setChangeComobineStr(combineStr);

                    // A price of 0 is the default when the extra is missing, so in that case the
                    // stored price and the checked totals stay as they are.
                    if (0 != price) {
                        double cost = good.getPrice();

                        // 已经被勾选
                        if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(good.getCart_id())) {
                            if (price != cost) {// 价格不同更新总价
                                HashMap<String, Double> map = mapCheck.get(shopId);
                                String spcartId = good.getCart_id();
                                // Effective quantity includes the pending change: quantity 2 and
                                // change 1 at old price 10 moving to 12 set the line entry to 36
                                // and add (12 - 10) * 3 = 6 to checkPrice.
                                int numAll = good.getQuantity() + good.getChangeNum();

                                map.put(spcartId, numAll * price);
                                checkPrice = checkPrice + (price - cost) * numAll;
                                showCheck();
                            }
                        }

                        // The new price is written after the total update because the difference
                        // above needs the old price in cost.
                        good.setPrice(price);
                    }

                    mAdapter.notifyDataChanged(list);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_spcart_title:
                toTop();
                break;
            case R.id.mall_spcart_edit:
                editAll();
                break;

            case R.id.mall_spcart_check:
                checkAll();
                break;
            case R.id.mall_spcart_sure:
                btnBuy();
                break;

            case R.id.mall_spcart_collect:
                collectAll();
                break;
            case R.id.mall_spcart_del:
                delAll();
                break;

            default:
                break;
        }
    }

    /**
     * 多选收藏
     */
    private void collectAll() {
        ToolsToast.showToast("开发中…");
    }

    /**
     * 下单，需先勾选商品
     */
    private void btnBuy() {
        // An empty map means no line is checked, because handlers remove a shop's key once its
        // last checked line is removed.
        if (mapCheck.isEmpty()) {
            ToolsToast.showLongToast("请先选择商品");
        } else {
            // Builds one order entry per shop that has checked lines, each holding only the cart
            // ids; prices are not sent from here.
            Iterator<Map.Entry<String, HashMap<String, Double>>> iterator = mapCheck.entrySet().iterator();
            ArrayList<SubmitMallSpcartOrder> listOrder = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Double>> shops = iterator.next();
                String shopId = shops.getKey();
                SubmitMallSpcartOrder orders = new SubmitMallSpcartOrder();
                orders.setStore_id(shopId);
                Iterator<String> iteratorGoods = shops.getValue().keySet().iterator();
                ArrayList<SubmitMallSpcartOrderCommodity> listCommodity = new ArrayList<>();
                while (iteratorGoods.hasNext()) {
                    String goodsId = iteratorGoods.next();
                    SubmitMallSpcartOrderCommodity commoditys = new SubmitMallSpcartOrderCommodity();
                    commoditys.setCart_id(goodsId);
                    listCommodity.add(commoditys);
                }
                orders.setGoods(listCommodity);
                listOrder.add(orders);
            }
            String json = gson.toJson(listOrder);
            if (TextUtils.isEmpty(json)) {
                ToolsToast.showLongToast("很抱歉!出错啦");
            } else {
                Intent intent = new Intent(context, OrderGeneratedActivity.class);
                intent.putExtra("orderModle", 0);// 0 购物车  1 商品
                intent.putExtra("goodsId", json);
                // Started for a result so that result code 23 triggers a reload in
                // onActivityResult.
                startActivityForResult(intent, 56);
            }
        }
    }

    /**
     * 删除
     */
    private void delAll() {
        // With everything checked the special id "0" is sent, which commodityDelQuery and
        // commodityDel treat as clearing the whole cart.
        if (isCheckAll) {
            commodityDelQuery("0");
        } else {
            // Joins the checked cart ids with commas and then drops the final comma, so ids a and
            // b become "a,b," and then "a,b".
            String str = "";
            Iterator<HashMap<String, Double>> iterator = mapCheck.values().iterator();
            while (iterator.hasNext()) {
                HashMap<String, Double> map = iterator.next();
                Iterator<String> iterator2 = map.keySet().iterator();
                while (iterator2.hasNext()) {
                    str += iterator2.next() + ",";
                }
            }
            if (TextUtils.isEmpty(str)) {
                ToolsToast.showLongToast("至少选择一项商品");
            } else {
                str = str.substring(0, str.length() - 1);
                // With one id the single-item branch of commodityDel removes by mShopIndex and
                // mCommodityIndex, so those are pointed at this id first; with several ids the
                // comma branch matches by id instead.
                if (!str.contains(",")) {
                    locateCommodity(str);
                }
                commodityDelQuery(str);
            }
        }
    }

    // 根据购物车id定位店铺和商品位置
    private void locateCommodity(String spcartId) {
        // Stops at the first match; if the id is not found the indices keep their earlier values.
        for (int i = 0; i < list.size(); i++) {
            ArrayList<MyinfoMallSpcartCommodity> goods = list.get(i).getGood();
            for (int j = 0; j < goods.size(); j++) {
                if (spcartId.equals(goods.get(j).getCart_id())) {
                    mShopIndex = i;
                    mCommodityIndex = j;
                    return;
                }
            }
        }
    }

    // 编辑
    private void editAll() {
        // Reads the flag before toggling it, so the swipe layout is disabled when edit mode starts
        // and enabled again when it ends.
        swipe.setEnabled(isEditAll);
        isEditAll = !isEditAll;

        if (isEditAll) {
            // 所有店铺编辑状态打开
            for (MyinfoMallSpcart spcart : list) {
                // Mode 2 is the edit mode the adapter shows for each shop; leaving edit mode sets
                // 0.
                spcart.setMode(2);
            }

            btnEdit.setText("完成");
            viewFlipper.setInAnimation(this, R.anim.in_from_right);
            viewFlipper.setOutAnimation(this, R.anim.out_to_left);
            viewFlipper.showNext();
        } else {
            // Collects every goods line with a pending quantity or spec change across all shops
            // and submits them in one request with index -1.
            ArrayList<SubmitMallSpcartEdit> edits = new ArrayList<>();

            for (MyinfoMallSpcart info : list) {
                info.setMode(0);

                ArrayList<MyinfoMallSpcartCommodity> goods = info.getGood();
                for (MyinfoMallSpcartCommodity good : goods) {
                    String changeComobineId = good.getChangeComobineId();
                    int changeNum = good.getChangeNum();

                    if (changeNum == 0
                            && TextUtils.isEmpty(changeComobineId)) {// 未改变规格和数量
                        continue;
                    }

                    SubmitMallSpcartEdit edit = new SubmitMallSpcartEdit();

                    edit.setCart_id(good.getCart_id());

                    // Without a pending spec change the current sku id is sent, so a quantity-only
                    // edit keeps the existing combination.
                    if (TextUtils.isEmpty(changeComobineId)) {
                        edit.setSku_id(good.getSku_id());
                    } else {
                        edit.setSku_id(changeComobineId);
                    }

                    // Sends the absolute quantity, server quantity plus pending change: quantity 2
                    // with change -1 sends 1.
                    edit.setQuantity(good.getQuantity() + changeNum);

                    edits.add(edit);
                }
            }

            // If nothing changed no request is made, and the flipper still switches back.
            if (!edits.isEmpty()) {
                String editJson = gson.toJson(edits);
                commodityEdit(-1, editJson);
            }

            btnEdit.setText("编辑");
            viewFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
            viewFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
            viewFlipper.showPrevious();
        }

        mAdapter.notifyDataChanged(list);
    }

    // 全选
    private void checkAll() {
        // Both totals are rebuilt from scratch in either branch, so earlier partial selections
        // cannot be counted twice.
        checkNum = 0;
        checkPrice = 0;

        if (isCheckAll) {
            mapCheck.clear();
            isCheckAll = false;
            btnCheck.setImageResource(R.drawable.icon_shopping_check_off);
        } else {
            for (MyinfoMallSpcart info : list) {
                String shopId = info.getStore_id();
                HashMap<String, Double> value = new HashMap<>();

                ArrayList<MyinfoMallSpcartCommodity> listGoods = info.getGood();
                for (MyinfoMallSpcartCommodity goods : listGoods) {

                    String spcartId = goods.getCart_id();
                    // Line total uses the effective quantity: price 10, quantity 2, pending change
                    // 1 gives 30.
                    double price = goods.getPrice() * (goods.getQuantity() + goods.getChangeNum());

                    value.put(spcartId, price);
                    checkNum++;
                    checkPrice = checkPrice + price;
                }

                mapCheck.put(shopId, value);
            }

            isCheckAll = true;
            btnCheck.setImageResource(R.drawable.icon_shopping_check_no);
        }

        showCheck();

    }

    /**
     * Counts valid goods lines across all shops; when checkNum reaches this count every line is
     * checked.
     */
    private int getListNum() {
        int num = 0;

        for (MyinfoMallSpcart info : list) {
            num = num + info.getGood().size();
        }

        return num;
    }

    // 勾选动作后刷新显示
    private void showCheck() {
        // The adapter gets the map itself, so checkbox state on screen follows whatever this
        // activity has put in it.
        mAdapter.notifyCheck(mapCheck);
        Tools.setPrice(textPrice, checkPrice);
        btnSure.setText("下单");
    }

    // ****************************************************************************************//

    // 商品单选
    @Override
    public void onCommodityCheck(int shopIndex, String shopId,
                                 int commodityIndex, String spcartId, boolean isCheck, double price) {
        // The shop's inner map is created on first use, so a goods check in a new shop registers
        // that shop.
        HashMap<String, Double> map = mapCheck.get(shopId);
        if (map == null) {
            map = new HashMap<>();
            mapCheck.put(shopId, map);
        }

        // The price argument is the line total supplied by the adapter and is added or subtracted
        // as given.
        int goodsSize = list.get(shopIndex).getGood().size();

        if (isCheck) {
            map.put(spcartId, price);
            checkNum++;
            checkPrice = checkPrice + price;
            // Select-all turns on only when this shop is now complete and the global count matches
            // the total line count.
            if (map.size() == goodsSize && checkNum == getListNum()) {
                isCheckAll = true;
                btnCheck.setImageResource(R.drawable.icon_shopping_check_no);
            }
        } else {
            checkNum--;
            checkPrice = checkPrice - price;
            // The size is read before removal, so a full shop means the list was fully checked
            // until this line was cleared.
            if (map.size() == goodsSize && isCheckAll) {
                isCheckAll = false;
                btnCheck.setImageResource(R.drawable.icon_shopping_check_off);
            }
            // When this is the last checked line of the shop the whole shop key is dropped,
            // keeping the empty-map-means-nothing-selected rule.
            if (map.size() == 1) {
                mapCheck.remove(shopId);
            } else {
                map.remove(spcartId);
            }
        }

        showCheck();
    }

    // 店铺单选
    @Override
    public void onShopCheck(int shopIndex, String shopId, boolean isCheck) {
        // Shop-level toggle: checking adds every line of the shop, unchecking removes the shop key
        // and subtracts the recomputed total of each of its lines.
        ArrayList<MyinfoMallSpcartCommodity> good = list.get(shopIndex)
                .getGood();
        if (isCheck) {
            // Lines already in the map are skipped so that their totals and the count are not
            // added twice.
            if (mapCheck.containsKey(shopId)) {
                HashMap<String, Double> map = mapCheck.get(shopId);
                for (MyinfoMallSpcartCommodity info : good) {
                    String spcartId = info.getCart_id();
                    if (!map.containsKey(spcartId)) {

                        double pri = info.getPrice()
                                * (info.getQuantity() + info.getChangeNum());

                        map.put(spcartId, pri);
                        checkNum++;
                        checkPrice = checkPrice + pri;
                    }
                }
            } else {
                HashMap<String, Double> value = new HashMap<String, Double>();
                for (MyinfoMallSpcartCommodity info : good) {

                    double pri = info.getPrice()
                            * (info.getQuantity() + info.getChangeNum());

                    value.put(info.getCart_id(), pri);
                    checkNum++;
                    checkPrice = checkPrice + pri;
                }
                mapCheck.put(shopId, value);
            }
            // Uses only the global count: when it equals the total line count the select-all state
            // is turned on.
            if (checkNum == getListNum()) {
                isCheckAll = true;
                btnCheck.setImageResource(R.drawable.icon_shopping_check_no);
            }
        } else {
            // Each line's total is recomputed from price and effective quantity rather than read
            // from the removed map, so the subtraction matches the values checkAll and shop checks
            // stored.
            mapCheck.remove(shopId);

            for (MyinfoMallSpcartCommodity info : good) {

                double pri = info.getPrice()
                        * (info.getQuantity() + info.getChangeNum());

                checkNum--;
                checkPrice = checkPrice - pri;
            }
            if (isCheckAll) {
                isCheckAll = false;
                btnCheck.setImageResource(R.drawable.icon_shopping_check_off);
            }
        }

        showCheck();
    }

    /**
     * 店铺编辑状态切换，切回普通状态时提交修改
     */
    @Override
    public void onShopChange(int shopIndex, int changeMode) {
        // Mode change for one shop is shown right away; only a change to mode 0 sends that shop's
        // pending edits.
        MyinfoMallSpcart info = list.get(shopIndex);
        info.setMode(changeMode);
        mAdapter.notifyDataChanged(list);

        if (changeMode == 0) {
            ArrayList<MyinfoMallSpcartCommodity> goods = info.getGood();
            ArrayList<SubmitMallSpcartEdit> edits = new ArrayList<>();
            for (MyinfoMallSpcartCommodity good : goods) {
                String changeComobineId = good.getChangeComobineId();
                int changeNum = good.getChangeNum();
                if (changeNum == 0
                        && TextUtils.isEmpty(changeComobineId)) {// 未改变规格和数量
                    continue;
                }
                SubmitMallSpcartEdit edit = new SubmitMallSpcartEdit();

                edit.setCart_id(good.getCart_id());
                if (TextUtils.isEmpty(changeComobineId)) {
                    edit.setSku_id(good.getSku_id());
                } else {
                    edit.setSku_id(changeComobineId);
                }
                edit.setQuantity(good.getQuantity() + changeNum);

                edits.add(edit);

            }

            if (!edits.isEmpty()) {
                String editJson = gson.toJson(edits);
                // Passing the shop position makes the response be applied to this shop only.
                commodityEdit(shopIndex, editJson);
            }

        }
    }

    /**
     * 购物车编辑提交
     *
     * @param index    店铺位置，-1 为全部店铺
     * @param editJson
     */
    private void commodityEdit(final int index, String editJson) {
        // index -1 makes the response be matched against every shop; any other value is a position
        // in the valid list.
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("cart_list", editJson);
        loge.e("编辑提交:" + editJson);

        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.get("http://app.mallserver.example/index.php/rrg/mall/save_cart_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("商品修改:" + t);

                try {
                    Gson gson = new Gson();
                    MyinfoList info = gson.fromJson(t, MyinfoList.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        Type type = new TypeToken<ArrayList<MyinfoMallSpcartEdit>>() {
                        }.getType();
                        ArrayList<MyinfoMallSpcartEdit> listEdit = gson.fromJson(
                                info.getData(), type);

                        // The server returns one entry per submitted cart line with the values it
                        // accepted, which may differ from what was sent.
                        for (MyinfoMallSpcartEdit edit : listEdit) {

                            // Code 401010 on an entry means the quantity was capped to the most
                            // that can be bought; the entry's values are still applied.
                            if (401010 == edit.getCode()) {
                                ToolsToast.showToast("您编辑的部分商品数量超过可购买数量,\n已自动为你更改为最大可购买数");
                            }

                            String spcartId0 = edit.getCart_id();
                            int num0 = edit.getQuantity();
                            String combineStr0 = edit.getSpec();
                            String combineId0 = edit.getSku_id();
                            double price0 = edit.getPrice();
                            if (index == -1) {
                                for (MyinfoMallSpcart spcart : list) {
                                    editValues(spcartId0, num0, combineStr0, combineId0, price0, spcart);
                                }
                            } else {
                                MyinfoMallSpcart spcart = list.get(index);
                                editValues(spcartId0, num0, combineStr0, combineId0, price0, spcart);
                            }

                        }
                        // The price view is refreshed after every entry has adjusted checkPrice,
                        // and the list is redrawn with the accepted values.
                        showCheck();
                        mAdapter.notifyDataChanged(list);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }

            }

            // Applies one server entry to the matching cart line in one shop; zero or empty fields
            // in the entry leave the current value unchanged.
            private void editValues(String spcartId0, int num0,
                                    String combineStr0, String combineId0, double price0,
                                    MyinfoMallSpcart spcart) {
                ArrayList<MyinfoMallSpcartCommodity> goods = spcart.getGood();
                for (MyinfoMallSpcartCommodity good : goods) {
                    String spcartId1 = good.getCart_id();

                    if (spcartId1.equals(spcartId0)) {
                        if (num0 != 0) {
                            good.setQuantity(num0);
                        }
                        if (!TextUtils.isEmpty(combineStr0)) {
                            good.setSpec(combineStr0);
                        }
                        if (!TextUtils.isEmpty(combineId0)) {
                            good.setSku_id(combineId0);
                        }
                        if (0 != price0) {
                            good.setPrice(price0);
                        }
                        // 已经被勾选: the total follows the quantity the server kept
                        HashMap<String, Double> map = mapCheck.get(spcart.getStore_id());
                        if (map != null && map.containsKey(spcartId1)) {
                            // The pending change is about to be cleared, so the line total is
                            // plain quantity times price: an entry of 30 (quantity 2 plus change 1
                            // at 10) with the server keeping 3 leaves checkPrice unchanged, while
                            // a cap to 2 gives 20 and subtracts 10.
                            double cost = good.getQuantity() * good.getPrice();
                            checkPrice = checkPrice + cost - map.get(spcartId1);
                            map.put(spcartId1, cost);
                        }

                        // Clearing the pending fields makes the server values the new base, so a
                        // later edit only sends lines changed again.
                        good.setChangeNum(0);
                        good.setChangeComobineId("");
                        good.setChangeComobineStr("");
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,修改失败");
                show.dismiss();
            }
        });

    }

    // ****************************************************************************************//

    /**
     * 单个商品点击-+号
     */
    @Override
    public void onCommodityChange(int shopIndex, int commodityIndex, String spcartId,
                                  int changeMode) {
        // Stored first because the delete and the quantity dialog both finish asynchronously and
        // then read these indices.
        mShopIndex = shopIndex;
        mCommodityIndex = commodityIndex;
        // Mode 2 is delete, -1 and 1 step the pending quantity by one, and 0 opens the quantity
        // dialog.
        if (2 == changeMode) {
            commodityDelQuery(spcartId);
        } else {
            MyinfoMallSpcart info = list.get(shopIndex);
            String shopId = info.getStore_id();
            ArrayList<MyinfoMallSpcartCommodity> listGoods = info.getGood();
            MyinfoMallSpcartCommodity goods = listGoods.get(commodityIndex);

            int changeNum = goods.getChangeNum();
            double price = goods.getPrice();

            switch (changeMode) {
                case -1:// -数量
                    // A step of one changes a checked line by exactly one unit price: a line at 30
                    // with price 10 becomes 20, and checkPrice drops by 10.
                    goods.setChangeNum(changeNum - 1);

                    // 已经被勾选
                    if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(spcartId)) {
                        HashMap<String, Double> map = mapCheck.get(shopId);
                        Double cost = map.get(spcartId);
                        map.put(spcartId, cost - price);
                        checkPrice = checkPrice - price;
                        showCheck();
                    }
                    break;
                case 0:// 手动改变数量
                    // The dialog starts from the effective quantity, and its result under request
                    // 33 is handled in onActivityResult.
                    Intent intent = new Intent(context, NumberChangeDialog.class);
                    intent.putExtra("numChoice",
                            goods.getQuantity() + changeNum);
                    startActivityForResult(intent, 33);
                    overridePendingTransition(0, 0);
                    break;
                case 1:// +数量
                    goods.setChangeNum(changeNum + 1);

                    // 已经被勾选
                    if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(spcartId)) {
                        HashMap<String, Double> map = mapCheck.get(shopId);
                        Double cost = map.get(spcartId);
                        map.put(spcartId, cost + price);
                        checkPrice = checkPrice + price;
                        showCheck();
                    }
                    break;
                default:
                    break;
            }

            // 更新列表
            mAdapter.notifyDataChanged(list);
        }
    }

    /**
     * 购物车商品删除确认
     *
     * @param spcartId "0" 为清空购物车，多个id以逗号分隔
     */
    private void commodityDelQuery(final String spcartId) {
        // The prompt follows the id form: "0" clears the cart, a comma marks several ids, anything
        // else is one item.
        String str = "是否删除该商品？";
        if ("0".equals(spcartId)) {
            str = "是否清空购物车里所有商品？";
        } else if (spcartId.contains(",")) {
            str = "是否删除选中的商品？";
        }

        ToolsDialog.showSureDialogCancelableTrue(context, str,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 服务器删除
                        commodityDel(spcartId, -1);
                    }
                });
    }

    /**
     * mode -1 means valid goods identified by spcartId; any other value is a position in the
     * unusable list to remove on success.
     */
    private void commodityDel(final String spcartId, final int mode) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("cart_id", spcartId);

        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.get("http://app.mallserver.example/index.php/rrg/mall/cart_del_good", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("商品删除:" + t);

                try {
                    Gson gson = new Gson();
                    MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                    int code = info.getCode();
                    String msg = info.getMsg();

                    if (code == 0) {
                        // The unusable list is changed only after the server confirms the delete.
                        if (-1 != mode) {// 失效商品
                            list1.remove(mode);
                            mAdapter.notifyLoseChanged(list1);
                        } else { // 有效商品
                            String shopId;

                            // Clearing everything also resets the selection, then spcartNull shows
                            // the empty layout if no unusable goods remain.
                            if ("0".equals(spcartId)) {
                                list.clear();
                                mapCheck.clear();
                                checkNum = 0;
                                checkPrice = 0;
                                showCheck();
                                spcartNull();
                            }

                            // 多选删除
                            else if (spcartId.contains(",")) {
                                // Walks shops from the end so that removing a shop does not shift
                                // the positions still to be visited.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    MyinfoMallSpcart spcart = list.get(i);
                                    shopId = spcart.getStore_id();
                                    ArrayList<MyinfoMallSpcartCommodity> listGoods = spcart.getGood();

                                    // 如果是多选的，这里会将多选勾选的商品删除
                                    if (mapCheck.containsKey(shopId)) {

                                        HashMap<String, Double> map = mapCheck.get(shopId);

                                        int listGoodsSize = listGoods.size();

                                        // 全部选中的店铺直接全部删除
                                        if (map.size() == listGoodsSize) {
                                            // A shop whose checked map is as large as its goods
                                            // list had every line selected and is removed as a
                                            // whole.
                                            list.remove(i);
                                        } else {
                                            // 店铺里面的商品删除
                                            for (int j = listGoodsSize - 1; j >= 0; j--) {
                                                // Goods are removed from the end for the same reason
                                                // as the shops, and only those whose cart id is
                                                // checked.
                                                MyinfoMallSpcartCommodity goods = listGoods
                                                        .get(j);
                                                String spcartId1 = goods.getCart_id();
                                                if (map.containsKey(spcartId1)) {
                                                    listGoods.remove(j);
                                                }
                                            }
                                        }

                                    }

                                }
                                // Every checked line was just deleted, so the selection and totals
                                // restart from zero.
                                mapCheck.clear();
                                checkNum = 0;
                                checkPrice = 0;
                                showCheck();
                            }

                            // 普通操作删除
                            else {
                                // Uses the indices set by onCommodityChange or locateCommodity to
                                // find the deleted line.
                                MyinfoMallSpcart spcart = list.get(mShopIndex);
                                ArrayList<MyinfoMallSpcartCommodity> listGoods = spcart.getGood();
                                shopId = spcart.getStore_id();
                                // 如果有被勾选，同步删除勾选商品
                                if (mapCheck.containsKey(shopId) && mapCheck.get(shopId).containsKey(spcartId)) {
                                    // A checked line takes its stored total out of checkPrice and
                                    // its count out of checkNum before it leaves the list.
                                    checkNum--;
                                    HashMap<String, Double> map = mapCheck.get(shopId);
                                    checkPrice = checkPrice - map.get(spcartId);
                                    if (listGoods.size() == 1) {// 只剩一个商品时该项也删除
                                        mapCheck.remove(shopId);
                                    } else {
                                        map.remove(spcartId);
                                    }
                                    showCheck();
                                }
                                // 只有一个商品时该店铺项也删除
                                if (listGoods.size() == 1) {
                                    // A shop with one line left is removed entirely rather than
                                    // kept as an empty group.
                                    list.remove(mShopIndex);
                                } else {
                                    listGoods.remove(mCommodityIndex);
                                }
                                // 无商品时
                                if (list.isEmpty()) {
                                    spcartNull();
                                }
                            }
                            // 通知刷新
                            mAdapter.notifyDataChanged(list);
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请检查后重试");
                show.dismiss();
            }
        });
    }

    private void spcartNull() {
        // The empty layout appears only when unusable goods are also gone; resetting the edit flag
        // and the swipe lets a later load refresh again.
        if (list1.isEmpty()) {
            layoutBottom.setVisibility(View.GONE);
            noLayout.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);

            isEditAll = false;
            swipe.setEnabled(true);
        }
    }

    // 规格改变
    @Override
    public void onComobineChange(int shopIndex, int commodityIndex,
                                 String commodityId, String combineId) {
        // Stored so that the spec result under request 86 updates this item.
        mShopIndex = shopIndex;
        mCommodityIndex = commodityIndex;
        editCombine(commodityId, combineId);
    }

    /**
     * Fetches the goods' spec groups and combinations, then opens the spec dialog with the current
     * combination preselected; nothing changes locally until its result arrives.
     */
    private void editCombine(String commodityId, final String combineId) {
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("good_id", commodityId);

        final ProgressDialog show = ProgressDialog.show(context, "", "玩命加载中…");

        http.get("http://app.mallserver.example/index.php/rrg/mall/cart_get_sku", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("获取规格:" + t);
                try {
                    Myinfo info = gson.fromJson(t, Myinfo.class);
                    int code = info.getCode();
                    String msg = info.getMsg();
                    if (code == 0) {
                        MyinfoMallSpcartCombine data = gson.fromJson(
                                info.getData(), MyinfoMallSpcartCombine.class);

                        Type typeSort = new TypeToken<ArrayList<MyinfoMallCommoditySort>>() {
                        }.getType();
                        // The nested spec and combination arrays are parsed separately from the
                        // outer data object.
                        ArrayList<MyinfoMallCommoditySort> listSort = gson.fromJson(
                                data.getSpec_text(), typeSort);

                        Type typeCombine = new TypeToken<ArrayList<MyinfoMallCommodityCombine>>() {
                        }.getType();
                        ArrayList<MyinfoMallCommodityCombine> listCombine = gson.fromJson(
                                data.getSku(), typeCombine);

                        Intent intent = new Intent(context, MallCommodityBuyDialog.class);
                        intent.putExtra("combineId", combineId);
                        intent.putParcelableArrayListExtra("sort", listSort);
                        intent.putParcelableArrayListExtra("combine", listCombine);
                        intent.putExtra("thumbnail", data.getTbimage());
                        intent.putExtra("inventory", data.getGood_num());
                        // The result comes back under request 86 and is applied in
                        // onActivityResult.
                        startActivityForResult(intent, 86);
                        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loge.er(e);
                    ToolsToast.showLongToast("JSON解析异常");
                } finally {
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToolsToast.showLongToast("网络异常,请重试");
                show.dismiss();
            }
        });
    }

    // 失效商品删除
    @Override
    public void onLoseDel(final int loseIndex, final String loseId) {
        ToolsDialog.showSureDialogCancelableTrue(context, "是否删除该商品",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list position is passed as the mode, which sends commodityDel to the
                        // unusable-goods branch.
                        commodityDel(loseId, loseIndex);
                    }
                });
    }

}
