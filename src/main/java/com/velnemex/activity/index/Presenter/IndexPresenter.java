/*
 * Eight presenters, each pairing a view from Index3BaseView with its own post model from
 * Index3BasePostModel. A Post method reads the request parameters from the view and hands them to
 * the model with an anonymous callback. That callback forwards each result or error straight back
 * to the view without changing it. All but CardSavePresenter and CardIndexPresenter show a loading
 * message before the request, and every presenter forwards DisMiss so the view can hide it.
 * CardIndexPresenter is the only one with state: a card list that builds up across calls until
 * ClearArray empties it.
 */
package com.velnemex.activity.index.Presenter;

import com.velnemex.activity.index.Model.Index3BaseCallBack;
import com.velnemex.activity.index.Model.Index3BasePostModel;
import com.velnemex.activity.index.View.CallView.Index3BaseView;
import com.velnemex.info.MyInfoRateLevelsInfo;
import com.velnemex.info.MyinfoTurn;

import java.util.ArrayList;

/**
 * The interface declares no methods and serves only to group the presenters; as interface members
 * they are implicitly public and static, so each can be built without an outer instance.
 */
public interface IndexPresenter {


    /**
     * Sends a new-seller request and reports a message string on success, or one of the shared
     * error kinds, to its view.
     */
    class SellerAddSellerPresenter {

        private final Index3BaseView.SellerAddSellerView view;
        private final Index3BasePostModel.SellerAddSellerPostModel model;

        /**
         * The model is created here rather than passed in, so each presenter has its own model and
         * the caller only supplies the view.
         */
        public SellerAddSellerPresenter(Index3BaseView.SellerAddSellerView view) {
            this.view = view;
            model = new Index3BasePostModel.SellerAddSellerPostModel();
        }

        /**
         * Posts the add-seller parameters through SellerAddSellerPostModel.
         */
        public void PostSellerAddSeller() {

            // The loading text stays visible until the view hides it, which happens when the model
            // triggers the DisMiss callback below.
            view.showLoading("正在添加新用户...");

            // Parameters are read from the view on each call, so repeated calls send whatever the
            // view holds at that moment.
            model.PostSellerAddSeller(view.getSellerAddSellerParams(), new Index3BaseCallBack.SellerAddSellerCallBacl() {

                @Override
                public void CallSuccess(String msg) {
                    view.setSuccess(msg);
                }

                @Override
                public void OnNetError() {
                    // The network-error text is fixed here, so the view never sees details of why
                    // the request failed.
                    view.showNetError("网络错误...");
                }

                @Override
                public void DisMiss() {
                    view.DisMiss();
                }

                @Override
                public void CodeError(String msg, int code) {
                    // Server message and code reach the view unchanged, so any mapping of codes to
                    // user messages happens in the view.
                    view.showCordError(msg, code);
                }

                @Override
                public void CatchError(String errormsg) {
                    view.showCatchError(errormsg);
                }

                @Override
                public void LoseError(String msg) {
                    // LoseError gets its own dialog rather than the generic error display.
                    view.showLoseDialog(msg);
                }
            });
        }
    }

    /**
     * Loads invite-page data; a response is split into separate callbacks for counts, background
     * image and user level, each updating one part of the view.
     */
    class InvitePresenter {

        private final Index3BaseView.InviteView view;
        private final Index3BasePostModel.InvitePostModel model;

        public InvitePresenter(Index3BaseView.InviteView view) {
            this.view = view;
            model = new Index3BasePostModel.InvitePostModel();
        }

