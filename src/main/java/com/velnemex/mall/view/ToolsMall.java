/*
 * Groups the mall module's fixed strings with a builder for the payment screen intent. The
 * constructor is private, so callers use the static members directly. PayIntent stores the order
 * number under "no" and the order flag under "isOrder" for MallPayActivity.
 */
package com.velnemex.mall.view;

import android.content.Context;
import android.content.Intent;

import com.velnemex.mall.MallPayActivity;

/**
 * 功能描述：商城相关工具类<br>
 */
@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue"})
public final class ToolsMall {
    private ToolsMall() {
    }

    public static final String LAKALA_PAY = "lakalaPay";

    public static final String ADDRESS_MANAGE = "管理收货地址";
    public static final String ADDRESS_CHOICE = "选择收货地址";
    public static final String ADDRESS_ADD = "新增收货地址";

    public static final String ADDRESS_DEL_HINT = "是否删除该地址？\n注意：删除后不可恢复";
    public static final String ADDRESS_DEL_SUCCEED = "收货地址删除成功";
    public static final String ADDRESS_DEFAULT_SUCCEED = "设为默认收货地址成功";

    //跳转到支付界面的Intent
    public static Intent PayIntent(Context context, String orderNumber) {
        // Calls the three-argument form with isToOrder set to false.
        return PayIntent(context, orderNumber, false);
    }

    //跳转到支付界面的Intent
    public static Intent PayIntent(Context context, String orderNumber, boolean isToOrder) {
        final Intent intent = new Intent(context, MallPayActivity.class);
        intent.putExtra("no", orderNumber);
        intent.putExtra("isOrder", isToOrder);

        return intent;
    }
}
