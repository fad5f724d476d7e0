/*
 * Holds the backend endpoint addresses the app calls, as string constants sorted into static
 * nested classes by feature area. Most values append a controller/action path to the shared PATH
 * prefix. The message endpoints inside MINE use their own private host prefix instead. All fields
 * are static final and set from constant expressions, so the class has no changing state and no
 * call order; callers read values directly, for example Port.MALL.SPCART.
 */
package com.velnemex.utils;

public class Port {

    /**
     * Shared prefix that ends in a slash, so endpoints append an action path with no leading
     * slash. For example, INDEX.INDEX is this prefix followed by index/index. Every concatenation
     * here is a compile-time constant, so Java inlines the final text into each class that reads
     * it. An edit reaches those callers only when they are recompiled too.
     */
    public static final String PATH       = "http://app.mall-service.example/index.php/rrg/";
    public static final String PATH_COMPANY = "http://api.pay-service.example/";
    public static final String PATH_IMAGE = "";

    /**
     * 首页
     */
    public static final class INDEX {

        /**
         * This field has the same name as its enclosing class, so it is reached as
         * Port.INDEX.INDEX. MALL, CIRCUM, MINE, SHOP and HOME each declare their own INDEX field,
         * and each holds a different path, so always name the enclosing class.
         */
        public static final String INDEX = PATH + "index/index";                  // 首页
        public static final String INDEXINFO = PATH + "index/index_info";         // 首页--消息
        public static final String SUPPLY = PATH + "distributor/load_goods";      // 商城--出货单
        public static final String NEWSOURCE     = PATH + "source/newIndex";        // 热卖商品
        public static final String AREGGOODS     = PATH + "source/area_goods";      // 查看商品详情--同城
        public static final String MOREGOODS     = PATH + "source/more_goods";      // 查看商品详情--热卖
        /**
         * INCOME_DETAILS points to level_detail, while INCOME_DETAIL below points to
         * income_detail. HOME.INCOME_DETAIL is yet another action, income_detail1. These names
         * differ by one letter or only by class, so pick carefully.
         */
        public static final String INCOME_DETAILS = PATH + "income/level_detail";  // 收益--详情
        public static final String DO_PRICE_CHANGE = PATH + "store/do_price_change";  //  批发变价--订单列表
        public static final String GOODS_PRICE_CHANGE = PATH + "store/goods_price_change"; // 批发变价--商品列表
        public static final String INCOME_DETAIL = PATH + "income/income_detail"; //  收益--详情--创业
        /**
         * This INCOME_DEPOSIT resolves to income/take_record, but HOME.INCOME_DEPOSIT resolves to
         * income/takeMoney. The two are separate endpoints with the same field name.
         */
        public static final String INCOME_DEPOSIT = PATH + "income/take_record";

        /**
         * Produces the same text as SHOP.INDEX (store/index). The two constants are independent,
         * so editing one leaves the other unchanged.
         */
        public static final String SHOP = PATH + "store/index";                    // 我的店铺
        public static final String SHOP_CREAT = PATH + "store/store_open";         // 我的店铺--创建
        public static final String SHOP_SETTING = PATH + "store/store_set";        // 我的店铺--设置
        public static final String SHOP_SETTING_EDIT = PATH + "store/store_edit";  // 我的店铺--设置--编辑
        public static final String SHOP_DECORATE = PATH + "store/store_decorate";        // 我的店铺--装饰
        public static final String SHOP_DECORATE_ADD = PATH + "store/store_image_add";       // 我的店铺--装饰--添加图片
        public static final String SHOP_DECORATE_DEL = PATH + "store/store_image_del";       // 我的店铺--装饰--删除图片

        /**
         * These three store paths are separate from the store_* decorate and setting actions
         * above, though they share the store/ controller.
         */
        public static final String STORE_COMMODITY = PATH + "store/goods_store";                    // 进销存管理
        public static final String STORE_COMMODITY_MANAGE = PATH + "store/goods_manage";            // 库存管理
        public static final String STORE_COMMODITY_DETAIL = PATH + "store/goods_single_manage";     // 商品管理
    }

