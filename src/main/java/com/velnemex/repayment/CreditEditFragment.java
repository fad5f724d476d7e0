/*
 * Shows the user's cards in a three-column grid, with an edit mode for deleting cards and for
 * choosing the default card. The card list is fetched the first time the host calls setData, and
 * again on a swipe or on refreshData. The adapter's callbacks send delete or change-default
 * requests. On success they update the adapter and report to the host through DataChangeListener.
 * The host must call setListener before the adapter can fire a callback. setCheckNumber chooses
 * which card the adapter is given to mark when data arrives.
 */
package com.velnemex.repayment;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.repayment.adapter.AdapterCreditEdit;
import com.velnemex.repayment.http.ToolsHttp;
import com.velnemex.repayment.http.ToolsHttpCallback;
import com.velnemex.repayment.info.InfoCreditIndexList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreditEditFragment extends BaseFragment {

    /**
     * Used without a null check inside the adapter and request callbacks, so it must be set before
     * the user can add, delete or check a card.
     */
    private DataChangeListener listener;

    /**
     * Passed to the adapter together with every loaded list.
     */
    private String checkNumber; // 卡号
    /**
     * Makes setData fetch only once; setRestore clears it so the next setData fetches again.
     */
    private boolean isShow;
    private AdapterCreditEdit mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_credit_edit;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        final TextView textEdit = (TextView) inflate.findViewById(R.id.wannoo_credit_edit_edit);

        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_credit_edit_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                // The spinner is stopped right after the request starts, not when the response
                // arrives.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_credit_edit_recycler);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        mRecycler.setLayoutManager(manager);

        mAdapter = new AdapterCreditEdit(new AdapterCreditEdit.OnCheckListener() {
            // Loaded once when the listener is created, and reused each time edit mode is left.
            private Drawable editDrawable = getResources().getDrawable(R.drawable.wannoo_credit_index_edit);

            @Override
            public void addCredit() {
                listener.toAdd();
            }

            @Override
            public void delCredit(View v, final int position, String creditNumber) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("acc_no", creditNumber); // 卡号
                new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/card_del")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                try {
                                    // With more than two items in the adapter, only the deleted
                                    // cell is removed locally; otherwise the host is asked to
                                    // refresh the whole screen. For example, 3 items lead to
                                    // delData and 2 lead to refreshActivity.
                                    if (mAdapter.getItemCount() > 2) {
                                        mAdapter.delData(position);
                                    } else {
                                        listener.refreshActivity();
                                    }
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }

            @Override
            public void checkCredit(View v, final int position, String creditNumber) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("acc_no", creditNumber); // 修改为默认选中卡，必须有卡号
                new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/index_chg")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                try {
                                    // The local check mark moves before the response is parsed, so
                                    // a parse failure leaves it moved but skips changeCredit.
                                    mAdapter.checkData(position);

                                    Gson gson = new Gson();
                                    JSONObject json = new JSONObject(dataStr);
                                    InfoCreditIndexList info =
                                            gson.fromJson(json.optString("credit_list"), InfoCreditIndexList.class);
                                    // The host receives the new default card parsed from
                                    // credit_list, so it can update its own display.
                                    listener.changeCredit(info); // 修改首页数据
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }

            @Override
            public void editStatusChange(boolean isEdit) {
                // Pull-to-refresh is disabled while editing, so a reload cannot replace the list
                // mid-edit.
                mSwipe.setEnabled(!isEdit);
                textEdit.setText(isEdit ? "完成" : "编辑");
                // The edit icon appears only outside edit mode, next to "编辑"; in edit mode the
                // label reads "完成" with no icon.
                textEdit.setCompoundDrawablesWithIntrinsicBounds(isEdit ? null : editDrawable, null, null, null);
            }
        });
        mRecycler.setAdapter(mAdapter);

        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.changeEditStatus();
            }
        });
    }

    private void initData() {
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/repay/index_more")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<InfoCreditIndexList>>() {}.getType();
                            // This response's data is a JSON array of cards, unlike the object
                            // parsed in checkCredit.
                            ArrayList<InfoCreditIndexList> list = gson.fromJson(dataStr, type);
                            mAdapter.setData(checkNumber, list);
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    /**
     * Called by the host each time the fragment is to be shown; repeat calls do nothing until
     * setRestore.
     */
    public void setData() {
        if (!isShow) {
            isShow = true;
            initData();
        }
    }

    public void refreshData() {
        // Edit mode is forced off before reloading, so the new list is not shown in edit mode;
        // unlike setData, this reload ignores isShow.
        mAdapter.changeEditStatus(false);
        initData();
    }

    public void setRestore() {
        isShow = false;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: refreshActivity after deleting a card from a small list,
     * changeCredit after a new default is chosen, and toAdd when the add cell is tapped.
     */
    public interface DataChangeListener {
        void refreshActivity();
        void changeCredit(InfoCreditIndexList info);
        void toAdd();
    }
}
