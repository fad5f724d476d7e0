/*
 * Request contracts for the income screens: each model takes a string parameter map and returns
 * nothing directly, reporting results only through the matching IncomeCallBack interface.
 */
package com.example.kotilnbase.HomePager.InCome.Model

import java.util.HashMap

interface IncomeModel {
    interface IncomeIndex1Model {
        fun PostIncomeIndex1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeIndex1CallBack)
    }

    interface IncomeTakeMoneyModel {
        fun PostIncomeTakeMoney(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeTakeMoneyCallBack)
    }

    interface IncomeDetail1Model {
        fun PostIncomeDetail1(params: HashMap<String, String>, callBack: IncomeCallBack.IncomeDetail1CallBack)
    }

}
