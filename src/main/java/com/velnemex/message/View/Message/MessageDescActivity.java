/*
 * Shows the paged messages of one type, with pull-to-refresh and load-more. The type and title
 * arrive as intent extras, and the first page is requested on create. The page field is shared
 * state: refresh sets it to 1, load-more increments it, and getMsgManageMsgListParams sends its
 * current value. SetMsgListArray uses page together with the result size to decide whether to
 * build a new adapter, append rows or mark the end. DisMiss ends both the swipe spinner and the
 * progress dialog.
 */
package com.velnemex.message.View.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.velnemex.activity.mine.MineOrderDetailActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.message.Presenter.MessagePresenter;
import com.velnemex.message.View.CallView.MessageView;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageDescActivity extends BaseActivity implements MessageView.MsgManageMsgListView{

    private MessagePresenter.MsgManageMsgListPresenter msgManageMsgListP;
    private RecyclerView descData;
    private MessageDescAdapter messageDescAdapter;
    private final static int IM_MSG = 9;
    /**
     * Of these values only ORDER_MSG changes behaviour in this class: it makes rows open the order
     * detail screen.
     */
    private final static int ORDER_MSG = 2;//订单
    private final static int WEALTH_MSG = 3;//财富
    private final static int LOGISTICS_MSG = 4;//物流
    private final static int REMIND_MSG = 5;//提醒
    private final static int SYATEM_MSG = 1;//系统
    private final static int INDUSTRY_MSG = 10;//行业
    private SwipeRefreshLayout mSwipe;

    /**
     * Page sent with each request, starting at 1; it is not rolled back when a request fails.
     */
    private int page = 1;
    private int type;
    private String Title;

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
        setContentView(R.layout.activity_message_desc);
        // Must run before CreateView, which sets the title text from the Title read here.
        CreateToolsModel();
        CreateView();
    }

    private void CreateView() {
        TextView title = (TextView) findViewById(R.id.text_message_title);
        title.setText(Title);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes the request ask for page 1 and makes SetMsgListArray
                // build a new adapter.
                page = 1;
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });
        descData = (RecyclerView) findViewById(R.id.recycler_message_desc_data);
        descData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void CreateToolsModel() {
        Intent intent = getIntent();
        // A missing extra gives type 0, which is then sent as msg_type 0.
        type = intent.getIntExtra("Type", 0);
        Title = intent.getStringExtra("Name");
        msgManageMsgListP = new MessagePresenter.MsgManageMsgListPresenter(this);
        msgManageMsgListP.PostMsgManageMsgList();
    }

    //=========================MessageView=========================//
    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(this, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry resends the current page, so after a failed load-more the same next
                // page is asked for again.
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(this, LoseMsg);
    }

    @Override
    public void DisMiss() {
        // Also stops the swipe spinner, since a refresh request runs it alongside the progress
        // dialog.
        mSwipe.setRefreshing(false);
        progressCancel();
    }

    @Override
    public HashMap<String, String> getMsgManageMsgListParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("msg_type", type + "");
        params.put("page", page + "");
        return params;
    }

    @Override
    public void SetMsgListArray(ArrayList<MyinfoMineMsgOrder> msgListArray) {

        // Four cases by page and size. Page 1 with 0 items gives a new adapter with the empty
        // view, and page 1 with 5 items gives a new adapter and turns on load-more. Page 3 with 0
        // items marks the end with the no-more view, and page 3 with 5 items appends them.
        if ((1 == page) && (msgListArray.size() == 0)) {
            messageDescAdapter = new MessageDescAdapter(this, msgListArray, R.layout.item_msg_desc);
            messageDescAdapter.openEmptyView();
            descData.setAdapter(messageDescAdapter);

        } else if (1 == page) {
            messageDescAdapter = new MessageDescAdapter(this, msgListArray, R.layout.item_msg_desc);
            descData.setAdapter(messageDescAdapter);
            // Load-more is turned on only when the first page has items, so an empty first page
            // never requests page 2.
            openLoadingMore();
        } else if ((1 != page) && (msgListArray.size() ==0)) {
            messageDescAdapter.notifyDataChangeAfterLoadMore(false);
            messageDescAdapter.addNoMoreView();
        } else {
            messageDescAdapter.notifyDataChangeAfterLoadMore(msgListArray, true);
        }
        // Set after every delivery, and only for order messages; it reads from getData so
        // positions also cover appended pages.
        if (type == ORDER_MSG) {
            messageDescAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MyinfoMineMsgOrder order = messageDescAdapter.getData().get(position);
                    Intent intent = new Intent(MessageDescActivity.this, MineOrderDetailActivity.class);
                    intent.putExtra("orderID", order.getOrderId());
                    startActivity(intent);
                }
            });
        }
    }

    private void openLoadingMore() {
        // The adapter learns the type only here, so the icon rule applies once a non-empty first
        // page has arrived.
        messageDescAdapter.SetType(type);
        messageDescAdapter.openLoadingMore(true);
        messageDescAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request so the parameters ask for the next page.
                page++;
                msgManageMsgListP.PostMsgManageMsgList();
            }
        });
    }

}
