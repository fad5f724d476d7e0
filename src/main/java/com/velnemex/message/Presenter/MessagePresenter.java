/*
 * Two presenters, each tying one model request to one view. A call to the public method shows a
 * loading message on the view, reads the request parameters from the view at that moment, and
 * passes them to the model along with a new callback. The callback forwards each outcome to the
 * matching view method with its arguments unchanged: the result list, network error, code error,
 * catch error, lose error and dismissal. All display decisions therefore live in the view. Each
 * presenter holds only the final model and view set in its constructor, so one instance can be
 * called again for refresh, paging or retry.
 */
package com.velnemex.message.Presenter;

import com.velnemex.info.InfoMessage;
import com.velnemex.info.MyinfoMineMsgOrder;
import com.velnemex.message.Model.MassageCallBack;
import com.velnemex.message.Model.MessagePostModel;
import com.velnemex.message.View.CallView.MessageView;

import java.util.ArrayList;

public interface MessagePresenter {
    /**
     * Member classes of an interface are implicitly public and static, so this is created directly
     * with the view that receives the results.
     */
    class MsgManageMsgListPresenter {

        private final MessagePostModel.PostMsgManageMsgList model;
        private final MessageView.MsgManageMsgListView view;

        public MsgManageMsgListPresenter(MessageView.MsgManageMsgListView view) {
            this.model = new MessagePostModel.PostMsgManageMsgList();
            this.view = view;
        }

        public void PostMsgManageMsgList() {
            view.showLoading("\u6d88\u606f\u5217\u8868\u52a0\u8f7d\u4e2d...");
            // Parameters are read at call time, so a view that changes its paging fields before
            // calling gets those values into this request.
            model.PostMsgManageMsgList(view.getMsgManageMsgListParams(), new MassageCallBack.MsgManageMsgListCallBack() {
                @Override
                public void CallMsgListArray(ArrayList<MyinfoMineMsgOrder> msgListArray) {
                    view.SetMsgListArray(msgListArray);
                }

                @Override
                public void OnNetError() {
                    // The network callback carries no message, so a fixed text is supplied here
                    // for the view to show.
                    view.showNetError("\u7f51\u7edc\u9519\u8bef...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }

    }

    class MsgManageIndexPresenter {

        private final MessagePostModel.PostMsgManageIndex model;
        private final MessageView.MsgManageIndexView view;

        public MsgManageIndexPresenter(MessageView.MsgManageIndexView view) {
            this.model = new MessagePostModel.PostMsgManageIndex();
            this.view = view;
        }

        public void PostMsgManageIndex() {
            // Same flow as the list presenter, with a different loading text and a list of
            // InfoMessage as the result.
            view.showLoading("\u6d88\u606f\u6570\u636e\u52a0\u8f7d\u4e2d...");
            model.PostMsgManageIndexModel(view.getMsgManageIndexParams(), new MassageCallBack.MsgManageIndexCallBack() {
                @Override
                public void CallMessageArray(ArrayList<InfoMessage> messageArrayList) {
                    view.SetMessageArray(messageArrayList);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("\u7f51\u7edc\u9519\u8bef...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String ErrorMsg) {
                    view.showCatchError(ErrorMsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }

    }
}