    /**
     * 支付
     */
    public static final class PAY {

        /**
         * Payment endpoints build on PATH, the same host as the mall endpoints, and not on
         * PATH_COMPANY.
         */
        public static final String ACTIVATE     = PATH + "recharge/activate";         // 余额支付
        public static final String RECHARGE     = PATH + "recharge/pay_order";        // 微信支付宝支付
        public static final String UPDATE_RATE  = PATH + "recharge/update_rate";
        public static final String RECHARGE_URL = PATH + "recharge/get_recharge_info";
    }

    /**
     * 商城
     */
    public static final class MALL {

        /**
         * MALL mixes the mall/, order/, supplier/, category/, coupon/ and distributor/
         * controllers, so the class name does not tell which controller a path hits.
         */
        public static final String INDEXGOODS            = PATH +"mall/index_goods";    // 首页商品列表

        public static final String SPCART               = PATH + "mall/cart_new";    // 购物车
        public static final String SPCART_DEL           = PATH + "mall/cart_del_good";       // 删除具体页面商品
        public static final String SPCART_EDIT          = PATH + "mall/save_cart_edit";      // 购物车编辑
        public static final String SPCART_COMBINE       = PATH + "mall/cart_get_sku";      // 购物车编辑--确认添加
        /**
         * ORDER_PAY (confirm_pay), ORDER_SURE (pay_order) and ORDER_GENERATED (confirm_order) are
         * three different order actions. PAY.RECHARGE also ends in pay_order, but it is under
         * recharge/, not order/.
         */
        public static final String ORDER_PAY            = PATH + "order/confirm_pay";        // 购物车--去支付
        public static final String ALL                  = PATH+"supplier/all_goods";         // 进货单--批发商--查看全部商品
        public static final String NEW_GOODS            = PATH+"supplier/new_goods";      // 进货单--批发商
        public static final String ORDER_SURE           = PATH + "order/pay_order";      // 确认订单

        public static final String NUM_CHANGE            = PATH+"order/chg_num";      // 购物车编辑改变数量后进行计算
        public static final String ORDER_GENERATED = PATH + "order/confirm_order";      // 生成订单
        public static final String SHOPPING_CENTER     = PATH + "mall/shopping_center";
        public static final String CATEGORYGOODS = PATH + "supplier/category_goods";        // 进货单--批发商--查看差分类商品

        public static final String TO_SPCART            = PATH + "mall/incart";      // 商品详情添加购物车
        /**
         * MALL.SHOP resolves to supplier/index, unlike INDEX.SHOP, which is store/index.
         */
        public static final String SHOP                 = PATH+"supplier/index";        // 进货单--批发商   比价

        public static final String INDEX                 = PATH+"mall/index";        // 商城首页--商品列表

        public static final String CLASSIFY              = PATH+"category/get_category";      // 分类--营养保健--分类列表
        public static final String COUPON_INDEX = PATH +"coupon/index";             // 领券中心
        public static final String SEARCH               = PATH+"mall/search";      // 分类--商品搜索
        public static final String COLLECT              = PATH+"mall/follow";      // 商品收藏
        public static final String COLLECT_CANCLE       = PATH+"mall/follow_del"; // 商品取消收藏

        /**
         * Product detail and its comments are served by the distributor/ controller, not mall/.
         */
        public static final String COMMODITY             = PATH+"distributor/goods_detail";      // 商城--商品详情
        public static final String COMMENT              = PATH+"distributor/get_comment";    // 评价
    }

    /**
     * 周边
     */
    public static final class CIRCUM {

        /**
         * Both CIRCUM paths sit under surround/, whatever the trailing comments describe.
         */
        public static final String INDEX                 = PATH+ "surround/index";         // 商城--进货单--热卖列表
        public static final String STORE               = PATH + "surround/store_detail";               // 热卖--商店详情
    }

    /**
     * 个人中心
     */
    public static final class MINE {

