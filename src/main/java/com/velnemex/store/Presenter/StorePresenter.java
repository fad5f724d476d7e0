/*
 * Connects a StoreLeadView to the store-lead request. The presenter creates its own
 * PostStoreStoreLead model, and PostStoreLead hands the view's params to that model. Each model
 * callback is then relayed to the matching view method. The view is held for the presenter's whole
 * lifetime, so replies that arrive later still call into it.
 */
package com.velnemex.store.Presenter;

import com.velnemex.store.Model.StoreCallBack;
import com.velnemex.store.Model.StorePostModel;
import com.velnemex.store.View.StoreView;

public interface StorePresenter {

    class StoreLeadPresenter {
        private StorePostModel.PostStoreStoreLead model;
        private StoreView.StoreLeadView view;

        /**
         * Only the view is supplied. The model is always the concrete PostStoreStoreLead, so
         * callers cannot substitute another StoreModel.StoreStoreLead.
         */
        public StoreLeadPresenter(StoreView.StoreLeadView view) {
            this.view = view;
            model = new StorePostModel.PostStoreStoreLead();
        }

        public void PostStoreLead() {
            // getParams is read at the moment of each call, so the view can change the form data
            // between refreshes.
            model.PostStoreStoreLead(view.getParams(), new StoreCallBack.StoreStoreLeadCallBack() {

                @Override
                public void CallStoreName(String title) {
                        view.SetStoreName(title);
                }

                @Override
                public void CallStoreTbimage(String image) {
                        view.SetStoreTbimage(image);
                }

                @Override
                public void CallStoreNotice(String notice) {
                        view.SetStoreNotice(notice);
                }

                @Override
                public void CallStoredata(String income, String month, String nums, String vistor ,String share,String sharetitle,String sharedes) {
                    view.SetStoredata(income,month,nums,vistor,share,sharetitle,sharedes);
                }

                // The view receives a fixed Chinese message here, not the underlying exception.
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
                    view.showCordError(msg,code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg.toString());
                }

                @Override
                public void LoseError(String msg) {
                    view.showLoseDialog(msg);
                }
            });
        }
    }
}
