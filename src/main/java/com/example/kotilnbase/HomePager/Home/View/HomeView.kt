/*
 * Declares what the two home-page presenters need from their screens: a getter that supplies
 * request parameters as a string map, and one setter for each piece of result data. The loading,
 * error and dismiss methods the presenters call are not declared here, so they come from BaseView,
 * which both interfaces extend.
 */
package com.example.kotilnbase.HomePager.Home.View

import com.example.kotilnbase.BaseMVP.BaseView
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

import java.util.ArrayList
import java.util.HashMap

interface HomeView {
    interface IndexIndexView : BaseView {
        /**
         * Read by PostIndexIndex on each request, after the loading message is shown.
         */
        fun getIndexIndexParams(): HashMap<String, String>
        fun SetHomePagerIndexInfoData(homePagerInfo: IndexIndexBean)
        fun SetBannerImg(banners: ArrayList<IndexIndexBean.BannerImgBean>)
        fun SetCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX)
        fun SetChargeData(Charge_url: String, Charge_display: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX)
        fun SetLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean)
        fun SetCarInsuranceData(CarInsuranceData_url: String, CarInsuranceData_display: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX)
        fun SetCouponValue(coupon_value: String)
        fun SetCouponType(CouponType: String)
    }

    interface IndexIndexInfoView : BaseView {
        fun SetRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean)
        fun SetSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean)
        fun SetCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean)
        /**
         * Feeds PostIndexIndexInfo; the setters above are called from that presenter's callback.
         */
        fun getIndexIndexInfoParams(): HashMap<String, String>
    }
}
