/*
 * Result of a favorite action, a single int returned unchanged.
 */
package com.velnemex.info;

/**
 * 用途：收藏结果
 * <p>
 **/
public class MyinfoResult {

    private int result; //1 : 成功

    public int getResult() {
        return result;
    }
}
