/*
 * Maps route identifiers, as they appear in a link's path, to the fully qualified class names of
 * the screens they open. WebRoute looks a constant up with valueOf on the identifier text, so each
 * constant's spelling is the exact, case-sensitive token a link must carry. getName then yields
 * the target class name. Constants built with the two-argument constructor also set a canLogout
 * flag, and the rest leave it false.
 */
package com.velnemex.web;

/**
 * 跳转路由
 */
public enum WebIdentifyName {

    /*******总路由*******/

    mall(true, "com.velnemex.base.user.main.WannooMainActivity"), // 购物
    prom(true, "com.velnemex.mine.activity.generalize.MineGeneralizeActivity"), // 推广
    income(true, "com.velnemex.earnings.EarningsActivity"), // 我的收益
    /**
     * Shares its target class with mall, so the constant itself, not getName, is what separates
     * the two routes.
     */
    ucenter(true, "com.velnemex.base.user.main.WannooMainActivity"), // 个人中心

    /*******子类路由*******/

    mucenter("com.velnemex.mall.UI.MallCenterActivity"), // 我的订单
    /**
     * order0 through order5 and order41 are separate identifiers, but the five order0 to order5
     * entries resolve to one list class. A link such as prefix + order2?x=1 yields the identifier
     * order2, and only that constant name tells these routes apart.
     */
    order0("com.velnemex.mall.UI.OrderListIndexActivity"), // 待付款
    order1("com.velnemex.mall.UI.OrderListIndexActivity"), // 待发货
    order2("com.velnemex.mall.UI.OrderListIndexActivity"), // 待收货
    order3("com.velnemex.mall.UI.OrderListIndexActivity"), // 待评价
    order5("com.velnemex.mall.UI.OrderListIndexActivity"), // 退款
    order41("com.buy9580.mallcenter.UI.Buy9580RefundIndexActivity"), // 退款(9580)
    address("com.velnemex.mall.UI.AddressActivity"), // 收货地址
    cart("com.rrg.mall.shoppingCart.RrgShoppingCartActivity"), // 购物车
    collection("com.velnemex.mall.UI.CollectionIndexActivity"), // 我的收藏
    goods("com.velnemex.mall.UI.GoodsDetailActivity"), // 商品详情

    message("com.velnemex.base.user.message.WannooMessageActivity"), // 消息中心
    hdcashier("com.velnemex.jfpos.ui.JfposActivity"), // pos收款
    cashier("com.velnemex.earnings.activity.gathering.EarningsGathering1Activity"), // pos收款
    customer("com.buy9580.customer.UI.CustomerValidationActivity"), // 核销页面
    bill("com.velnemex.earnings.activity.income.EarningsIncomeBillActivity"), // 账单记录
    trade("com.velnemex.earnings.activity.income.EarningsIncomeActivity"), // 收益明细
    level("com.velnemex.mine.activity.grade.MineGradeActivity"), // 等级入口大页面
    team("com.velnemex.mine.activity.team.MineTeamActivity"), // 团队
    crdt("com.velnemex.mine.activity.account.MineCardActivity"), // 架号精选银行卡
    card("com.velnemex.mine.activity.account.MineAccountActivity"), // 银行卡
    credit("com.velnemex.mine.activity.credit.MineCreditActivity"), // 养卡规划
    /**
     * Uses the two-argument constructor, so canLogout is true here, as for mall, prom, income,
     * ucenter, setting and book.
     */
    server(true, "com.velnemex.mine.activity.MineServiceActivity"), // 意见反馈
    setting(true, "com.velnemex.mine.activity.setting.MineSettingActivity"), // 设置
    person("com.velnemex.mine.activity.details.MineDetailsActivity"), // 个人信息
    upgrade("com.velnemex.mine.activity.grade.MineGradeActivity"), // 去升级
    charge("com.velnemex.mine.activity.grade.MineGradeUpgradeActivity"), // 充值
    withdraw("com.velnemex.earnings.activity.income.EarningsIncomeWithdrawActivity"), // 提现
    /*******分类更多*******/

    category("com.velnemex.category.UI.CateGoryIndexActivity"), // 分类更多
    /**
     * These five identifiers share one class, so the class name from getName alone cannot show
     * which of them a link named.
     */
    qrcode("com.velnemex.mine.activity.generalize.qrcode.MineGeneralizeQrcodeFullActivity"), //收款二维码
    bk("com.velnemex.mine.activity.generalize.qrcode.MineGeneralizeQrcodeFullActivity"),    //中行二维码
    loan("com.velnemex.mine.activity.generalize.qrcode.MineGeneralizeQrcodeFullActivity"),  //旺贷二维码
    mqr("com.velnemex.mine.activity.generalize.qrcode.MineGeneralizeQrcodeFullActivity"),   //移动业务二维码
    gasqr("com.velnemex.mine.activity.generalize.qrcode.MineGeneralizeQrcodeFullActivity"), //加油二维码
    cardprofit("com.velnemex.mine.activity.generalize.MineGeneralizeCardActivity"),   //旺卡
    gasprofit("com.velnemex.mine.activity.generalize.MineGeneralizeRefuelActivity"),  //油卡
    imagetext("com.velnemex.mine.activity.generalize.MineGeneralizeDatabaseActivity"),    //图文库

    book(true, "com.velnemex.index.custom.IndexCustomActivity"), // 首页预定
    approve("com.velnemex.approve3.ApproveActivity0"), // 入驻
    approveFace("com.velnemex.approve.ApproveThirdActivity"), // 商家人脸识别
    login("com.velnemex.base.user.login.WannooLoginActivity"), // 登录
    project("com.velnemex.index.travel.IndexTravelDetailsActivity"),

    profit("com.velnemex.mine.activity.generalize.MineGeneralizeDetailsActivity"), // 全民推广-收益明细
    recharge("com.velnemex.earnings.activity.gathering.tianyan.EarningsGatheringIntegralActivity"), // 记录充值

    /**
     * The lone semicolon closes the constant list and is required because fields and constructors
     * follow it.
     */
    ;

    /**
     * Set only by the two-argument constructor; constants built with the one-argument form keep
     * the default false.
     */
    private boolean canLogout;
    /**
     * Fully qualified class name of the target screen, returned by getName and, through it, by
     * WebRoute.getActivityPath.
     */
    private String name;

    WebIdentifyName(String name) {
        this.name = name;
    }

    WebIdentifyName(boolean canLogout, String name) {
        this.canLogout = canLogout;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so calling this changes the mapping for every
     * later lookup in the process, not just for one caller.
     */
    public void setName(String name) {
        this.name = name;
    }

}
