package com.velnemex.info;

/**
 * 用途：佣金明细（字段同 MyinfoIndexIncomeDetails）
 * <p>
 **/
public class MyinfoIndexIncomeDetailList extends MyinfoIndexIncomeDetails {
}
