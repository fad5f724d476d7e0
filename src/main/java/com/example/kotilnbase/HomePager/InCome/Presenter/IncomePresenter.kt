/*
 * Connects three income screens to their network models in a model-view-presenter arrangement.
 * Each presenter builds its model once, when it is constructed. Its Post method shows a loading
 * message on the view, reads the request parameters from the view at that moment, and hands them
 * to the model along with an anonymous callback. Every callback method only forwards its arguments
 * to the matching view method, so results pass from model to presenter to view without being
 * stored or changed here. The model decides which callbacks fire, and in what order.
 */
package com.example.kotilnbase.HomePager.InCome.Presenter

import com.example.kotilnbase.HomePager.InCome.Model.IncomeCallBack
import com.example.kotilnbase.HomePager.InCome.Model.IncomePostModel
import com.example.kotilnbase.HomePager.InCome.View.IncomeView
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

import java.util.ArrayList

interface IncomePresenter {

    /**
     * Drives the income overview screen and holds a reference to its view for as long as the
     * presenter lives.
     */
    class IncomeIndex1Presenter constructor(val incomeIndex1View: IncomeView.IncomeIndex1View) {

        /**
         * Created once in init and reused for every call to PostIncomeIndex1.
         */
        val postIncomeIndex1Model: IncomePostModel.PostIncomeIndex1Model


        init {

            postIncomeIndex1Model = IncomePostModel.PostIncomeIndex1Model()
        }

        fun PostIncomeIndex1() {

            // The loading message is shown before the request starts. Closing it is left to the
            // model, which does so by calling DisMiss below.
            incomeIndex1View.showLoading("数据加载中...")

            // incomeIndexParams is read here, at call time, so the view must have filled in its
            // parameters before this method is called.
            postIncomeIndex1Model.PostIncomeIndex1(incomeIndex1View.incomeIndexParams, object : IncomeCallBack.IncomeIndex1CallBack {

                // Today's and yesterday's figures arrive together and are passed on in the same
                // order.
                override fun CallIncome(today_income: String, yest_today_income: String) {

                    incomeIndex1View.SetIncome(today_income, yest_today_income)

                }

                override fun CallIncomeList(IncomeList: ArrayList<IncomeIndexBean.IncomeListBean>) {

                    incomeIndex1View.SetIncomeList(IncomeList)

                }

                override fun CallWithdrawList(WithdrawList: ArrayList<IncomeIndexBean.WithdrawListBean>) {

                    incomeIndex1View.SetWithdrawList(WithdrawList)
                }

                override fun CallTotal(income_total: String, withdraw_total: String) {

                    incomeIndex1View.SetTotal(income_total, withdraw_total)

                }

                override fun LoseError(msg: String) {

                    incomeIndex1View.showLoseDialog(msg)

                }

                override fun CatchError(ErrorMsg: String) {

                    incomeIndex1View.showCatchError(ErrorMsg)

                }

                // The view gets both the message and the numeric code, whereas LoseError and
                // CatchError pass only a message.
                override fun CodeError(msg: String, code: Int) {

                    incomeIndex1View.showCordError(msg, code)

                }

                override fun DisMiss() {

                    incomeIndex1View.DisMiss()

                }

                override fun OnNetError() {

                    // The model gives no detail for a network failure, so a fixed message is
                    // supplied here.
                    incomeIndex1View.showNetError("网络错误...")

                }

            })

        }

    }

    /**
     * Works the same way as IncomeIndex1Presenter, but for the income detail screen. Its data
     * results are an order list and an amount total.
     */
    class IncomeDetail1Presenter constructor(val incomeDetail1View: IncomeView.IncomeDetail1View) {

        val postIncomeDetail1Model: IncomePostModel.PostIncomeDetail1Model


        init {

            postIncomeDetail1Model = IncomePostModel.PostIncomeDetail1Model()
        }

        fun PostIncomeDetail1() {

            incomeDetail1View.showLoading("数据加载中...")

            // incomeDetail1Params is read at call time, so the view must have it ready before
            // PostIncomeDetail1 runs.
            postIncomeDetail1Model.PostIncomeDetail1(incomeDetail1View.incomeDetail1Params, object : IncomeCallBack.IncomeDetail1CallBack {

                override fun CallOrderList(order_list: ArrayList<IncomeIndexDetailBean.OrderListBean>) {

                    incomeDetail1View.SetOrderList(order_list)

                }

                override fun CallAmountTotal(amount_total: String) {

                    incomeDetail1View.SetAmountTotal(amount_total)

                }

                override fun CatchError(ErrorMsg: String) {

                    incomeDetail1View.showCatchError(ErrorMsg)

                }

                override fun LoseError(msg: String) {

                    incomeDetail1View.showLoseDialog(msg)

                }

                override fun DisMiss() {

                    incomeDetail1View.DisMiss()

                }

                override fun CodeError(msg: String, code: Int) {

                    incomeDetail1View.showCordError(msg, code)

                }

                override fun OnNetError() {

                    incomeDetail1View.showNetError("网络错误...")

                }

            })

        }

    }

    /**
     * Sends a withdrawal request. The success callback carries no data, so the view learns only
     * that the request succeeded.
     */
    class IncomeTakeMoneyPresenter constructor(val incomeTakeMoneyView: IncomeView.IncomeTakeMoneyView) {

        val postIncomeTakeMoneyModel: IncomePostModel.PostIncomeTakeMoneyModel


        init {

            postIncomeTakeMoneyModel = IncomePostModel.PostIncomeTakeMoneyModel()
        }

        fun PostIncomeTakeMoney() {

            // This loading message differs from the one the other two presenters use and is shown
            // while the withdrawal is being sent.
            incomeTakeMoneyView.showLoading("提现中...")

            postIncomeTakeMoneyModel.PostIncomeTakeMoney(incomeTakeMoneyView.incomeTakeMoneyParams, object : IncomeCallBack.IncomeTakeMoneyCallBack {

                override fun CallSucceed() {

                    incomeTakeMoneyView.SetSucceed()

                }

                override fun OnNetError() {

                    incomeTakeMoneyView.showNetError("网络错误...")

                }

                override fun DisMiss() {

                    incomeTakeMoneyView.DisMiss()

                }

                override fun CodeError(msg: String, code: Int) {

                    incomeTakeMoneyView.showCordError(msg, code)

                }

                override fun CatchError(ErrorMsg: String) {

                    incomeTakeMoneyView.showCatchError(ErrorMsg)

                }

                override fun LoseError(msg: String) {

                    incomeTakeMoneyView.showLoseDialog(msg)

                }

            })

        }

    }

}
