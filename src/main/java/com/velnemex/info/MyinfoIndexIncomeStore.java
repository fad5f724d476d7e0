package com.velnemex.info;

/**
 * 用途：店铺收益明细（字段同 MyinfoIndexIncomeDetails）
 * <p>
 **/
public class MyinfoIndexIncomeStore extends MyinfoIndexIncomeDetails {
}
