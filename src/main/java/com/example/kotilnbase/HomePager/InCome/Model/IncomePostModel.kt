/*
 * Three request models post form parameters to income endpoints and pass the parsed results to a
 * callback. Each one builds an OkHttpUtils POST with the caller's params and a session cookie,
 * then handles the body in a StringCallback. The callback's DisMiss always runs first, on network
 * failure and on any response. The JSON `code` then selects one of three outcomes: the success
 * callbacks, LoseError, or CodeError. Parse failures surface as CatchError.
 */
package com.example.kotilnbase.HomePager.InCome.Model

import android.util.Log

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

/**
 * The interface declares no members of its own. It only groups the three model classes, which
 * implement the matching IncomeModel contracts.
 */
interface IncomePostModel {

    /**
     * 收入首页
     */
    class PostIncomeIndex1Model : IncomeModel.IncomeIndex1Model {
        /**
         * The params map must hold PHPSESSID. It is sent both as a form field and as the Cookie
         * header. A missing key makes the header read "PHPSESSID=null", because Kotlin string
         * concatenation turns null into "null".
         */
        override fun PostIncomeIndex1(params: HashMap<String, String>,
                                      callBack: IncomeCallBack.IncomeIndex1CallBack) {
            val URL = BaseCallBack.URL + "income/index1"
            // The connect, read and write timeouts are each 600000 ms, so a stalled request can
            // take up to ten minutes before onError fires.
            OkHttpUtils
                    .post()
                    .url(URL)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build()
                    .connTimeOut(600000)
                    .readTimeOut(600000)
                    .writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            // The loading indicator is closed before the error is reported, so the
                            // view is never left waiting on a failed request.
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            // The raw body is logged at error level. The "" + response form prints
                            // "null" for a null body instead of throwing.
                            Log.e("收入-首页__", "" + response)
                            callBack.DisMiss()
                            try {
                                // A body that does not parse as a JSON object throws JSONException
                                // here, which goes straight to CatchError.
                                val info = JSONObject(response)
                                // optInt returns 0 when `code` is absent or not numeric, so a
                                // malformed reply is routed by comparing 0 against SUCCESS and
                                // LOSE.
                                val code = info.optInt(BaseCallBack.CODE)
                                val msg = info.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) {
                                    // Gson returns null when "data" is missing, because optString
                                    // then yields an empty string. The elvis throw turns that null
                                    // into CatchError.
                                    val incomeIndexBean = BaseCallBack.GSON
                                            .fromJson(info.optString("data"),
                                                    IncomeIndexBean::class.java) ?: throw JSONException("")
                                    // Both lists are cast before any callback fires, so a list
                                    // that is null or not an ArrayList stops the response before
                                    // the totals are delivered. Only JSONException is caught, so
                                    // this cast failure or a null total is raised as one and
                                    // ends in CatchError.
                                    val income_list = incomeIndexBean.income_list as? ArrayList ?: throw JSONException("")
                                    val withdraw_list = incomeIndexBean.withdraw_list as? ArrayList ?: throw JSONException("")
                                    val income_total = incomeIndexBean.income_total ?: throw JSONException("")
                                    val withdraw_total = incomeIndexBean.withdraw_total ?: throw JSONException("")
                                    // Callbacks fire in a fixed order: totals, then daily income,
                                    // then both lists. If today_income is null, CallTotal has
                                    // already run before CatchError is reported.
                                    callBack.CallTotal(income_total!!, withdraw_total!!)
                                    val today_income = incomeIndexBean.today_income ?: throw JSONException("")
                                    val yest_today_income = incomeIndexBean.yestoday_income ?: throw JSONException("")
                                    // The yesterday figure is read from the bean's yestoday_income
                                    // field.
                                    callBack.CallIncome(today_income!!, yest_today_income!!)
                                    callBack.CallIncomeList(income_list)
                                    callBack.CallWithdrawList(withdraw_list)
                                } else if (BaseCallBack.LOSE == code) {
                                    // LOSE gets its own path, separate from other non-success
                                    // codes, and carries only the server message.
                                    callBack.LoseError(msg)
                                } else {
                                    // Any other code, including 0 from a missing key, is passed on
                                    // with its message for the view to decide.
                                    callBack.CodeError(msg, code)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // The caller receives the exception's toString, meaning the class
                                // name plus the message, which is empty for the throws above.
                                callBack.CatchError(e.toString())
                            }
                        }
                    })
        }
    }

    /**
     * 收入类别详情
     */
    class PostIncomeDetail1Model : IncomeModel.IncomeDetail1Model {
        override fun PostIncomeDetail1(params: HashMap<String, String>,
                                       callBack: IncomeCallBack.IncomeDetail1CallBack) {
            val URL = BaseCallBack.URL + "income/income_detail1"
            OkHttpUtils
                    .post()
                    .url(URL)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build()
                    .connTimeOut(600000)
                    .readTimeOut(600000)
                    .writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Log.e("类别详情__", "" + response)
                            callBack.DisMiss()
                            try {
                                val info = JSONObject(response)
                                val code = info.optInt(BaseCallBack.CODE)
                                val msg = info.optString(BaseCallBack.MSG)
                                if (BaseCallBack.SUCCESS == code) {
                                    // This model reads the payload through BaseCallBack.DATA,
                                    // whereas the index model uses the literal "data".
                                    val incomeIndexDetailBean = BaseCallBack.GSON
                                            .fromJson(info.optString(BaseCallBack.DATA),
                                                    IncomeIndexDetailBean::class.java) ?: throw JSONException("")
                                    // amount_total is passed on without a null check, unlike the
                                    // totals in the index model.
                                    val amount_total = incomeIndexDetailBean.amount_total
                                    val order_list = incomeIndexDetailBean.order_list
                                    callBack.CallAmountTotal(amount_total)
                                    // CallAmountTotal runs before this cast. A null or
                                    // non-ArrayList order_list therefore delivers the total first
                                    // and then ends in CatchError.
                                    callBack.CallOrderList(order_list as? ArrayList ?: throw JSONException(""))
                                } else if (BaseCallBack.LOSE == code) {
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

    /**
     * 提现
     */
    class PostIncomeTakeMoneyModel : IncomeModel.IncomeTakeMoneyModel {
        override fun PostIncomeTakeMoney(params: HashMap<String, String>,
                                         callBack: IncomeCallBack.IncomeTakeMoneyCallBack) {
            // The same request setup is used here. The reply is only checked for its code.
            val URL = BaseCallBack.URL + "/income/take_money1"
            OkHttpUtils
                    .post()
                    .url(URL)
                    .params(params)
                    .addHeader("Cookie", "PHPSESSID=" + params["PHPSESSID"])
                    .build()
                    .connTimeOut(600000)
                    .readTimeOut(600000)
                    .writeTimeOut(600000)
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            callBack.DisMiss()
                            callBack.OnNetError()
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Log.e("提现__", "" + response)
                            callBack.DisMiss()
                            try {
                                val info = JSONObject(response)
                                val code = info.optInt(BaseCallBack.CODE)
                                val msg = info.optString(BaseCallBack.MSG)
                                // Success carries no payload. The message is ignored and the
                                // caller is just told the withdrawal went through.
                                if (BaseCallBack.SUCCESS == code) {
                                    callBack.CallSucceed()
                                } else if (BaseCallBack.LOSE == code) {
                                    callBack.LoseError(msg)
                                } else {
                                    // A rejected withdrawal reports the server's message and code
                                    // to the view, just as the other two models do.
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