        // 个人中心
        public static final String INDEX                 = PATH+ "user/index";         // 个人中心首页
        /**
         * auth_manage is the approval entry point; the per-kind approval views and submissions
         * follow further down.
         */
        public static final String APPROVE               = PATH+ "user/auth_manage";         // 个人中心首页--审核认证

        // 个人信息
        public static final String DETAILS               = PATH+ "user/user_info";           // 个人信息
        public static final String DETAILS_EDIT          = PATH+ "user/user_info_edit";      // 个人信息--修改


        // 系统设置
        public static final String SETTING_PASSWORD        = PATH+ "setting/pwd"; //个人信息--修改登录密码
        public static final String SETTING_PASSWORD_PAY    = PATH+ "setting/paypwd"; //个人信息--修改支付密码
        public static final String SETTING_USERNAME        = PATH+ "setting/username"; //个人信息--修改登录用户昵称

        // 审核个人管理--审核信息
        public static final String APPROVE_REFRESH       = PATH+ "user/get_userStatus";         // 审核个人管理--重新检查用户审核状态

        // 审核个人管理--实体认证
        public static final String APPROVE_ENTITY        = PATH+ "user/user_entity";          // 审核个人管理--实体认证--查看
        /**
         * Each approval kind pairs a viewing path with an _edit path that submits it. Credentials
         * and bank below follow the same pattern.
         */
        public static final String APPROVE_ENTITY_EDIT   = PATH+ "user/user_entity_edit";     // 审核个人管理--实体认证--完成

        // 审核个人管理--资格认证
        public static final String APPROVE_CREDENTIALS       = PATH+ "user/user_certificate";        // 审核个人管理--资格认证--查看
        public static final String APPROVE_CREDENTIALS_EDIT  = PATH+ "user/user_certificate_edit"; // 审核个人管理--资格认证--完成

        // 审核个人管理--银行认证
        public static final String APPROVE_BANK          = PATH+ "user/user_bank";            // 审核个人管理--银行认证--查看
        public static final String APPROVE_BANK_EDIT     = PATH+ "user/user_bank_edit";       // 审核个人管理--银行认证--完成

        // 我的收藏
        public static final String COLLECT               = PATH+"collect/my";      // 我的收藏
        public static final String COLLECT_DEL           = PATH+"collect/del";      // 我的收藏--删除收藏

        // 其他
        public static final String ABOUT                 = PATH+"about/index";      // 关于我们
        public static final String ABOUT_FEEDBACK        = PATH+"suggestion/submit";     //意见反馈

        public static final String CODE                  = PATH+"user/qr";         // 二维码
        /**
         * All bank-card actions share the card/ controller, and the constants keep the CRAD
         * spelling as written.
         */
        public static final String CRAD_ADD              = PATH+"card/add";         // 添加银行卡
        public static final String CRAD_INDEX            = PATH+"card/index";      // 银行卡--列表
        public static final String CRAD_EDIT             = PATH+"card/edit";         // 银行卡--编辑
        public static final String CRAD_DEL              = PATH+"card/del";         // 银行卡--删除
        public static final String CRAD_CHGTURN          = PATH+"card/chgturn";         // 银行卡--开启关闭
        public static final String CRAD_SAVE             = PATH+"card/save";         // 银行卡--保存

        public static final String GROUP                 = PATH+"team/index";      // 团组

        /**
         * Team forum actions sit under team/ and use camel-case action names (delForum, addThread,
         * delPraise, addForum), unlike the snake_case used elsewhere.
         */
        public static final String GROUPITEMS             = PATH+"team/forum";      // 团信息
        public static final String GROUPITEMSDEL          = PATH+"team/delForum";         // 删除团信息
        public static final String GROUPITEMSCOMMENT         = PATH+"team/addThread";         // 评论团信息
        public static final String GROUPITEMSCOMMENTDEL      = PATH+"team/delThread";         // 删除评论

        public static final String GROUPITEMSPRAISE          = PATH+"/team/addPraise";         // 点赞
        public static final String GROUPITEMSPRAISEDEL       = PATH+"team/delPraise";         // 删除点赞
        public static final String GROUPITEMSRELEASE         = PATH+"team/addForum";         // 发布团信息

