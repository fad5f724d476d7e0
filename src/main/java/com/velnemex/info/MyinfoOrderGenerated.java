/*
 * Confirm-order data with an address kept as a raw JsonObject; everything else is inherited from
 * MyinfoOrderGeneratedNull.
 */
package com.velnemex.info;

import com.google.gson.JsonObject;

/**
 * 用途：确认订单（address再次解析，不是对象时解析失败改用MyinfoOrderGeneratedNull）
 * <p>
 **/
public class MyinfoOrderGenerated extends MyinfoOrderGeneratedNull {

    private JsonObject address; //收货地址

    public JsonObject getAddress() {
        return address;
    }
}
