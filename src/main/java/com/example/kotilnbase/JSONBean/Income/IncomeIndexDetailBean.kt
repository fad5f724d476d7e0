package com.example.kotilnbase.JSONBean.Income

class IncomeIndexDetailBean {
    /**
     * amount_total : 合计金额
     * order_list : 收款明细
     */

    var amount_total: String = ""
    var order_list: List<OrderListBean>? = null

    class OrderListBean {
        /**
         * time : 时间
         * amount : 金额
         */

        var time: String? = null
        var amount: String? = null
    }
}
