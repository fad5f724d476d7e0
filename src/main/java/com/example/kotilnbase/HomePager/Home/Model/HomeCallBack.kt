/*
 * Defines the callback contracts for the two home requests, each extending the shared error and
 * dismiss hooks. The first-screen callback takes the whole parsed bean plus one method per part:
 * the banner list, coupon value and type, and a url, display value and share bean for each of four
 * services. The info callback takes three sections, which HomePostModel delivers together or not
 * at all.
 */
package com.example.kotilnbase.HomePager.Home.Model

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean

import java.util.ArrayList

interface HomeCallBack {

    //首页首屏
    interface IndexIndexCallBack : BaseCallBack {
        fun CallLoanData(loan_url: String, loan_display: Int, share: IndexIndexBean.LoanBean.ShareBean)

        fun CallCreditData(credit_url: String, credit_display: Int, share: IndexIndexBean.CreditBean.ShareBeanX)

        fun CallChargeData(charge_url: String, charge_display: Int, share: IndexIndexBean.ChargeBean.ShareBeanXX)

        fun CallCarInsuranceData(car_insurance_url: String, car_insurance_display: Int, share: IndexIndexBean.CarInsuranceBean.ShareBeanXXX)

        fun CallBannerImg(banner_img: ArrayList<IndexIndexBean.BannerImgBean>)

        fun CallCouponType(coupon_type: String)

        fun CallCouponValue(coupon_value: String)

        fun CallHomePagerIndexInfoData(index_index_bean: IndexIndexBean)
    }

    //首页天天资讯
    interface IndexIndexInfoCallBack : BaseCallBack {


        fun CallCustomerService(customer_service: IndexIndexInfoBean.CustomerServiceBean)


        fun CallSplendidContent(splendid_content: IndexIndexInfoBean.SplendidContentBean)


        fun CallRecommendation(recommendation: IndexIndexInfoBean.RecommendationBean)

    }


}
