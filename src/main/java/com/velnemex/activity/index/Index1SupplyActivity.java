/*
 * Shows a paged grid of goods loaded from the distributor goods endpoint, lets the user narrow it
 * by a sort popup, two fixed filter tabs, a search keyword and a category, and submits the checked
 * goods in one request. Every filter handler updates the shared fields itemIndex, itemSort,
 * searchStr, classifyId and classifyMode and then calls initData, which rebuilds the query from
 * those fields. The page and isadd fields are shared between the grid's scroll listener, which
 * requests the next page, and the request callbacks, which append or replace the list and roll
 * page back on failure. Checked goods are tracked separately in listCheck through the adapter's
 * check callback and sent by btnSure.
 */
package com.velnemex.activity.index;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.activity.BaseActivity;
import com.velnemex.activity.mall.MallClassifyActivity;
import com.velnemex.adapter.MyadapterIndexSupply;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.index.view.ToolsRecharge;
import com.velnemex.info.MyinfoIndexSupply;
import com.velnemex.info.MyinfoList;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MoreLoading;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class Index1SupplyActivity extends BaseActivity {

    private Context context;

    private static final int arrowImage0 = R.drawable.icon_arrow_down_gray;
    private static final int arrowImage1 = R.drawable.icon_arrow_down_titlebg;
    private MyadapterIndexSupply mAdapter;
    /**
     * Current grid contents: replaced by a fresh load, appended to by a next-page load, and read
     * by position when a grid cell is tapped.
     */
    private ArrayList<MyinfoIndexSupply> list;
    /**
     * Ids of goods currently checked in the adapter; btnSure sends them joined by commas and
     * clears them after a successful submit.
     */
    private ArrayList<String> listCheck;

    private View searchAll;
    private View classifyView;
    private TextView classifyName;

    private View item0;
    private ImageView item0Arrow;
    private View item1;
    private View item2;
    /**
     * Value sent as the "params" query field, omitted when 0; 2 and 5 are set by the item1 and
     * item2 tabs, 0 and 1 by popup buttons 0 and 1, and 3 or 4 by popup buttons 2 to 5 together
     * with itemSort.
     */
    private int itemIndex;
    /**
     * Value sent as "sort", omitted when 0; only popup buttons 2 to 5 set it to 1 or 2.
     */
    private int itemSort;
    /**
     * True while a next-page request is pending; the callbacks use it to append instead of
     * replace, to skip the progress dialog and to undo the page increment on failure.
     */
    private boolean isadd;

    private View none;

    private GridView mGridview;

    private MoreLoading addMore;

    private TextView textSearchName;
    private TextView textCheckNum;

    // 要搜索的商品名称
    private String searchStr;
    private String classifyId;
    /**
     * Selects the query field for classifyId: 4 sends small_cate, any other value sends big_cate.
     */
    private int classifyMode;

    /**
     * 1-based page number; each fresh load resets it to 1 and the scroll listener advances it.
     */
    private int page = 1;

    private PopupWindow popItem0;
    /**
     * Filled the first time the popup is built in item0, one view per entry of popItems0Ids at the
     * same position.
     */
    private View[] popItems0 = new View[6];
    /**
     * pop0Click finds the tapped button with Arrays.binarySearch on this array, so these ids must
     * be in ascending order for the returned index to match the button's position.
     */
    private int[] popItems0Ids = new int[]{
        R.id.pop_index_supply_item0_btn0,
        R.id.pop_index_supply_item0_btn1,
        R.id.pop_index_supply_item0_btn2,
        R.id.pop_index_supply_item0_btn3,
        R.id.pop_index_supply_item0_btn4,
        R.id.pop_index_supply_item0_btn5
    };


    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_index1_supply);
        setStatusColor2();

        context = this;

        initView();
        initData();
    }

    /**
     * Central loader: builds the query from the current filter fields and, on success, either
     * replaces the list (fresh load) or appends to it (next page, when isadd is set).
     */
    private void initData() {

        // A dialog is created on every call but shown and dismissed only for fresh loads, so
        // paging does not block the grid.
        final ProgressDialog show = new ProgressDialog(context);
        show.setMessage("玩命加载中…");
        show.setCanceledOnTouchOutside(true);

        // A fresh load restarts from page 1 so the replaced list lines up with the scroll
        // listener's page arithmetic.
        if (!isadd) {
            page = 1;
            addMore.setMoreLoading();
            show.show();
        }

        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("page", "" + page);
        if (itemIndex != 0) params.put("params", "" + itemIndex);
        if (itemSort != 0) params.put("sort", "" + itemSort);
        if (!TextUtils.isEmpty(searchStr)) params.put("keyword", searchStr);
        // With classifyMode still 0 and classifyId null, the first load sends big_cate with no
        // category chosen.
        if (classifyMode != 4) {
            params.put("big_cate", classifyId);
        } else {
            params.put("small_cate", classifyId);
        }

        http.get("https://app.mall.example/index.php/rrg/distributor/load_goods", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    final Gson gson = new Gson();
                    final MyinfoList object = gson.fromJson(t, MyinfoList.class);
                    final int code = object.getCode();
                    final String msg = object.getMsg();

                    // Code 0 carries the goods array in the data field, which is decoded a second
                    // time into the typed list.
                    if (0 == code) {
                        final Type type = new TypeToken<ArrayList<MyinfoIndexSupply>>(){}.getType();
                        final ArrayList<MyinfoIndexSupply> fromJson = gson.fromJson(object.getData(), type);
                        // Clearing isadd here lets a failed next page be told apart from a fresh
                        // load on the next call.
                        if (isadd) {
                            list.addAll(fromJson);
                            isadd = false;
                            mAdapter.notifyDataChanged(list);
                        } else {
                            list = fromJson;
                            // The empty-state view is only updated on fresh loads; an empty next
                            // page leaves it hidden.
                            none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            mAdapter.notifyDataChanged(list);
                            mGridview.setSelection(0);
                            show.dismiss();
                        }
                        addMore.setOk();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                        if (!isadd) show.dismiss();
                        if (isadd) page--;
                        isadd = false;
                    } else {
                        addMore.setMoreOther(msg);
                        if (!isadd) {
                            show.dismiss();
                            showDialog(msg, 0);
                        }
                        if (isadd) page--;
                        isadd = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure follows the same rules as a server error: a dialog only for
                    // fresh loads and the page rolled back for paging.
                    if (!isadd) {
                        show.dismiss();
                        showDialog("JSON解析异常", 0);
                    }
                    if (isadd) page--;
                    isadd = false;
                    addMore.setMoreJson();
                    loge.er(e);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                addMore.setMoreError();
                if (!isadd) {
                    showDialog("加载失败，请检查网络后重试", 1);
                    show.dismiss();
                }
                if (isadd) page--;
                isadd = false;
            }


            // 弹框
            private void showDialog(String msg, final int flag) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                String str = "知道了";
                if (1 == flag) str = "重试";
                builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == flag) initData();
                    }
                });
                builder.show();
            }
        });
    }

    private void initView() {
        list = new ArrayList<>();
        listCheck = new ArrayList<>();

        textSearchName = (TextView) findViewById(R.id.index_supply_search_name);

        searchAll = findViewById(R.id.index_supply_search_all);
        classifyView = findViewById(R.id.index_supply_classify_view);
        classifyName = (TextView) findViewById(R.id.index_supply_classify_name);

        item0 = findViewById(R.id.index_supply_item0);
        item0.setSelected(true);
        item1 = findViewById(R.id.index_supply_item1);
        item2 = findViewById(R.id.index_supply_item2);

        item0Arrow = (ImageView) findViewById(R.id.index_supply_item0_arrow);

        none = findViewById(R.id.index_supply_none);

        addMore = (MoreLoading) findViewById(R.id.index_supply_addmore);
        textCheckNum = (TextView) findViewById(R.id.index_supply_num);

        mAdapter = new MyadapterIndexSupply(context);
        // Keeps listCheck and the "selected N goods" counter in step with each checkbox change
        // reported by the adapter.
        mAdapter.setOnCheckChangedListener(new MyadapterIndexSupply.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(String checkId, boolean isCheck) {
                if (isCheck) {
                    listCheck.add(checkId);
                } else {
                    listCheck.remove(checkId);
                }
                textCheckNum.setText("已选" + listCheck.size() + "件商品");
            }
        });
        mGridview = (GridView) findViewById(R.id.index_supply_gridview);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String goodsId = list.get(position).getId();
                Tools.toCommodity(context, goodsId, 2);
            }
        });
        mGridview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != 0) {
                    final int last = mGridview.getLastVisiblePosition();
                    if (page * 20 == last + 1) {
                        addMore.setMoreAdd();
                        page++;
                        isadd = true;
                        initData();
                    }
                }
            }
        });
        mGridview.setAdapter(mAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 66 && resultCode == 33) {
            String clyName = data.getStringExtra("classifyName");
            classifyId = data.getStringExtra("classifyId");
            classifyMode = data.getIntExtra("mode", 4);
            classifyView.setVisibility(View.VISIBLE);
            classifyName.setText(clyName);
            initData();
        } else {
            final String searchResult = com.velnemex.all.wannoo.Tools.searchActivityResult(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(searchResult)) {
                searchStr = searchResult;
                textSearchName.setText(searchStr);
                textSearchName.setTextColor(0xFF000000);
                searchAll.setVisibility(View.VISIBLE);
                initData();
            }
        }
    }

    /**
     * Builds the sort popup once and reuses it; the arrow rotates to 180 degrees on show and back
     * to 0 when the popup is dismissed.
     */
    public void item0(View v) {
        if (popItem0 == null) {
            final int height = ToolsSize.getSize(288.0F);
            popItem0 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
            popItem0.setAnimationStyle(R.style.popByTop);
            final View popLayout = LayoutInflater.from(context).inflate(R.layout.pop_index_supply_item0, null);
            popItem0.setContentView(popLayout);
            popItem0.setFocusable(true);
            popItem0.setOutsideTouchable(true);
            popItem0.setBackgroundDrawable(getResources().getDrawable(com.velnemex.base.R.drawable.white));
            final int len = popItems0Ids.length;
            for (int i = 0; i < len; i++) {
                popItems0[i] = popLayout.findViewById(popItems0Ids[i]);
                popItems0[i].setOnClickListener(pop0Click);
            }
            // At first build itemIndex can only be 0, 2 or 5, since values 1, 3 and 4 come from
            // the popup itself, so button 0 is marked only when neither fixed tab is active.
            if (itemIndex != 2 && itemIndex != 5) {
                popItems0[0].setSelected(true);
            }
            popItem0.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ObjectAnimator.ofFloat(item0Arrow, "rotation", 180, 0).setDuration(300).start();
                }
            });
        }
        popItem0.showAsDropDown(v, 0, 1);
        ObjectAnimator.ofFloat(item0Arrow, "rotation", 0, 180).setDuration(300).start();
    }
    // 点击了某一个分类
    private View.OnClickListener pop0Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When coming from tab item1 (2) or item2 (5), that tab is cleared and item0
            // re-highlighted before the tapped button is applied; otherwise the previous popup
            // mark is cleared first when itemIndex differs from the tapped index. The list reloads
            // in every case.
            final int index = Arrays.binarySearch(popItems0Ids, v.getId());
            if (itemIndex == 2) {
                item1.setSelected(false);
                item0.setSelected(true);
                item0Arrow.setImageResource(R.drawable.icon_arrow_down_titlebg);
                setItemSelected(index);
            } else if (itemIndex == 5) {
                item2.setSelected(false);
                item0Arrow.setImageResource(R.drawable.icon_arrow_down_titlebg);
                item0.setSelected(true);
                setItemSelected(index);
            } else if (itemIndex != index) {
                cancleItemSelected();
                setItemSelected(index);
            }
            initData();
            popItem0.dismiss();
        }

        // Maps a popup button to query values: buttons 2 and 3 give params 3 with sort 2 and 1,
        // buttons 4 and 5 give params 4 with sort 2 and 1, and buttons 0 and 1 send their own
        // index with no sort. For example, button 5 gives itemIndex 4 and itemSort 1.
        private void setItemSelected(int i) {
            popItems0[i].setSelected(true);
            switch (i) {
                case 2:
                    itemIndex = 3;
                    itemSort = 2;
                    break;
                case 3:
                    itemIndex = 3;
                    itemSort = 1;
                    break;
                case 4:
                    itemIndex = 4;
                    itemSort = 2;
                    break;
                case 5:
                    itemIndex = 4;
                    itemSort = 1;
                    break;
                default:
                    itemIndex = i;
                    itemSort = 0;
                    break;
            }
        }
    };
    // 取消上次选中的标记
    private void cancleItemSelected() {
        if (popItem0 != null) {
            int popIndex;
            switch (itemIndex) {
                case 3:
                    popIndex = itemSort == 1 ? 3 : 2;
                    break;
                case 4:
                    popIndex = itemSort == 1 ? 5 : 4;
                    break;
                default:
                    popIndex = itemIndex;
                    break;
            }
            popItems0[popIndex].setSelected(false);
        }
    }

    /**
     * Switches to fixed filter 2, clearing either tab item2 or the popup mark and item0 highlight;
     * sort is reset because this filter sends none. Pressing it again while active only reloads.
     */
    public void item1(View v) {
        if (itemIndex != 2) {
            v.setSelected(true);
            if (itemIndex == 5) {
                item2.setSelected(false);
                itemIndex = 2;
            } else {
                cancleItemSelected();
                itemIndex = 2;
                item0.setSelected(false);
                item0Arrow.setImageResource(arrowImage0);
            }
            itemSort = 0;
        }
        initData();
    }
    /**
     * Mirror of item1 for fixed filter 5.
     */
    public void item2(View v) {
        if (itemIndex != 5) {
            v.setSelected(true);
            if (itemIndex == 2) {
                item1.setSelected(false);
                itemIndex = 5;
            } else {
                cancleItemSelected();
                itemIndex = 5;
                item0.setSelected(false);
                item0Arrow.setImageResource(arrowImage0);
            }
            itemSort = 0;
        }
        initData();
    }

    // 点击了分类按钮
    public void btnClassify(View v) {
        final Intent intent = new Intent(context, MallClassifyActivity.class);
        if (TextUtils.isEmpty(classifyId)) {
            intent.putExtra("classifyID", "-1");
        } else {
            intent.putExtra("classifyID", classifyId);
        }
        startActivityForResult(intent, 66);
    }
    // 点击了取消分类按钮
    public void btnClassifyAll(View v) {
        // Only the id is cleared; classifyMode keeps its last value, so the empty id is still sent
        // under whichever category field was last chosen.
        classifyId = "";
        classifyView.setVisibility(View.GONE);
        initData();
    }

    // 弹出对话框告诉用户
    private void showHintDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();

        final Window win = dialog.getWindow();
        win.setWindowAnimations(com.velnemex.base.R.style.AnimScale);
        win.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
        win.setContentView(R.layout.dialog_store_hint);
        win.setGravity(Gravity.CENTER);

        win.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        win.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsRecharge.toDetails(context, 2);
                dialog.cancel();
            }
        });
    }

    // 点击了确定按钮
    public void btnSure(final View v) {
        // Without a store, users whose group is below 2 get the hint dialog and other users are
        // sent to create a store; the submit happens only when a store id exists.
        final String storeId = ToolsUser.getStoreId();
        if (TextUtils.isEmpty(storeId)) {
            final int userGroup = ToolsUser.getUserGroup();
            if (userGroup < 2) {
                showHintDialog();
            } else {
                startActivity(new Intent(context, IndexStoreCreatActivity.class));
            }
        } else {
            if (listCheck.isEmpty()) {
                ToolsToast.showLongToast("至少要选择一项商品");
            } else {
                // The button stays disabled until the request ends, in both callbacks, so repeated
                // taps cannot send the same goods twice.
                v.setEnabled(false);
                final ProgressDialog show = ProgressDialog.show(context, "", "商品提交中…");
                // Each id is prefixed with a comma and substring(1) drops the first one, e.g. ids
                // 12 and 35 give ",12,35" and then "12,35".
                StringBuffer goods = new StringBuffer();
                for (String id : listCheck) {
                    goods.append("," + id);
                }
                final AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("goods", goods.substring(1));
                http.get("https://app.mall.example/index.php/rrg/goods/add_distribute", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("___添加商品___" + t);
                        try {
                            final JSONObject object = new JSONObject(t);
                            final int code = object.getInt("code");
                            final String msg = object.getString("msg");
                            // After a successful submit the checks are cleared in the list, the
                            // counter and the adapter, and the grid is reloaded from page 1.
                            if (code == 0) {
                                ToolsToast.showLongToast("恭喜!添加成功");
                                listCheck.clear();
                                textCheckNum.setText("已选0件商品");
                                mAdapter.clearCheck();
                                initData();
                            } else if (400003 == code) {
                                Tools.error404Dialog(context, msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loge.er(e);
                            ToolsToast.showJsonError(context);
                        } finally {
                            v.setEnabled(true);
                            show.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showNetError(context);
                        v.setEnabled(true);
                        show.dismiss();
                    }
                });
            }
        }
    }

    // 点击了搜索按钮
    public void btnSearch(View v) {
        // The current keyword is passed so the search screen can start from it; the result comes
        // back through onActivityResult.
        com.velnemex.all.wannoo.Tools.toSearchActivity(context, "搜索您想出售的商品", searchStr);
    }
    // 点击了搜索取消按钮
    public void btnSearchAll(View v) {
        // Hides the clear button itself, restores the placeholder text and grey colour, and
        // reloads without a keyword since an empty searchStr is not sent.
        v.setVisibility(View.GONE);
        searchStr = "";
        textSearchName.setText("搜索宝贝");
        textSearchName.setTextColor(0xFF696969);
        initData();
    }


}
