/*
 * Connects the two home-page views to their request models. Each presenter keeps the view it was
 * built with and reads the request parameters from that view. It passes them to a HomePostModel
 * model together with an anonymous callback, which relays every result to the matching view setter
 * or error display. Control returns to the view only through these callback methods, so when and
 * on which thread they run depends on the model. Both presenters forward DisMiss to the view, but
 * only the first opens a loading message first.
 */
package com.example.kotilnbase.HomePager.Home.Presenter

import com.example.kotilnbase.HomePager.Home.Model.HomeCallBack
import com.example.kotilnbase.HomePager.Home.Model.HomePostModel
import com.example.kotilnbase.HomePager.Home.View.HomeView
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

import java.util.ArrayList

interface HomePresenter {

    /**
     * Drives the main home-page request: the view given here receives banner, credit, charge,
     * loan, car insurance and coupon data one piece at a time for as long as the presenter lives.
     */
    class IndexIndexPresenter(view: HomeView.IndexIndexView) {

        val postIndexIndexModel = HomePostModel.PostIndexIndexModel()
        val indexView = view

        /**
         * The loading message is shown before the parameters are read and the request is sent;
         * this presenter closes it only when the model invokes DisMiss.
         */
        fun PostIndexIndex() {
            indexView.showLoading("首页数据加载中...")
            postIndexIndexModel.PostIndexIndex(indexView.getIndexIndexParams(), object : HomeCallBack.IndexIndexCallBack {
                override fun CallHomePagerIndexInfoData(HomePagerInfo: IndexIndexBean) {
                    indexView.SetHomePagerIndexInfoData(HomePagerInfo)
                }

                override fun CallBannerImg(banners: ArrayList<IndexIndexBean.BannerImgBean>) {
                    indexView.SetBannerImg(banners)
                }

                // The credit, charge, loan and car insurance entries each pass a URL, an integer
                // display value and a share bean whose type differs per entry, forwarded to the
                // view unchanged.
                override fun CallCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX) {
                    indexView.SetCreditData(credit_url, credit_display, share)
                }

                override fun CallChargeData(Charge_url: String, Charge_display: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX) {
                    indexView.SetChargeData(Charge_url, Charge_display, share)
                }

                override fun CallLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean) {
                    indexView.SetLoanData(loan_url, loan_display, share)
                }

                override fun CallCarInsuranceData(CarInsuranceData_url: String, CarInsuranceData_display: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX) {
                    indexView.SetCarInsuranceData(CarInsuranceData_url, CarInsuranceData_display, share)

                }

                // Network failures bring no message from the model, so fixed network error text is
                // shown; LoseError, CodeError and CatchError pass the model's message and code
                // through as given.
                override fun OnNetError() {
                    indexView.showNetError("网络错误...")
                }

                override fun LoseError(msg: String) {
                    indexView.showLoseDialog(msg)
                }

                override fun CallCouponValue(coupon_value: String) {
                    indexView.SetCouponValue(coupon_value)
                }

                override fun CallCouponType(CouponType: String) {
                    indexView.SetCouponType(CouponType)
                }

                override fun CodeError(msg: String, code: Int) {
                    indexView.showCordError(msg, code)
                }

                override fun CatchError(ErrorMsg: String) {
                    indexView.showCatchError(ErrorMsg)
                }

                override fun DisMiss() {
                    indexView.DisMiss()
                }

            })
        }


    }

    /**
     * Requests the secondary home-page blocks: recommendation, splendid content and customer
     * service. Unlike PostIndexIndex, it shows no loading message before sending.
     */
    class IndexIndexInfoPresenter(view: HomeView.IndexIndexInfoView) {
        val indexInfoView = view
        val postIndexIndexInfoModel = HomePostModel.PostIndexIndexInfoModel()

        fun PostIndexIndexInfo() {
            // Parameters are read from the view at call time, so each call sends whatever the view
            // returns at that moment.
            postIndexIndexInfoModel.PostIndexIndexInfo(
                indexInfoView.getIndexIndexInfoParams(), object : HomeCallBack.IndexIndexInfoCallBack {
                    override fun CallRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean) {
                        indexInfoView.SetRecommendation(recommendation)
                    }

                    override fun CallSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean) {
                        indexInfoView.SetSplendidContent(splendid_content)
                    }

                    override fun CallCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean) {
                        indexInfoView.SetCustomerService(customer_service)
                    }

                    override fun OnNetError() {
                        indexInfoView.showNetError("网络错误...")
                    }

                    override fun LoseError(msg: String) {
                        indexInfoView.showLoseDialog(msg)
                    }

                    override fun CodeError(msg: String, code: Int) {
                        indexInfoView.showCordError(msg, code)
                    }

                    override fun CatchError(ErrorMsg: String) {
                        indexInfoView.showCatchError(ErrorMsg)
                    }

                    override fun DisMiss() {
                        indexInfoView.DisMiss()
                    }

                })
        }

    }
}
