/*
 * Shows one tab of the user's order list, 20 rows per page, and runs the per-row order actions. It
 * never fetches rows itself. Pull-to-refresh and scrolling to the last row pass a page number to
 * the host's OnFragmentListener, and rows come in through setList: page 1 replaces the list and
 * later pages append. Row button taps arrive through onOrderClick, which stores the row in pos and
 * then either opens another screen under request 55 or confirms and posts a receipt or delete
 * request. onActivityResult then uses pos, index and the result code to update, drop or reload
 * rows.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velnemex.activity.BaseFragment;
import com.velnemex.activity.mall.OrderCancelDialog;
import com.velnemex.adapter.MyadapterMineOrder;
import com.velnemex.info.MyinfoMineOrder;
import com.velnemex.info.MyinfoMineOrderComment;
import com.velnemex.info.MyinfoMineOrderCommodity;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.mall.view.ToolsMall;
import com.velnemex.order.OrderRefundDetailActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineOrderFragment extends BaseFragment 
implements MyadapterMineOrder.OnOrderListener {

    private Context context;

    /**
     * This is the cached root view. onCreateView inflates and binds it only the first time, and
     * later calls return the same view, so the fields set in initView stay valid.
     */
    private View inflate;

    private SwipeRefreshLayout swipe;
    private ListView mListview;
    private View layoutNull;
    private MyadapterMineOrder mAdapter;

    /**
     * Null until the first setList. The adapter, the scroll check and every action that reads a
     * row through pos all share this list.
     */
    private ArrayList<MyinfoMineOrder> list;
    /**
     * Holds the last page requested or delivered. It is reset to 1 on refresh and on result code
     * 23.
     */
    private int page = 1;
    private boolean more;// 上一页满20条，可能还有下一页
    /**
     * Row of the most recent button tap. onActivityResult and both confirmation dialogs read their
     * row through it, so it has to still match the tapped row when their results arrive.
     */
    private int pos;
    /**
     * Set through setIndex. When it is 0, onActivityResult and orderReceipt keep a changed row and
     * rewrite its status; otherwise they remove the row for the listed codes.
     */
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, 
    ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (null == inflate) {
            super.onCreateView(inflater, container, savedInstanceState);
            inflate = inflater.inflate(R.layout.fragment_mine_order, 
            container, false);

            initView();
        }
        return inflate;
    }

    private void initView() {
        swipe = (SwipeRefreshLayout) inflate.findViewById(
        R.id.mine_order_fragment_swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.title_bg);

        mListview = (ListView) inflate.findViewById(
        R.id.mine_order_fragment_listview);
        layoutNull = inflate.findViewById(R.id.mine_order_fragment_null);

        mAdapter = new MyadapterMineOrder(getActivity());
        mAdapter.setOnOrderListener(this);
        mListview.setAdapter(mAdapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, a pull does nothing here, and the spinner stays on until
                // setList or setStop is called.
                if (null != onFragmentListener) {
                    page = 1;
                    onFragmentListener.onInitData(page);
                }
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            // list.size() is read only when more is true, and more stays false until setList has
            // run, so scrolling before the first page never touches the null list. For example,
            // with 20 rows loaded, a last visible position of 19 requests page 2.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount, int totalItemCount) {
                // 每页20条，滑到最后一条时加载下一页
                int last = mListview.getLastVisiblePosition();
                // Only after a full page, and at the list's last row, which a removed row moves up.
                // more is cleared before loading, so the same row does not request twice.
                if (more && list.size() - 1 == last && null != onFragmentListener) {
                    more = false;
                    page ++;
                    onFragmentListener.onInitData(page);
                }
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Does nothing when the view has not been created yet, since mAdapter is still null then.
     * Example: page 1 with 20 rows replaces the list and sets more; page 2 with 7 rows appends
     * them for 27 in total and clears more, so no page 3 is requested.
     */
    public void setList(int page, ArrayList<MyinfoMineOrder> lis) {
        if (null != mAdapter) {
            this.page = page;
            more = lis.size() == 20;
            if (page == 1) {
                // The incoming list itself becomes the backing list, so later appends and removals
                // act on that same object.
                list = lis;
                if (list.isEmpty()) {
                    layoutNull.setVisibility(View.VISIBLE);
                } else {
                    layoutNull.setVisibility(View.GONE);
                }
                // Only page 1 stops the spinner and scrolls to the top; an appended page leaves
                // both of these, and the empty view, untouched.
                swipe.setRefreshing(false);
                mAdapter.notifyDataChanged(list);
                setTop();
            } else {
                list.addAll(lis);
                mAdapter.notifyDataChanged(list);
            }
        }
    }

    /**
     * setStart and setStop check swipe for null, so they do nothing before onCreateView has bound
     * the views.
     */
    public void setStart() {
        if (null != swipe) {
            swipe.setRefreshing(true);
        }
    }

    public void setStop() {
        if (null != swipe && swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
    }

    public void setTop() {
        if (null != mListview) {
            mListview.setSelection(0);
        }
    }

    @Override
    public void onOrderClick(int pos, int btn) {
        Log.e("", pos + "__" + btn);
        MyinfoMineOrder info = list.get(pos);

        int orderState = info.getOrder_status();// 状态
        String orderID = info.getOrder_id();// ID

        // Stored before dispatch, because both the result path and the dialog paths read the row
        // back through pos.
        this.pos = pos;
        switch (btn) {
        case 0:
            Tools.toShop(getActivity(), info.getStore_id());
            break;
        case 1:
            // Every launched screen shares request 55, so onActivityResult can tell their outcomes
            // apart only by resultCode.
            startActivityForResult(new Intent(context, 
            MineOrderDetailActivity.class).putExtra("orderID", orderID), 55);
            break;
        case 2:
            switch (orderState) {
            case 1:// 立即支付
                orderPay(info.getOrder_trade_sn(), info.getOrder_total_price());
                break;
            case 3:// 立即确认
                orderReceipt(orderID);
                break;
            case 4:// 立即评论
                orderAppraise(orderID, info.getGoods());
                break;
            case 5:// 7-订单退货 5订单退款
            case 7:
                toRefund(orderID);
                break;
            default:
                break;
            }
            break;
        case 3:
            switch (orderState) {
            case 1:// 取消订单
                orderCancle(orderID);
                break;
            case 2:// 提醒发货
                orderRemind(orderID);
                break;
            case 3:
            case 4:// 查看物流
                orderDeliver(orderID);
                break;
            case 5:// 7-订单退货 5订单退款
            case 7:
                toRefund(orderID);
                break;
            case 6:// 删除订单
            case 10:
            case 11:
                orderDel(orderID);
                break;
            default:
                break;
            }
            break;
        case 4:
            switch (orderState) {
            case 1:// 联系商家
            case 2:// 联系商家
                orderQQ(info.getCompany_qq());
                break;
            case 3:// 开发中
                ToolsToast.showLongToast("开发中");
                break;
            case 4:// 删除订单
                orderDel(orderID);
                break;
            case 5:// 7-订单退货 5订单退款
            case 7:
                toRefund(orderID);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    private void toRefund(String orderID) {
        startActivityForResult(new Intent(context, 
        OrderRefundDetailActivity.class).putExtra("orderId", orderID), 55);
    }

    private void orderQQ(String qq) {
        Tools.toQQ(getActivity(), qq);
    }

    private OnFragmentListener onFragmentListener;
    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }
    /**
     * onInitData receives the page to fetch: 1 for a refresh, page plus one when scrolling on.
     */
    public interface OnFragmentListener {
        void onInitData(int page);
    }

    /**
     * Example: code 12 with index 0 sets the row's status to 2 and keeps the row; the same code
     * with index 1 removes it; 23 reloads page 1 for any index. The branches are exclusive, so
     * with index 0 the removal case below is never reached. Because && binds tighter than ||, each
     * index pairs only with its own codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (55 == requestCode) {
            if (resultCode == 3) {
                // Removes by index, so pos must still point at the row that launched the screen.
                list.remove(pos);
                if (list.isEmpty()) {
                    layoutNull.setVisibility(View.VISIBLE);
                }
            } else if (23 == resultCode) {
                if (null != onFragmentListener) {
                    page = 1;
                    onFragmentListener.onInitData(page);
                }
            } else if (index == 0) {
                MyinfoMineOrder order = list.get(pos);
                switch (resultCode) {
                case 12:
                    order.setOrder_status(2);
                    break;
                case 87:
                    order.setOrder_status(6);
                    break;
                case 56:
                    order.setOrder_status(10);
                    break;
                }
            } else if (index == 1 && (resultCode == 12 || resultCode == 87)
                || index == 3 && resultCode == 33 
                || index == 4 && resultCode == 56) {
                list.remove(pos);
                if (list.isEmpty()) {
                    layoutNull.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every result under request 55, including codes that change nothing, so the
            // list is redrawn each time.
            mAdapter.notifyDataChanged(list);
        }
    }

    private void orderPay(String orderNumber, String money) {
        startActivityForResult(ToolsMall.PayIntent
        (context, orderNumber), 55);
        // Called right after starting the pay screen, so the slide-up animation applies to that
        // transition.
        getActivity().overridePendingTransition
        (com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderReceipt(final String orderID) {
        // The row object is captured before the dialog opens, so a later tap that changes pos does
        // not redirect this request's update.
        final MyinfoMineOrder target = list.get(pos);
        final MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setTitle("注意");
        myDialog.setMsg("确定收到货物了嘛？");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("order_id", orderID);
                http.post("https://app.shop.example/index.php/rrg/order/confirm_receive", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("确认收货:" + t);
                        try {
                            Gson gson = new Gson();
                            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("感谢您的支持");
                                // With index 0 the row stays and is marked status 4; with any
                                // other index it is removed by object, so an index shift in the
                                // meantime does not matter.
                                if (index == 0) {
                                    target.setOrder_status(4);
                                } else {
                                    list.remove(target);
                                    if (list.isEmpty()) {
                                        layoutNull.setVisibility(View.VISIBLE);
                                    }
                                }
                                mAdapter.notifyDataChanged(list);
                            } else if (400003 == code) {
                                Tools.error404Dialog(getActivity(), msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                            loge.er(e);
                        }
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                    }
                });
            }
        });
        myDialog.show();
    }

    private void orderCancle(String orderID) {
        // Cancellation runs in a separate screen, and its outcome returns through onActivityResult
        // under request 55.
        Intent intent = new Intent(getActivity(), OrderCancelDialog.class);
        intent.putExtra("orderID", orderID);
        startActivityForResult(intent, 55);
        getActivity().overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void orderAppraise(String orderID, ArrayList<MyinfoMineOrderCommodity> listGoods) {
        // Nothing happens for an order with no goods. Otherwise each good becomes one comment
        // entry carrying its good id, SKU id and image, and the list is passed to the comment
        // screen under request 55.
        if (!listGoods.isEmpty()) {
            ArrayList<MyinfoMineOrderComment> 
            listComment = new ArrayList<MyinfoMineOrderComment>();
            for (MyinfoMineOrderCommodity goods : listGoods) {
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
    }

    private void orderDel(final String orderID) {
        // Captured before the dialog for the same reason as in orderReceipt: the removal targets
        // this object even if pos changes.
        final MyinfoMineOrder target = list.get(pos);
        final MyDialog myDialog = new MyDialog(getActivity());
        myDialog.setTitle("确定删除？");
        myDialog.setMsg("删除订单后不能恢复");
        myDialog.setOnNegateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                AjaxParams params = new AjaxParams();
                params.put("token", token);
                params.put("order_id", orderID);
                http.post("https://app.shop.example/index.php/rrg/order/order_delete", params, new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        loge.e("订单删除:" + t);
                        try {
                            Gson gson = new Gson();
                            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
                            int code = info.getCode();
                            String msg = info.getMsg();
                            if (code == 0) {
                                ToolsToast.showLongToast("订单已删除！");
                                // The clicked row is removed only after the server returns code 0.
                                list.remove(target);
                                mAdapter.notifyDataChanged(list);
                                // The empty check runs after the removal, so the placeholder
                                // appears once the last row is gone.
                                if (list.isEmpty()) {
                                    layoutNull.setVisibility(View.VISIBLE);
                                }
                            } else if (400003 == code) {
                                Tools.error404Dialog(getActivity(), msg);
                            } else {
                                ToolsToast.showLongToast(msg);
                            }
                        } catch (Exception e) {
                            ToolsToast.showLongToast("JSON解析异常");
                            loge.er(e);
                        }
                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        ToolsToast.showLongToast("网络异常!请检查后重试");
                    }
                });
            }
        });
        myDialog.show();
    }

    private void orderDeliver(String orderID) {
        Intent intent = new Intent(getActivity(), MineOrderDeliverActivity.class);
        intent.putExtra("orderID", orderID);
        // Uses startActivity rather than startActivityForResult, so the tracking screen sends
        // nothing back to onActivityResult.
        startActivity(intent);
    }

    private void orderRemind(String orderID) {
        ToolsToast.showLongToast("已提醒，请耐心等待！");
    }
}
