/*
 * Receives one payment outcome code together with its accompanying message.
 */
package com.velnemex.gathering.pos;

/** PosPay 把每次支付结果交给它 */
public interface PosListener {
    void setResult(PosCode code, String message);
}