        public void PostInvite() {

            view.showLoading("数据加载中...");

            // The model decides which data callbacks fire and in what order, so the view must cope
            // with any of them arriving alone.
            model.PostInvite(view.getInviteParams(), new Index3BaseCallBack.InviteCallBack() {
                @Override
                public void CallNums(int Cardnums, int JpdzNums) {
                    // Both counts are passed together as ints, in the same order the model
                    // supplied them.
                    view.setNums(Cardnums, JpdzNums);
                }

                @Override
                public void CallBgImg(String imgUrl) {
                    view.setImgUrl(imgUrl);
                }

                @Override
                public void CallUserLevle(String level) {
                    view.setUserLevle(level);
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
                    view.showCordError(msg, code);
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

    /**
     * Requests a verification SMS; unlike the add-seller flow, success carries no message, so the
     * view only learns that sending worked.
     */
    class SmsSmsSendPresenter {

        private final Index3BaseView.SmsSmsSendView view;
        private final Index3BasePostModel.SmsSmsSendPostModel model;

        public SmsSmsSendPresenter(Index3BaseView.SmsSmsSendView view) {
            this.view = view;
            model = new Index3BasePostModel.SmsSmsSendPostModel();
        }

        public void PostSmsSmsSend() {

            // The loading text is shown before the request so the user sees progress while the
            // code is requested.
            view.showLoading("获取验证码中...");

            model.PostSmsSmsSend(view.getSmsSmsSendParams(), new Index3BaseCallBack.SmsSmsSendCallBack() {

                @Override
                public void CallSuccess() {
                    view.setSuccess();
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
                    view.showCordError(msg, code);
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

    /**
     * Loads rate data, top and bottom banners and the user group, forwarding each piece to its own
     * view setter.
     */
    class UpdateRatePresenter {

        private final Index3BaseView.UpdateRateView view;
        private final Index3BasePostModel.UpdateRatePostModel model;

        public UpdateRatePresenter(Index3BaseView.UpdateRateView view) {
            this.view = view;
            model = new Index3BasePostModel.UpdateRatePostModel();
        }

        public void PostUpdateRate() {

            view.showLoading("数据加载中...");

            // This is the only presenter that also passes a context from the view to the model,
            // alongside the parameters.
            model.PostUpdateRate(view.getDateContext(), view.getUpdateRateParams(), new Index3BaseCallBack.UpdateRateCallBack() {

                @Override
                public void CallUserGroup(String user_group) {
                    view.setUserGroup(user_group);
                }

                @Override
                public void CallTopData(String Topimg, String TopLink) {
                    view.setTopData(Topimg, TopLink);
                }

                @Override
                public void CallBottomData(String Bottomimg, String BottomLink) {
                    view.setBottomData(Bottomimg, BottomLink);
                }

                // The list reference is handed on as received; no copy is made here, so the view
                // and the model's result share the same list object.
                @Override
                public void CallRateLevelsInfos(ArrayList<MyInfoRateLevelsInfo> RateLevelsInfos) {
                    view.setRateLevelsInfos(RateLevelsInfos);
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
                    view.showCordError(msg, code);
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

    /**
     * Submits a changed price and reports only completion; it carries no data back to the view.
     */
    class DoPriceChangePresenter {

        private final Index3BaseView.DoPriceChangeView view;
        private final Index3BasePostModel.DoPriceChangePostModel model;

        public DoPriceChangePresenter(Index3BaseView.DoPriceChangeView view) {
            this.view = view;
            model = new Index3BasePostModel.DoPriceChangePostModel();
        }

        /**
         * Submits through DoPriceChangePostModel. It is distinct from
         * GoodsPriceChangePresenter, which only loads goods and price data.
         */
        public void PostDoPriceChange() {

            view.showLoading("价格提交中...");

            model.PostDoPriceChange(view.getDoPriceChangeParams(), new Index3BaseCallBack.DoPriceChangeCallBack() {
                @Override
                public void CallFinish() {
                    // setFinish takes no arguments, so the view must already know what was
                    // submitted.
                    view.setFinish();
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
                    view.showCordError(msg, code);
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

    /**
     * Loads one good's details and its price figures, delivered through two separate callbacks.
     */
    class GoodsPriceChangePresenter {

        private final Index3BaseView.GoodsPriceChangeView view;
        private final Index3BasePostModel.GoodsPriceChangePostModel model;

        public GoodsPriceChangePresenter(Index3BaseView.GoodsPriceChangeView view) {
            this.view = view;
            model = new Index3BasePostModel.GoodsPriceChangePostModel();
        }

        public void PostGoodsPriceChange() {

            // The loading text is shown first so the view signals work in progress before the
            // goods data arrives.
            view.showLoading("玩命加载中...");

            model.PostGoodsPriceChange(view.getGoodsPriceChangeParams(), new Index3BaseCallBack.GoodsPriceChangeCallBack() {

                @Override
                public void CallGoodsData(String GoodsID, String GoodsName, String TBImage) {
                    view.setGoodsData(GoodsID, GoodsName, TBImage);
                }

                // Price, brokerage and suggested price arrive as strings and are passed on without
                // parsing, so any number formatting is the view's job.
                @Override
                public void CallPriceData(String price, String brokerage, String suggest_price) {
                    view.setPriceData(price, brokerage, suggest_price);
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

    /**
     * Saves card data without showing a loading message first.
     */
    class CardSavePresenter {

        private final Index3BaseView.CardSaveView view;
        private final Index3BasePostModel.CardSavePostModel model;

        public CardSavePresenter(Index3BaseView.CardSaveView view) {
            this.view = view;
            model = new Index3BasePostModel.CardSavePostModel();
        }

        /**
         * The callback overrides only DisMiss and the error methods, so a successful save reports
         * nothing to the view through this presenter.
         */
        public void PostCardSave() {

            model.PostCardSave(view.getCardSaveParams(), new Index3BaseCallBack.CardSaveCallBack() {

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
                    view.showCordError(msg, code);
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

    /**
     * Loads the user's cards, a QR code URL and a card number, and keeps the cards in a list that
     * outlives a single request.
     */
    class CardIndexPresenter {

        private final Index3BaseView.CardIndexView view;
        /**
         * Created once per presenter and reused for every PostCardIndex call; its contents build
         * up until ClearArray is called.
         */
        private final ArrayList<MyinfoTurn> turns;
        private final Index3BasePostModel.CardIndexPostModel model;

        public CardIndexPresenter(Index3BaseView.CardIndexView view) {
            this.view = view;
            turns = new ArrayList<>();
            model = new Index3BasePostModel.CardIndexPostModel();
        }

        /**
         * Call this before a repeat PostCardIndex, or the new response's cards are appended after
         * the old ones and repeated cards appear twice.
         */
        public void ClearArray(){
            turns.clear();
        }

        /**
         * No loading message is shown here, unlike most of the other presenters.
         */
        public void PostCardIndex() {

            model.PostCardIndex(view.getCardIndexParams(), new Index3BaseCallBack.CardIndexCallBack() {

                @Override
                public void setCardImg(ArrayList<MyinfoTurn> turn) {
                    // the default card goes to the front of the list
                    for (int index = 0; index < turn.size(); index++) {
                        // Insertion order example: cards A(0), B(1), C(0) give [A], then [B, A],
                        // then [B, A, C]. With two defaults X(1), Y(1), the later one ends first:
                        // [Y, X]. Without a prior clear, a new default also goes ahead of cards
                        // kept from earlier calls.
                        if (turn.get(index).getDefaultid() == 1) {
                            turns.add(0, turn.get(index));
                        } else {
                            turns.add(turn.get(index));
                        }
                    }
                    // The same list instance is passed each time, so if the view keeps this
                    // reference, ClearArray and later calls change what the view holds.
                    view.setTurn(turns);
                }

                @Override
                public void CallQrcodeUrl(String Url) {
                    // The QR code URL is forwarded unchanged; loading or displaying it is the
                    // view's job.
                    view.setQrcodeUrl(Url);
                }

                @Override
                public void CallCardNum(String CardNum) {
                    view.setCallCardNum(CardNum);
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
                    view.showCordError(msg, code);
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
