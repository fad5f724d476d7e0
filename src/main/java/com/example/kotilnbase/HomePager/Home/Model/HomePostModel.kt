/*
 * Sends the two home page POST requests and turns each JSON reply into calls on the matching
 * callback. Each model posts the caller's params to the base URL plus its own path, copies
 * PHPSESSID into a cookie header, and gets its answer through a StringCallback. Code 0 means the
 * data field is parsed with the shared Gson and handed out piece by piece. LOSE goes to LoseError
 * and any other code goes to CodeError. DisMiss always runs first, before any result or error
 * callback.
 */
package com.example.kotilnbase.HomePager.Home.Model

import android.util.Log

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexBean
import com.example.kotilnbase.JSONBean.HomePager.IndexIndexInfoBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

interface HomePostModel {

    /**
     * Fetches the first-screen data, skipping absent sections instead of treating them as errors.
     */
    class PostIndexIndexModel : HomeModel.IndexIndexModel {
        override fun PostIndexIndex(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexCallBack) {
            val URL = BaseCallBack.URL + "index/index"
            OkHttpUtils
                    .post()
                    .url(URL)
                    .params(params)
                    .addHeader("Cookie",
                            "PHPSESSID=" + params["PHPSESSID"])
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(object : StringCallback() {
                        // A transport failure drops the exception and reports only OnNetError,
                        // after DisMiss.
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Log.e("首页首屏__", "" + response)
                            // Closing the loading state before parsing means it ends on every
                            // outcome, CatchError included.
                            callBack.DisMiss()
                            try {
                                val info = JSONObject(response)
                                // optInt gives 0 when code is absent or not numeric, and 0 equals
                                // SUCCESS, so such a body counts as success. A missing msg becomes
                                // an empty string.
                                val code = info.optInt(BaseCallBack.CODE)
                                val msg = info.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) { //0
                                    // data is read as text, so an object arrives as its JSON
                                    // string; a missing data field yields an empty string, for
                                    // which Gson returns null.
                                    val indexIndexBean = BaseCallBack.GSON.fromJson(info.optString(BaseCallBack.DATA), IndexIndexBean::class.java) //数据源
                                    // A null bean is raised as JSONException so it reaches
                                    // CatchError instead of the callbacks.
                                    if (indexIndexBean == null) throw JSONException("")
                                    // The whole bean goes out first, then any parts present, in
                                    // this order: banner, coupon, loan, credit, charge and car
                                    // insurance.
                                    callBack.CallHomePagerIndexInfoData(indexIndexBean)

                                    if (indexIndexBean.banner_img != null) {
                                        // Gson fills List fields with ArrayList, so this cast
                                        // matches parsed data.
                                        callBack.CallBannerImg(indexIndexBean.banner_img as ArrayList<IndexIndexBean.BannerImgBean>)
                                    }


                                    // Coupon callbacks run only when a coupon is present, value
                                    // before type (the type opens the dialog that shows the value).
                                    if (indexIndexBean.coupon != null && indexIndexBean.coupon!!.coupon_value != null && indexIndexBean.coupon!!.coupon_type != null) {
                                        callBack.CallCouponValue(indexIndexBean.coupon!!.coupon_value!!)
                                        callBack.CallCouponType(indexIndexBean.coupon!!.coupon_type!!)
                                    }

                                    val loan = indexIndexBean.loan
                                    val credit = indexIndexBean.credit
                                    val charge = indexIndexBean.charge
                                    val car_insurance = indexIndexBean.car_insurance

                                    // Each service is reported independently, only when its object
                                    // is present. url and share are forced non-null, and the catch
                                    // below takes only JSONException, so a null one throws out of
                                    // onResponse.
                                    if (loan != null) {
                                        callBack.CallLoanData(loan.url!!, Integer.valueOf(loan.display), loan.share!!)
                                    }
                                    if (credit != null) {
                                        callBack.CallCreditData(credit.url!!, Integer.valueOf(credit.display), credit.share!!)
                                    }
                                    if (charge != null) {
                                        callBack.CallChargeData(charge.url!!, Integer.valueOf(charge.display), charge.share!!)
                                    }
                                    if (car_insurance != null) {
                                        callBack.CallCarInsuranceData(car_insurance.url!!, Integer.valueOf(car_insurance.display), car_insurance.share!!)
                                    }
                                } else if (code == BaseCallBack.LOSE) {
                                    callBack.LoseError(msg)
                                } else {
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) {
                                // A body that is not a JSON object also lands here. For the
                                // empty-message exceptions thrown above, CatchError receives
                                // "org.json.JSONException: ".
                                e.printStackTrace()
                                callBack.CatchError(e.toString())
                            }
                        }
                    })
        }

    }

    /**
     * Fetches the daily information block and, unlike the first-screen model, requires all three
     * sections.
     */
    class PostIndexIndexInfoModel : HomeModel.IndexIndexInfoModel {
        override fun PostIndexIndexInfo(params: HashMap<String, String>, callBack: HomeCallBack.IndexIndexInfoCallBack) {
            val URL = BaseCallBack.URL + "index/index_info"
            OkHttpUtils
                    .post()
                    .url(URL)
                    .params(params)
                    .addHeader("Cookie",
                            "PHPSESSID=" + params["PHPSESSID"])
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Log.e("首页资讯__", "" + response)
                            callBack.DisMiss()
                            try {
                                val info = JSONObject(response)
                                val code = info.optInt(BaseCallBack.CODE)
                                val msg = info.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) { //0
                                    val indexIndexInfoBean = BaseCallBack.GSON.fromJson(info.optString(BaseCallBack.DATA), IndexIndexInfoBean::class.java) //数据源
                                    if (indexIndexInfoBean != null) {
                                        val customer_service = indexIndexInfoBean.customer_service
                                        val splendid_content = indexIndexInfoBean.splendid_content
                                        val recommendation = indexIndexInfoBean.recommendation

                                        // If any section is null, none of the three callbacks run
                                        // and CatchError fires instead.
                                        if (customer_service == null || splendid_content == null || recommendation == null) throw JSONException("")
                                        callBack.CallCustomerService(customer_service!!)
                                        callBack.CallSplendidContent(splendid_content!!)
                                        callBack.CallRecommendation(recommendation!!)
                                    } else {
                                        // A null bean, as with a missing data field, ends in
                                        // CatchError.
                                        throw JSONException("")

                                    }
                                } else if (code == BaseCallBack.LOSE) {
                                    callBack.LoseError(msg)
                                } else {
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                callBack.CatchError(e.toString())
                            }

                        }
                    })
        }
    }


}
