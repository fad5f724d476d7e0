/*
 * Read-only holder for one repayment plan entry. Amount, type, execution time and status are all
 * kept as the strings received.
 */
package com.velnemex.repayment.info;

/**
 * 用途：还款计划明细
 * <p>
 **/
public class InfoCreditPlanLook {

    private String amount; //金额
    private String planType; //类型（还款/消费）
    private String planTime; //执行时间
    private String detailStatus; //状态

    public String getAmount() {
        return amount;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getDetailStatus() {
        return detailStatus;
    }
}
