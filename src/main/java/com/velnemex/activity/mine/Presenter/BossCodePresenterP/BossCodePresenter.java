/*
 * Three presenters, each paired with one BossCodeView subtype and its own AddCodelPostModel. Each
 * request shows loading text and then hands the view's params to the model. Each model callback is
 * routed to one view method. Because the model calls DisMiss before any outcome, the view closes
 * its loading indicator before it shows a result or an error.
 */
package com.velnemex.activity.mine.Presenter.BossCodePresenterP;

import com.velnemex.activity.mine.Model.BossCodeModel.BossCodeCallBack;
import com.velnemex.activity.mine.Model.BossCodeModel.BossCodePostModel;
import com.velnemex.activity.mine.View.BossCodeView.BossCodeView;
import com.velnemex.info.MyCradEdit;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

public interface BossCodePresenter {

    class  CardChgTurnPresenter{
        private BossCodeView.CardChgTurnView view;
        private final BossCodePostModel.AddCodelPostModel model;

        /**
         * The model is created here and kept for the life of the presenter.
         */
        public CardChgTurnPresenter(BossCodeView.CardChgTurnView view) {
            this.view = view;
            model = new BossCodePostModel.AddCodelPostModel();
        }
        public void PostCardChgTurn(){
            // The loading text is set before the request is sent, and DisMiss from the model
            // closes it.
            view.showLoading("保存中...");
            model.PostCardChgTurn(view.getCardChgTurnParams(), new BossCodeCallBack.CardChgturnCallBack() {
                @Override
                public void CallFinish() {
                    view.setFinish();
                }

                @Override
                public void OnNetError() {
                    // The turn-change presenter reports network errors with the tag "Edit", the
                    // same tag the edit presenter uses.
                    view.showNetError("Edit");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // The code forwarded here is the one the model supplied, which is -1 for the
                    // turn change.
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    class CardEditPresenter{
        private BossCodeView.CardEditView  view;
        private BossCodePostModel.AddCodelPostModel model;

        public CardEditPresenter(BossCodeView.CardEditView view) {
            this.view = view;
            model = new BossCodePostModel.AddCodelPostModel();
        }
        public void PostCardEdit() {
            view.showLoading("数据加载中...");
            model.PostCardEdit(view.getCardEditParams(), new BossCodeCallBack.CardEditCallBack() {
                @Override
                public void CallTurn(ArrayList<MyinfoTurn> turn) {
                    view.setTurnData(turn);
                }

                @Override
                public void CallData(String defaultid, ArrayList<MyCradEdit> list1) {
                    view.setCallData(defaultid,list1);
                }

                // Each string must be a decimal integer; Integer.valueOf throws
                // NumberFormatException otherwise. For example, "1" becomes 1, but an empty
                // string, which optString gives for a missing key, throws.
                @Override
                public void CallID(String cert, String customer, String vcard, String store) {
                    Integer intcert = Integer.valueOf(cert);
                    Integer intcustomer = Integer.valueOf(customer);
                    Integer intvcard = Integer.valueOf(vcard);
                    Integer intstore = Integer.valueOf(store);
                    // The view gets all four IDs in one call, and only when all four conversions
                    // succeed.
                    view.setCallID(intcert,intcustomer,intvcard,intstore);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("Edit");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    class CardDelPresenter{
        private BossCodeView.CardDelView view;
        /**
         * Unlike the other two presenters, this one creates its model in the field initializer, so
         * it exists before the constructor body runs.
         */
        private BossCodePostModel.AddCodelPostModel model = new BossCodePostModel.AddCodelPostModel();

        public CardDelPresenter(BossCodeView.CardDelView view) {
            this.view = view;
        }
        public void PostCardDel() {
            view.showLoading("删除中...");
            model.PostCardDel(view.getCardDelParams(), new BossCodeCallBack.CardDelCallBack() {
                @Override
                public void CallOnSuccess() {
                    view.setOnSuccess();
                }

                @Override
                public void OnNetError() {
                    // Delete network errors carry the tag "Del", so the view can tell them apart
                    // from edit errors.
                    view.showNetError("Del");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // This presenter always passes 0 as the code, whatever value the model
                    // supplied.
                    view.showCordError(msg,0);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    // Session-loss messages (server code 400003) go to the view's dialog
                    // unchanged.
                    view.showLoseDialog(msg);
                }
            });
        }
    }
}
