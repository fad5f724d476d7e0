/*
 * Presenters that connect each view to its network model. Each one shows a loading message, takes
 * the request parameters from the view, starts the request and passes every callback on to the
 * matching view method. The view is held for the presenter's lifetime, and each presenter creates
 * its own model instance.
 */
package com.velnemex.gathering.Presenter;

import com.velnemex.gathering.Model.GatheringCallBack;
import com.velnemex.gathering.Model.GatheringPostModel;
import com.velnemex.gathering.View.CallView.GatheringView;
import com.velnemex.info.InfoBusinessPopUp;

import java.util.ArrayList;
import java.util.HashMap;

public interface GatheringPresenter {
    /**
     * Drives the set_lt request; success maps to the view's snackbar.
     */
    class PostChJfPaySet_ltPresenter {
        private GatheringView.ChJfPaySet_ltView view;
        private GatheringPostModel.PostChJfPaySet_ltModel model;
        public PostChJfPaySet_ltPresenter(GatheringView.ChJfPaySet_ltView view) {
            this.view =view;
            model=new GatheringPostModel.PostChJfPaySet_ltModel();
        }
        /**
         * Loading is shown before the request starts. The model's DisMiss call, made first on
         * every reply or failure, closes it.
         */
        public void PostChJfPaySet_lt(){
            view.showLoading("经纬度上传中...");
            // Parameters are fetched from the view at call time, so each new call sends the view's
            // current values.
            model.PostChJfPaySet_lt(view.getChJfPaySetParams(), new GatheringCallBack.ChJfPaySetltCallBack() {
                @Override
                public void ShowSnackbar() {
                    view.ShowSnackbar();
                }

                @Override
                public void OnNetError() {
                    // Network failures show a fixed message instead of the exception text.
                    view.showNetError("网络错误");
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
                    // Reached only for code 400003; it opens a dialog with the server message
                    // instead of the general code-error display.
                    view.showLoseDialog(msg);
                }
            });
        }
    }
    /** 首页(P层) */
    class PostSkbIndexPresenter {
        private GatheringPostModel.PostSkbIndexModel model;
        private GatheringView.SkbIndexView view;

        public PostSkbIndexPresenter(GatheringView.SkbIndexView view) {
            this.view = view;
            model=new GatheringPostModel.PostSkbIndexModel();
        }
        /**
         * Drives the skb/index request; the view receives the notice, images, list and popup
         * through separate setters.
         */
        public void PostSkbIndex(){
            view.showLoading("支付类型数据加载中...");
            // Parameters come from getParams_2, not from the getter used by the set_lt presenter.
            model.PostSkbIndex(view.getParams_2(), new GatheringCallBack.SkbIndexCallBack() {
                @Override
                public void CallNotice(String message) {
                    view.showDialog(message);
                }

                @Override
                public void CallPopUp(Object popup) {
                    // The cast holds because the model only passes an InfoBusinessPopUp here.
                    view.setPopUpData((InfoBusinessPopUp) popup);
                }

                @Override
                public void CallImage(HashMap<Integer, String> ImgURL) {
                    view.setCallImage(ImgURL);
                }

                @Override
                public void CallData(Object itemList) {
                    // A raw ArrayList cast; the model builds this value as
                    // ArrayList<InfoGatheringBusiness> through Gson.
                    view.setCallData((ArrayList) itemList);
                }

                @Override
                public void OnNetError() {
                    view.showNetError("网络错误");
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

}
