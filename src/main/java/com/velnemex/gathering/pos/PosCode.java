/*
 * Lists the five possible outcomes reported for a payment attempt.
 */
package com.velnemex.gathering.pos;

/** 拉卡拉支付结果 */
public enum PosCode {
    SUCCESS, CANCEL, Failed, WEB, ERROR
}
