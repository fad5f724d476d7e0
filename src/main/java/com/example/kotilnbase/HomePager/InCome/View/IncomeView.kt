/*
 * Declares what the income presenters need from their screens. Each view supplies a parameter map
 * for its request and receives the results through its setter methods. The loading, error and
 * dismiss methods the presenters call come from BaseView, which all three interfaces extend.
 */
package com.example.kotilnbase.HomePager.InCome.View

import com.example.kotilnbase.BaseMVP.BaseView
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

import java.util.ArrayList
import java.util.HashMap

interface IncomeView {

    interface IncomeIndex1View : BaseView {

        /**
         * IncomeIndex1Presenter reads this map each time it posts and uses it as the request
         * parameters.
         */
        val incomeIndexParams: HashMap<String, String>

        fun SetIncome(today_income: String, yest_today_income: String)

        fun SetIncomeList(incomeList: ArrayList<IncomeIndexBean.IncomeListBean>)

        fun SetTotal(income_total: String, withdraw_total: String)

        fun SetWithdrawList(withdrawList: ArrayList<IncomeIndexBean.WithdrawListBean>)

    }

    interface IncomeDetail1View : BaseView {

        val incomeDetail1Params: HashMap<String, String>

        fun SetOrderList(order_list: ArrayList<IncomeIndexDetailBean.OrderListBean>)

        fun SetAmountTotal(amount_total: String)

    }

    interface IncomeTakeMoneyView : BaseView {

        val incomeTakeMoneyParams: HashMap<String, String>

        fun SetSucceed()

    }

}
