/*
 * Callback contracts for the income screens' requests. Each interface extends BaseCallBack and
 * adds the result methods for one request.
 */
package com.example.kotilnbase.HomePager.InCome.Model

import com.example.kotilnbase.BaseMVP.BaseCallBack
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean

import java.util.ArrayList

interface IncomeCallBack {
    interface IncomeIndex1CallBack : BaseCallBack {
        fun CallWithdrawList(withdrawList: ArrayList<IncomeIndexBean.WithdrawListBean>)
        fun CallIncomeList(incomeList: ArrayList<IncomeIndexBean.IncomeListBean>)
        /**
         * Totals arrive as strings, so any number formatting or parsing is left to the receiver.
         */
        fun CallTotal(income_total: String, withdraw_total: String)
        fun CallIncome(today_income: String, yest_today_income: String)
    }

    interface IncomeTakeMoneyCallBack : BaseCallBack {
        /**
         * Success carries no payload, so the caller learns only that the request succeeded.
         */
        fun CallSucceed()
    }

    interface IncomeDetail1CallBack : BaseCallBack {
        fun CallOrderList(order_list: ArrayList<IncomeIndexDetailBean.OrderListBean>)
        fun CallAmountTotal(amount_total: String)
    }
}
