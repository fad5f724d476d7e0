/*
 * Presenters that link each approval view to its model. A call shows a loading indicator, takes
 * the request params from the view, and hands the model an anonymous callback that forwards each
 * outcome to the matching view method. The model decides which outcome fires and hides the loader
 * through DisMiss.
 */
package com.velnemex.approve.Presenter;

import com.velnemex.approve.Model.ApproveCallBack;
import com.velnemex.approve.Model.ApprovePostModel;
import com.velnemex.approve.View.ApproveView;

public interface ApprovePresenter {
    //认证管理
    class UserAuthManage {
        private ApproveView.UserAuthManageView view;
        /**
         * Created once in the constructor and reused for every request this presenter makes.
         */
        private final ApprovePostModel.PostUserAuthManage model;

        public UserAuthManage(ApproveView.UserAuthManageView view) {
            this.view = view;
            model = new ApprovePostModel.PostUserAuthManage();
        }

        /**
         * showLoading must come before the request, because the model's DisMiss, which runs on
         * every reply, is what closes it. Each call builds a new callback, so repeated calls run
         * independent requests that each report to the same view.
         */
        public void PostUserAuthManage() {
            view.showLoading("正在查询认证状态...");
            model.PostUserAuthManage(view.getUserAuthManageParams(), new ApproveCallBack.UserAuthManageCallBack() {
                @Override
                public void CallData(int bank, int credit, String bankBg, String bankId) {
                    view.SetData(bank, credit, bankBg, bankId);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // Any non-zero code other than 400003 arrives here together with the server
                    // message.
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    // Reached only for result code 400003, which the model separates from all
                    // other error codes.
                    view.showLoseDialog(msg);
                }

            });
        }
    }

    //用户银行卡
    class UserUserBank {
        private ApproveView.UserUserBankView view;
        private final ApprovePostModel.PostUserUserBank model;

        public UserUserBank(ApproveView.UserUserBankView view) {
            this.view = view;
            model = new ApprovePostModel.PostUserUserBank();
        }

        /**
         * Same wiring as PostUserAuthManage, but the success path passes the id number and holder
         * name to SetidNo.
         */
        public void PostUserUserBank() {
            view.showLoading("加载中...");
            model.PostUserUserBank(view.getUserUserBankParams(), new ApproveCallBack.UserUserBankCallBack() {
                @Override
                public void CallidNo(String idNo, String name) {
                    view.SetidNo(idNo, name);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // The numeric code is forwarded with the message, so the view can branch on
                    // it.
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
