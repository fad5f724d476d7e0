package com.velnemex.user.share;

/**
 * Wannoo分享方式
 */

public enum WannooShareMode {
    DEF, // 默认
    WECHAT, // 微信好友
    WECHAT_MOMENTS, // 朋友圈
    ALIPAY, // 支付宝好友
    ALIPAY_TIMELINE, // 生活圈
    QQ, // QQ好友
    QQ_QZONE, // QQ空间
    URL, // 链接
    NOTE,
    /**
     * OTHER makes saveBitmap return without the hint dialog.
     */
    OTHER // 其他
}
