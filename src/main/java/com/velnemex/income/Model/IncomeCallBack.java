package com.velnemex.income.Model;

import com.velnemex.BaseCallBack;
import com.velnemex.info.InfoIncome;

import java.util.ArrayList;

/** 我的收入(M) */
public interface IncomeCallBack extends BaseCallBack {
    //总收入和各账户收入列表
    void CallData(String total, ArrayList<InfoIncome> listInfo);
}
