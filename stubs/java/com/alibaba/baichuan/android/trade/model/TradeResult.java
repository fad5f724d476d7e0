// Stand-in for the Alibaba Baichuan trade SDK (not served): a trade result (never produced here).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
    public Object resultType;
}
