/*
 * Shows message categories in a vertical list and sends the user onward from a tapped row. On
 * create it builds the index presenter and starts the request, which shows a progress dialog. The
 * view callbacks below then close the progress, report errors as toasts or dialogs, or hand the
 * result list to SetMessageArray. The network error dialog re-runs the same request through the
 * stored presenter. A tapped row of type INDUSTRY_MSG opens a web page, and any other row opens
 * MessageDescActivity for that type.
 */
package com.velnemex.message.View.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.info.InfoMessage;
import com.velnemex.message.Presenter.MessagePresenter;
import com.velnemex.message.View.CallView.MessageView;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity2 extends BaseActivity implements MessageView.MsgManageIndexView {

    /**
     * Created once in CreateToolsModel and reused by the network error retry.
     */
    private MessagePresenter.MsgManageIndexPresenter msgManageIndexP;
    private RecyclerView messageData;
    private MessageArrayAdapter messageArrayAdapter;
    /**
     * Message type that opens a web page instead of the detail screen; MessageDescActivity uses
     * the same value.
     */
    private final static int INDUSTRY_MSG = 10;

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
        setContentView(R.layout.activity_message2);
        CreateToolsModel();
        CreateView();
    }

    private void CreateView() {
        messageData = (RecyclerView) findViewById(R.id.recycler_message_data);
        messageData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void CreateToolsModel() {
        msgManageIndexP = new MessagePresenter.MsgManageIndexPresenter(this);
        msgManageIndexP.PostMsgManageIndex();
    }

    //=========================MessageView=========================//
    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        // Only the message text is shown; the code is not used.
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        // The passed text is ignored and a fixed JSON error toast is shown instead.
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showNetError(String NetMsg) {
        ToolsDialog.showNetWorkDialog(this, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                msgManageIndexP.PostMsgManageIndex();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(this, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getMsgManageIndexParams() {
        HashMap<String, String> params = new HashMap<>();
        // Only the token is sent: the index request has no type or page.
        params.put("token", ToolsUser.getUserToken());
        return params;
    }

    @Override
    public void SetMessageArray(final ArrayList<InfoMessage> messageArrayList) {
        // The first result creates the adapter; a later one, such as after a retry, is passed to
        // the existing adapter through notifyDataChangeAfterLoadMore with false.
        if (messageArrayAdapter == null) {
            messageArrayAdapter = new MessageArrayAdapter(this, messageArrayList, R.layout.item_message_msg_manage_index);
        } else {
            messageArrayAdapter.notifyDataChangeAfterLoadMore(messageArrayList, false);
        }
        if (messageArrayAdapter != null) {
            // The listener is replaced on each call and looks rows up in the list passed to this
            // call, not in the adapter's own data.
            messageArrayAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (messageArrayList.get(position).getMsg_type() == INDUSTRY_MSG) {
                        Tools.toWebActivity(MessageActivity2.this, "\u8425\u9500\u52a9\u624b",
                                "http://wap.shop.example/v2/index.php/app/extend/expand");
                    } else {
                        Intent intent = new Intent(MessageActivity2.this, MessageDescActivity.class);
                        // MessageDescActivity reads Type as the msg_type it requests and Name as
                        // its title.
                        intent.putExtra("Type", messageArrayList.get(position).getMsg_type());
                        intent.putExtra("Name", messageArrayList.get(position).getMt_name());
                        startActivity(intent);
                    }
                }
            });
        }
        messageData.setAdapter(messageArrayAdapter);
    }

}
