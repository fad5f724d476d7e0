/*
 * Builds a user message from a non-zero result code. Negative codes read as a failed request,
 * others as a failed verification. For example, -3 gives "服务请求失败（错误码：-3）".
 */
package com.tordalor.liveness.sample.wannoo;

/**
 * 活体检测/比对服务返回码的提示语
 */
public class OliveappResult {

    /**
     * @param rtn 服务返回的非 0 结果码
     */
    public static String getLivenessErrorMessage(int rtn) {
        return (rtn < 0 ? "服务请求失败" : "验证未通过") + "（错误码：" + rtn + "）";
    }
}
