package com.velnemex.tools;

/**
 * Activity 结果页面跳转 请求码
 */
public class SkipRequest {
/**
 * A String key, not a request code like the other constants.
 */
public final static String FIRST_ACTIVITY = "FIRST_ACTIVITY";

    /**
     * Each request code must be unique among those one screen uses, because the result callback
     * tells requests apart only by this number. Codes started from support-library components must
     * fit in the lower 16 bits; the largest here, 9939, is well below 65536.
     */
    public final static int REQUEST = 299; //带结果的跳转通用

    //------------------ 登录、搜索 ------------------//
    /** 登录 */
    public final static int LOGIN = 300;
    /** 搜索 */
    public final static int SEARCH = 301;

//------------------ 首页 ------------------//
    /** 认证-跳转结果 */
    public final static int APPROVE = 302;
    /** 上传商品-跳转上传 */
    public final static int UPLOAD = 303;
    /** 扫码-跳转结果 */
    public final static int SCAN = 304;
    /** 调转WEB页加载方式 */
    public static final int WEB = 305;

//------------------ 买家秀 ------------------//
    /**
     * 更改
     */
    public final static int EDIT = 306;

//------------------ 商品 ------------------//
    /** 商品-支付 */
    public final static int PAY = 307;
    /** 消息详情-消息 */
    public final static int MESSAGE = 308;

//--------------------  维权 ---------------------//
    /** 维权-选择申请方式 */
    public final static int REFUND_TYPE = 9928;
    /** 维权-维权原因 */
    public final static int REFUND_REASON = 9929;

    /** 维权 - 测量 */
    public static final int CUSTOMER_MAP = 9930;
    /** 维权 - 室内门 */
    public static final int CUSTOMER_INTERIOR = 9931;
    /** 维权 - 门牌号 */
    public static final int CUSTOMER_DOORPLATE = 9932;
    /** 维权 - 入户门及装修 */
    public static final int CUSTOMER_ENTITY = 9933;
    /**
     * 注册
     */
    public final static int REGISTER = 9934;
    /**
     * 停用
     */
    public final static int STOP_ENTITY = 9935;
    /**
     * 启用
     */
    public final static int START_ENTITY = 9936;
    /**
     * 订单取消
     */
    public final static int ORDER_CANCEL = 9937;
    /**
     * 设置地址
     */
    public final static int ADDRESS = 9938;
    /**
     * 添加地址
     */
    public final static int ADDRESS_ADD = 9939;

}
