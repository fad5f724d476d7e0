/*
 * Lists the merchant's orders in a paged RecyclerView with two tabs chosen by a RadioGroup. One
 * tab is shown through AdapterBusinessOrderOnline and the other through
 * AdapterBusinessOrderOffline. A tab switch, search, filter pick, footer tap or scroll to the end
 * of a full page sets page and then calls initData, which posts the tab type, page, keyword and,
 * on the offline tab, a filter value. For page 1 the reply replaces the adapter's data and puts
 * that adapter on the list; for later pages it is appended. requestCount tags each request so that
 * only the latest callback touches the UI, and the filter dialog uses isPageChange to ignore check
 * changes it makes itself.
 */
package com.velnemex.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterBusinessOrderOffline;
import com.velnemex.adapter.AdapterBusinessOrderOnline;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.info.InfoBusinessOrderOffline;
import com.velnemex.info.InfoBusinessOrderOnline;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessOrderActivity extends BaseActivity {

    private Context context; // 上下文

    private AlertDialog dialog; // 筛选框

    private TextView textRight; // 筛选按钮
    /**
     * Index into radioId found for the checked filter button. The value 0 sends no pway parameter;
     * any other value is sent as pway on the offline tab.
     */
    private int option;         // 选中了哪个筛选项
    /**
     * One-shot flag shared by the filter dialog's check listener and show listener. When it is
     * true, the next of those callbacks only clears it, so a check change made by code is not
     * taken as a user pick.
     */
    private boolean isPageChange;     // 点击按钮是否就会自动进入回掉接口

    private EditText editSearch;

    private RadioGroup radio;

    private RecyclerView mRecycler;

    /**
     * 1-based page number. The scroll listener assumes 10 orders per page, so page N counts as
     * complete when item N*10-1 is the last one visible.
     */
    private int page; // 记录当前页

    /**
     * Incremented for each request in initData. A callback whose captured number no longer equals
     * it belongs to an older request and returns without touching the adapters.
     */
    private int requestCount; // 请求序号，只处理最新一次请求的结果

    private AdapterBusinessOrderOffline mAdapterOffline; // 列表适配器
    private AdapterBusinessOrderOnline mAdapterOnline; // 列表适配器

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
        setContentView(R.layout.activity_business_order);

        context = this;

        initView();

        page = 1;

        initData();
    }

    // 筛选项，下标即筛选值
    private final static int[] radioId = new int[]{
            R.id.business_order_menu_radio0,
            R.id.business_order_menu_radio1,
            R.id.business_order_menu_radio2,
            R.id.business_order_menu_radio3,
            R.id.business_order_menu_radio4,
    };

    // 判断当前是不是自营（线上）
    private boolean isOnline() {
        // Compares the checked button id with business_order_radio1, so any other checked button,
        // or none checked (-1), counts as the offline tab.
        return R.id.business_order_radio1 == radio.getCheckedRadioButtonId();
    }

    private void initData() {
        // Builds the request for the current page from the tab, search box and filter, then routes
        // the reply to the adapter of the tab that was active at send time. strSearch is captured
        // so the empty-list hint names the keyword that was actually searched.
        final HashMap<String, String> map = new HashMap<>();
        // Read once per request, so the callback fills the adapter that matched the tab when the
        // request was sent.
        boolean isOnline = isOnline(); // 判断当前是不是自营（线上）
        // The online tab sends "2" and the offline tab sends "1".
        map.put("type", isOnline ? "2" : "1"); // 自营 | 落地 / 1 非自营(落地) 2 自营（线上）
        map.put("p", page + "");
        final String strSearch = editSearch.getText().toString().trim();
        if (! TextUtils.isEmpty(strSearch)) {
            map.put("kwd", strSearch);
        }
        // The filter applies only to the offline tab. Each time a request is built, the filter
        // button text changes colour while a filter is active and reverts when option is 0.
        if (! isOnline) {
            if (0 != option) {
                textRight.setTextColor(0xffff8162);
                map.put("pway", option + "");
            } else {
                textRight.setTextColor(0xdd000000);
            }
        }


        // For later pages, footer mode 1 is set on the current tab's adapter before sending. Page
        // 1 uses the progress indicator enabled below instead.
        if (1 != page) {
            if (isOnline) {
                mAdapterOnline.setFootMode(1, "");
            } else {
                mAdapterOffline.setFootMode(1, "");
            }
        }

        // Example: page 2 is sent as request 4, then the user switches tab, which sends request 5.
        // When request 4's reply arrives, requestCount is 5, so that reply is dropped.
        final int request = ++requestCount;
        new ToolsHttp(context, "https://app.vendor.example/index.php/rrg/customer/order")
                .setMap(map)
                .setIsProgress(1 == page)
                .start(new ToolsHttpCallback() {

            @Override
            public void onResponse(String response, int id) {

                loge.e("订单管理:"+response);
                // page is read here at reply time, not captured. Each place that changes page
                // calls initData right after, so a reply that passes this check sees the page
                // value it was sent with.
                if (request != requestCount) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // Code 0 carries data.order, a JSON array that Gson parses into the tab's info
                    // list, and data.end, where 1 marks the last page.
                    if (0 == code) {
                        JSONObject data = json.getJSONObject("data");
                        Gson gson = new Gson();
                        if (isOnline) {
                            Type type = new TypeToken<ArrayList<InfoBusinessOrderOnline>>() {}.getType();
                            ArrayList<InfoBusinessOrderOnline> listData = gson.fromJson(data.getJSONArray("order").toString(), type);
                            // Page 1 replaces the list and sets a footer hint. An empty list gets
                            // "no orders" or, with a keyword, "nothing found for" that keyword; a
                            // last page with more than 3 orders gets "only these orders";
                            // otherwise the hint is empty. Setting the adapter here is what swaps
                            // the visible list on a tab switch.
                            if (page == 1) {
                                mAdapterOnline.setData(listData, listData.isEmpty() ?
                                        (TextUtils.isEmpty(strSearch) ? "当前分类还没有订单" : "找不到\"" + strSearch + "\"的相关订单") :
                                        (1 == ToolsText.getInt(data.getString("end")) && listData.size() > 3 ? "当前分类只有这些订单" : "")
                                );
                                mRecycler.setAdapter(mAdapterOnline);
                            } else {
                                // Later pages are appended with footer mode 2 when the reply is
                                // empty or end is 1, and with mode 0 otherwise. For example, page
                                // 3 returning 4 orders with end 1 appends them with mode 2.
                                mAdapterOnline.addData(listData, listData.isEmpty() || 1 == ToolsText.getInt(data.getString("end")) ?
                                        2 : 0
                                );
                            }
                        } else {
                            Type type = new TypeToken<ArrayList<InfoBusinessOrderOffline>>() {}.getType();
                            ArrayList<InfoBusinessOrderOffline> listData = gson.fromJson(data.getJSONArray("order").toString(), type);
                            // Same handling as the online branch, using the offline item type and
                            // adapter.
                            if (page == 1) {
                                mAdapterOffline.setData(listData, listData.isEmpty() ?
                                        (TextUtils.isEmpty(strSearch) ? "当前分类还没有订单" : "找不到\"" + strSearch + "\"的相关订单") :
                                        (1 == ToolsText.getInt(data.getString("end")) && listData.size() > 3 ? "当前分类只有这些订单" : "")
                                );
                                mRecycler.setAdapter(mAdapterOffline);
                            } else {
                                mAdapterOffline.addData(listData, listData.isEmpty() || 1 == ToolsText.getInt(data.getString("end")) ?
                                        2 : 0
                                );
                            }
                        }
                    } else if (400003 == code) {
                        ToolsDialog.showLoseDialog(context, msg);
                    } else if (1 == page) {
                        ToolsDialog.showHintDialog(context, msg);
                    } else {
                        if (isOnline) {
                            mAdapterOnline.setFootMode(3, msg);
                        } else {
                            mAdapterOffline.setFootMode(3, msg);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures follow the same split: page 1 reports through onJsonError,
                    // and later pages show a parse-error message in footer mode 3.
                    if (1 == page) {
                        onJsonError(e);
                    } else {
                        if (isOnline) {
                            mAdapterOnline.setFootMode(3, "数据解析异常");
                        } else {
                            mAdapterOffline.setFootMode(3, "数据解析异常");
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (request != requestCount) {
                    return;
                }
                // On page 1, a network failure shows a dialog whose button retries initData with
                // the same page. Later pages set footer mode 4, and a footer tap then calls
                // initData again for that page.
                if (1 == page) {
                    ToolsDialog.showSureDialog(context, "数据加载失败！请检查网络后重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initData();
                        }
                    });
                } else {
                    if (isOnline) {
                        mAdapterOnline.setFootMode(4, "");
                    } else {
                        mAdapterOffline.setFootMode(4, "");
                    }
                }
            }

        });

    }

    private void initView() {

        setTitleText("订单管理");

        // The title bar's right-hand text acts as the filter button and opens the filter dialog.
        textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("筛选");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        editSearch = (EditText) findViewById(R.id.edit);
        // The keyboard action hides the soft keyboard and restarts from page 1 with the new
        // keyword. Returning true marks the action as handled.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                page = 1;
                initData();
                return true;
            }
        });

        // 自营/落地 选择
        radio = (RadioGroup) findViewById(com.kaola.sdk.R.id.radio);
        // Switching tab restarts from page 1 and hides the filter button on the online tab.
        // INVISIBLE keeps the button's space in the title bar.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                page = 1;
                textRight.setVisibility(isOnline() ? View.INVISIBLE : View.VISIBLE);
                initData();
            }
        });

        // 列表
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);
        // 落地
        mAdapterOffline = new AdapterBusinessOrderOffline();
        // Tapping an offline order offers a single "copy order number" action that puts the number
        // on the clipboard. A footer tap re-requests the current page.
        mAdapterOffline.setOnItemClickListener(new AdapterBusinessOrderOffline.OnItemClickListener() {
            @Override
            public void onItemClick(String orderNumber) {
                android.support.v7.app.AlertDialog.Builder dia = new android.support.v7.app.AlertDialog.Builder(context);
                dia.setItems(new String[]{"复制订单号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsText.copy(context, orderNumber, "订单号已成功复制到剪切板");
                    }
                });
                dia.show();
            }

            @Override
            public void onFootClick(View v) {
                initData();
            }
        });
        // 自营
        mAdapterOnline = new AdapterBusinessOrderOnline();
        // The online adapter handles only footer taps, which re-request the current page.
        mAdapterOnline.setOnItemClickListener(new AdapterBusinessOrderOnline.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                initData();
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Example: on page 1 with 10 orders shown, last visible position 9 gives 9 + 1 ==
                // 1 * 10, so page becomes 2 and loads. The next load then needs position 19 to be
                // visible.
                if (lastPosition + 1 == page * 10) {
                    page++;
                    initData();
                }
            }
        });

    }

    // 显示筛选菜单
    private void showFilterDialog() {

        // 初始化筛选框
        if (dialog == null) {
            // The dialog is built once and reused. show() runs before the window's background,
            // layout and gravity are replaced, so the custom menu layout is what appears.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();

            final Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(com.velnemex.base.R.color.transparent);
            window.setContentView(R.layout.menu_business_order);
            window.setGravity(Gravity.CENTER);


            // This local radio is the filter menu's group and shadows the tab RadioGroup field.
            // Its checked button is set from option before the listener is attached, so that first
            // check triggers no reload.
            final RadioGroup radio = (RadioGroup) window.findViewById(com.kaola.sdk.R.id.radio);
            ((RadioButton) radio.getChildAt(option)).setChecked(true);
            radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A user pick arrives with isPageChange false. It sets the flag, maps the
                    // checked id to option, closes the dialog and reloads from page 1, and the
                    // flag then makes the next onShow skip its resync. Arrays.binarySearch expects
                    // radioId to be in ascending order to return the button's index.
                    if (isPageChange) {
                        isPageChange = false;
                    } else {
                        isPageChange = true;
                        option = Arrays.binarySearch(radioId, checkedId);
                        dialog.cancel();
                        page = 1;
                        initData();
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // On each show, unless a user pick has just set the flag, the checked button
                    // is reset to match option if it differs. The flag is set first, so the check
                    // change this causes is ignored by the listener above.
                    if (radio != null) {
                        if (isPageChange) {
                            isPageChange = false;
                        } else if (!((RadioButton) radio.getChildAt(option)).isChecked()) {
                            isPageChange = true;
                            ((RadioButton) radio.getChildAt(option)).setChecked(true);
                        }
                    }
                }
            });

        } else {
            // Later opens reuse the built dialog together with its listeners.
            dialog.show();
        }
    }

}
