package com.velnemex.tools;

/**
 * Activity 结果页面跳转 结果码
 */
public class SkipResult {

    /**
     * 结果-成功
     */
    public final static int SUCCESS = 523;
    /**
     * 结果-失败
     */
    public final static int FAIL = 522;

    //------------------ 登录、搜索 ------------------//
    /** 登录 */
    public final static int LOGIN = 5231;
    /** 强制登出 */
    public final static int LOGOUT = 5232;
    /** 搜索 */
    public final static int SEARCH = 5233;
    //------------------ 注册界面 ------------------//
    /**
     * 注册
     */
    public final static int REGISTER = 8936;
    /**
     * 停用
     */
    public final static int ENTITY = 8934;
    /**
     * 订单取消
     */
    public final static int ORDER_CANCEL = 8937;
    /**
     * 设置地址
     */
    public final static int ADDRESS = 8933;

    //--------------------  维权 ---------------------//
    /** 维权-选择申请方式 */
    public final static int REFUND_TYPE = 8927;
    /** 维权-维权原因 */
    public final static int REFUND_REASON = 8928;


    /** 维权 - 测量 */
    public static final int CUSTOMER_MAP = 8929; //返回结果
    /** 维权 - 室内门 */
    public static final int CUSTOMER_INTERIOR = 8930; //返回结果
    /** 维权 - 门牌号 */
    public static final int CUSTOMER_DOORPLATE = 8931; //返回结果
    /** 维权 - 入户门及装修 */
    public static final int CUSTOMER_ENTITY = 8932; //返回结果

    /**
     * Only 523 counts as success. FAIL and the feature codes, such as LOGIN 5231, return false,
     * and so does the platform RESULT_OK of -1.
     */
    public static boolean isSuccess(int resultCode) {
        return resultCode == SUCCESS;
    }
}
