package com.velnemex.user.share;

/**
 * Wannoo分享结果 (广播 "resultCode" 传其序号)
 */
public enum WannooShareResult {
    OK, // 成功
    CANCEL, // 取消
    FAILED, // 失败
    ERROR // 异常
}