        /**
         * MINE.ORDER resolves to order/order_manage, while SHOP.ORDER resolves to
         * store/order_manage. The action name is the same but the controller differs.
         */
        public static final String ORDER                 = PATH+ "order/order_manage";         // 订单管理
        public static final String ORDER_DETAIL          = PATH+ "order/order_info";      // 订单详情
        public static final String ORDER_REMIND          = PATH+ "order/order_remind";        // 订单--提醒发货
        public static final String ORDER_REFUND          = PATH+ "order/order_refund";   // 订单--申请退款
        public static final String ORDER_CANCEL          = PATH+ "order/order_cancel";    // 订单--取消订单
        public static final String ORDER_RECEIPT         = PATH+ "order/confirm_receive";   // 订单--确认收货
        public static final String ORDER_DELIVER         = PATH+ "order/view_express";   // 订单--查看物流
        public static final String ORDER_COMMENT         = PATH+ "order/order_comment";   // 订单--添加评价
        public static final String ORDER_DEL             = PATH+ "order/order_delete";  // 订单--删除订单

        // 团组
        public static final String SUBBRANCH             = PATH+ "branches/junior_new";     // 分公司
        /**
         * Both paths here use the branches/ controller.
         */
        public static final String SUBBRANCH_DETAIL      = PATH+ "branches/store";     // 分店深度--查看

        // 信用卡
        public static final String CREDIT_ADD          = PATH+ "user/user_newcard";

        // 添加--退货收货地址
        public static final String ADDRESS             = PATH+ "address/index";             // 地址管理
        /**
         * The address actions all sit under address/, and only set_default uses an underscore.
         */
        public static final String ADDRESS_DEL         = PATH+ "address/delete";            // 地址管理--删除
        public static final String ADDRESS_EDIT        = PATH+ "address/edit";      // 地址管理--编辑
        public static final String ADDRESS_ADD         = PATH+ "address/add";      // 地址管理--新增地址
        public static final String ADDRESS_DEFAULT     = PATH+ "address/set_default";      // 地址管理--设置为默认地址

        // 进店管理--实体店
        public static final String SHOPINFORMATION     = PATH+ "user/user_store";      // 进店管理--信息
        /**
         * The viewing path and its _edit path follow the same pairing as the approval endpoints.
         */
        public static final String SHOPINFORMATION_EDIT     = PATH+ "user/user_store_edit";     // 进店管理--信息--编辑

        // 消息
        private static final String PATH_MESSAGE = "http://msg.mall-service.example/index.php/";
        public static final String MESSAGE             = PATH_MESSAGE+ "weidian/getmsg";            // 获取消息
        /**
         * MSG and MSG_LIST are built on PATH, so message lists go to the main host. Reading,
         * marking read, deleting and fetching detail go to the PATH_MESSAGE host.
         */
        public static final String MSG = PATH +"msgManage/index";      // 消息列表
        public static final String MSG_LIST = PATH +"msgManage/msg_list";      // 消息列表

        public static final String MESSAGE_READ        = PATH_MESSAGE+ "weidian/setread";           // 消息标记为已读
        public static final String MESSAGE_DEL         = PATH_MESSAGE+ "weidian/delmsg";            // 消息删除
        public static final String MESSAGE_DETAIL      = PATH_MESSAGE+ "weidian/getcontent";        // 消息详情

        // 我的钱包
        public static final String RED                 = PATH+"/user/red_pack";   // 我的钱包--钱包
        /**
         * RED_COUPON is under user/, separate from MALL.COUPON_INDEX, which uses coupon/index.
         */
        public static final String RED_COUPON          = PATH+ "user/user_coupon";            // 我的钱包--领券


    }

    /**
     * 分类
     */
    public static final class COUPON {

