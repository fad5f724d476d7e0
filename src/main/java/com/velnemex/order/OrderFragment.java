/*
 * One tab of the order list: a swipe-to-refresh RecyclerView backed by AdapterOrder, with paging
 * and per-order actions. The fragment never fetches the list itself. refreshData records the page
 * and passes the tab index and page to the OnDataChangeListener, and the host fills mAdapter with
 * the result. Row buttons either open another screen with request code 55, whose listed result
 * codes reload page 1, or call an order endpoint directly and then edit the adapter row. setIndex
 * and setOnDataChangeListener must be called before any load, and setFirst before the view is
 * created.
 */
package com.velnemex.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mine.MineOrderCommentActivity;
import com.velnemex.activity.mine.MineOrderDeliverActivity;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.adapter.AdapterOrder;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoOrdeGoods;
import com.velnemex.info.InfoOrder;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.order.listener.OnDataChangeListener;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderFragment extends BaseFragment {

    private Context context;
    /**
     * Inflated only once and returned again on later onCreateView calls, so the adapter and its
     * rows are kept while the pager detaches and reattaches the tab.
     */
    private View inflate;
    private AdapterOrder mAdapter;
    private OnDataChangeListener mListener;
    /**
     * page is the last page requested, starting at 1; both paging and footer retries use it.
     */
    private int index, page = 1;
    private boolean isFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_order, container, false);
            initView();

            // Only the fragment flagged by setFirst loads on creation; the others wait for the
            // host to call refreshData.
            if (isFirst) {
                refreshData(1);
            }
        }
        return inflate;
    }

    private void initView() {
        final SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData uses the listener without a null check, so a pull before one is set
                // does nothing. The spinner is hidden at once rather than when the reply arrives.
                if (mListener != null) {
                    refreshData(1);
                }
                mSwipe.setRefreshing(false);
            }
        });

        final RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new AdapterOrder();
        mAdapter.setOnItemClickListener(new AdapterOrder.OnItemClickListener() {
            @Override
            public void onFootClick(View v) {
                // Retries the page last requested, which is the one whose failed load set the
                // footer.
                refreshData(page);
            }

            @Override
            public void onItemClick(int mode, InfoOrder data, int pos) {
                String orderId = data.getOrder_id();
                if (mode == 0) {
                    Tools.toShop(OrderFragment.this.context, data.getStore_id());
                } else if (1 == mode) {
                    startActivityForResult(new Intent(OrderFragment.this.context,
                            MineOrderDetailActivity.class)
                            .putExtra("orderID", data.getOrder_id()), 55);
                } else if (5 == mode) {
                    orderDel(orderId, pos);
                } else {
                    String btn = (4 == mode) ? data.getBtn2() : ((3 == mode) ? data.getBtn1() : data.getBtn0());
                    if (TextUtils.equals("付款", btn)) {
                        orderPay(data.getOrder_trade_sn());
                    } else if (TextUtils.equals("取消订单", btn)) {
                        orderCancle(orderId);
                    } else if (TextUtils.equals("联系卖家", btn)) {
                        orderQQ(data.getCompany_qq());
                    } else if (TextUtils.equals("提醒发货", btn)) {
                        orderRemind(orderId);
                    } else if (TextUtils.equals("确认收货", btn)) {
                        orderReceipt(orderId, pos);
                    } else if (TextUtils.equals("查看物流", btn)) {
                        orderDeliver(orderId);
                    } else if (TextUtils.equals("延长收货", btn)) {
                        showSnackbar("升级中…");
                    } else if (TextUtils.equals("评价", btn)) {
                        orderAppraise(orderId, data.getGoods());
                    } else if (TextUtils.equals("删除订单", btn)) {
                        orderDel(orderId, pos);
                    } else if (TextUtils.equals("退款详情", btn)) {
                        toRefund(orderId);
                    }
                }
            }
        });

        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page when the last visible row ends a full page of 20. Example:
                // on page 1, row 19 gives 19 + 1 == 1 * 20, so page 2 is requested. refreshData
                // sets page to 2 at once, so row 19 cannot trigger again, and the next request
                // waits for row 39.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (lastPosition + 1 == page * 20 && mListener != null) {
                    refreshData(page + 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (55 == requestCode) {
            // These result codes from screens opened with request 55 reload page 1; 23 comes from
            // OrderCancelActivity. Any other code leaves the list as it is.
            switch (resultCode) {
                case 3:
                case 12:
                case 23:
                case 33:
                case 56:
                    refreshData(1);
                    break;
            }
        }
    }

    private void orderPay(String orderNumber) {
        startActivityForResult(ToolsMall.PayIntent(context, orderNumber), 55);
        // Slides the payment screen in from the bottom.
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderCancle(String orderID) {
        final Intent intent = new Intent(getActivity(), OrderCancelActivity.class);
        intent.putExtra("orderID", orderID);
        startActivityForResult(intent, 55);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderReceipt(final String orderId, final int pos) {
        ToolsDialog.showSureDialogCancelableTrue(context, "注意！\n确定收到货物了嘛？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", orderId);

                new ToolsHttp(context, "https://app.shop.example/index.php/rrg/order/confirm_receive")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                try {
                                    showSnackbar("感谢您的支持！");
                                    // On tab 0 the row is updated in place with changeData(pos,
                                    // 4); on any other tab it is removed.
                                    if (index == 0) {
                                        mAdapter.changeData(pos, 4);
                                    } else {
                                        mAdapter.removeData(pos);
                                    }
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }
        });
    }

    private void orderAppraise(String orderID, ArrayList<InfoOrdeGoods> listGoods) {
        // With no goods there is nothing to review, so no screen opens.
        if (listGoods.isEmpty()) {
            return;
        }
        ArrayList<MyinfoMineOrderComment> listComment = new ArrayList<>();
        // Builds one comment entry per purchased item, carrying its goods id, SKU id and image.
        for (InfoOrdeGoods goods : listGoods) {
            MyinfoMineOrderComment comment = new MyinfoMineOrderComment();
            comment.setGood_id(goods.getGood_id());
            comment.setSku_id(goods.getSkuId());
            comment.setImg(goods.getTbimage());
            listComment.add(comment);
        }
        Intent intent = new Intent(getActivity(), MineOrderCommentActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("listComment", listComment);
        startActivityForResult(intent, 55);
    }

    private void orderDel(final String orderId, final int pos) {
        ToolsDialog.showSureDialogCancelableTrue(context, "确定删除？\n删除订单后不可恢复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", orderId);

                new ToolsHttp(context, "https://app.shop.example/index.php/rrg/order/order_delete")
                        .setMap(map)
                        .start(new ToolsHttpCallback() {
                            @Override
                            public void onJsonData(String dataStr, String hintStr) {
                                try {
                                    showSnackbar("订单已删除！");
                                    // pos is the row position captured when the button was
                                    // clicked.
                                    mAdapter.removeData(pos);
                                } catch (Exception e) {
                                    onJsonError(e);
                                }
                            }
                        });
            }
        });
    }

    private void orderDeliver(String orderId) {
        final Intent intent = new Intent(getActivity(), MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderId);
        // Started without a request code, so returning from it never reloads the list.
        startActivity(intent);
    }

    private void orderRemind(final String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);

        // Unlike receipt and delete, this asks for no confirmation and leaves the list unchanged.
        new ToolsHttp(context, "https://app.shop.example/index.php/rrg/order/order_remind")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        try {
                            showSnackbar("已提醒，请耐心等待！");
                        } catch (Exception e) {
                            onJsonError(e);
                        }
                    }
                });
    }

    private void orderQQ(String qq) {
        com.velnemex.utils.Tools.toQQ(getActivity(), qq);
    }

    private void toRefund(String orderID) {
        startActivityForResult(new Intent(context, OrderRefundDetailActivity.class)
                .putExtra("orderId", orderID), 55);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void refreshData(int page) {
        // page is stored before the listener runs, so footer retries and the scroll check see the
        // requested page even if the request fails. mListener must already be set.
        this.page = page;
        mListener.onDataChange(index, page);
    }

    /**
     * Returns null until onCreateView has run, and OrderActivity.initData calls methods on the
     * result.
     */
    public AdapterOrder getAdapter() {
        return mAdapter;
    }

    public void setOnDataChangeListener(OnDataChangeListener l) {
        mListener = l;
    }

    public void setFirst(boolean first) {
        // Read only in the first onCreateView, so it takes effect only when set before the view
        // exists.
        isFirst = first;
    }

    protected void showSnackbar(String msg) {
        // Snackbars are anchored to this fragment's root view.
        super.showSnackbar(inflate, msg);
    }

}