        /**
         * Despite the class name, every path here is under the tbk/ controller on the main prefix.
         */
        public static final String TBK_MORE          = PATH+ "tbk/more";         // 搜索分类--热门推荐--查看更多
        public static final String TBK_GDETAIL       = PATH+ "/tbk/gdetail";         // 搜索分类--热门推荐--查看更多-商品详情
        public static final String TBK_TKL           = PATH+ "tbk/tkl";         // 淘宝客--生成淘口令
        public static final String TBK_INDEX         = PATH+ "tbk/index";         // 蚁淘--获取淘宝优惠券列表
    }

    /**
     * 店铺
     */
    public static final class SHOP {

        public static final String INDEX                 = PATH+"store/index";      // 我的店铺--店铺
        /**
         * Written as a full literal whose text matches PATH followed by
         * store/get_distributor_cate. Because it does not reference PATH, a change to PATH leaves
         * it as it is.
         */
        public static final String CLASSIFY               = "http://app.mall-service.example/index.php/rrg/store/get_distributor_cate";      // 我的店铺--店铺--分类
        public static final String ORDER                 = PATH+"store/order_manage";      // 店铺--进货单
        public static final String CLIENT              = PATH+"store/store_customer";         // 店铺--客户
    }

    /**
     * 首页
     */
    public static final class HOME {

        /**
         * HOME draws on three controllers, pos/, store/ and income/, so the same income action
         * names can differ from the ones in INDEX.
         */
        public static final String INDEX             = PATH+"pos/userInformation";     // 首页
        public static final String INDEX_BROK = PATH+"store/store_brokerage";      // 首页--结算
        public static final String HISTORIC         = PATH+"pos/historyBill";  // 首页--历史消息

        // 收益提现
        public static final String INCOME_INDEX1        = PATH+"income/index1"; 	// 首页--收益提现--列表

        /**
         * takeInfo fetches what can be withdrawn, and take_money1 below performs the withdrawal. A
         * caller would normally read this one first to show the amount.
         */
        public static final String INCOME_GETDEPOSIT        = PATH+"income/takeInfo"; 	// 首页--收益提现--获取可提现信息

        public static final String INCOME_TAKEMONEY        = PATH+"income/take_money1"; 	// 首页--收益提现--提现

        public static final String INCOME_DETAIL        = PATH+"income/income_detail1"; 	// 首页--收益提现--收益记录

        public static final String INCOME_DEPOSIT        = PATH+"income/takeMoney"; 	// 首页--提现记录
    }

    /**
     * 租赁
     *
     */
    public static final class SUPPLY {

        public static final String SUPPLY_CLASSIFY_ALL = PATH+"supply/all_goods";      // 租赁--分类--全部商品
        public static final String SUPPLY_CLASSIFY_SEARCH = PATH+"supply/search_goods";      // 租赁--分类--输入框搜索
        public static final String SUPPLY_CLASSIFY_GOODS = PATH+"supply/goods_list";      // 租赁--分类--商品列表
        public static final String SUPPLY_SHOP         = PATH+ "supply/supplier_store";              // 租赁--分类--供应店详情
        public static final String SUPPLY_SHOP_COLLECT         = PATH+ "supply/collect_store";    // 租赁--分类--供应店详情--收藏
        /**
         * A full literal under distributor/ rather than supply/. Like SHOP.CLASSIFY, it does not
         * follow edits to PATH.
         */
        public static final String SUPPLY_SHOP_ADD             = "http://app.mall-service.example/index.php/rrg/distributor/goods_distributor";              // 租赁--分类--供应店详情

        /**
         * SUPPLY0 and SUPPLY1 are separate fields, not an indexed series. SUPPLY1_ADD goes to the
         * goods/ controller.
         */
        public static final String SUPPLY0             = PATH+"supply/index";      // 租赁
        public static final String SUPPLY1             = PATH+"supply/my_follow_list";      // 租赁--我的供应
        public static final String SUPPLY1_ADD        = PATH+ "goods/add_distribute";

    }

    /**
     * 通用
     */
    public static final class COMMONALITY {

        // 分享
        public static final String SHARE = PATH +"appShare/index";
        /**
         * The two shared endpoints use the appShare/ and sms/ controllers on the main prefix.
         */
        public static final String SMS             = PATH +"sms/smssend";    // 发送短信
    }


}
