/*
 * Static helpers for two recharge offers, numbered 1 and 2. The helpers share one fixed title,
 * description and image, and can preview or share the offer page picked by number, or open the
 * upgrade screen. toClick maps four button ids onto the preview and share calls.
 */
package com.velnemex.index.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.index.UpgradeNewActivity;
import com.velnemex.rrgl.R;

/**
 * 用途：简单的工具
 **/
public final class ToolsRecharge {

    /**
     * Private so the class is used only through its static methods.
     */
    private ToolsRecharge() {
    }

    /**
     * 分享
     */
    public static void toShare(Context context, int type) {

        String title = "重磅福利来袭，你敢来，我敢送";
        String desc = "活动期间充值368成为金牌店长，尽享九大特权再送MPOS一台，再送10张88元的boss卡";
        String image = "http://img.shop.example/recharge_share.jpg";

        // Only 2 selects the second page; 1, 0 or any other number falls to the first.
        if (2 == type) {
            Tools.toShareActivity("http://wap.shop.example/pay/wxpay_charge.php?type=2", context, title, desc, image);
        } else {
            Tools.toShareActivity("http://wap.shop.example/pay/wxpay_charge.php?type=1", context, title, desc, image);
        }
     }

    /**
     * 充值详情
     */
    public static void toDetails(Context context, int type) {
        context.startActivity(new Intent(context, UpgradeNewActivity.class).putExtra("type", type));
    }

    public static void toPreview(Context context, int type) {
        // The number is passed as its text, so type 2 goes in as "2" together with the second
        // page.
        Tools.toWebActivity(context, "" + type, 2 == type ? "http://wap.shop.example/pay/wxpay_charge.php?type=2" : "http://wap.shop.example/pay/wxpay_charge.php?type=1");
    }

    /**
     * 点击事件处理
     */
    public static void toClick(Context context, View view) {

        // Ids other than the four cases below fall through the switch and do nothing.
        switch (view.getId()) {

            case R.id.btn0:
                toPreview(context, 1);
                break;

            case R.id.btn1:
                toPreview(context, 2);
                break;

            case R.id.share0:
                toShare(context, 1);
                break;

            case R.id.share1:
                toShare(context, 2);
                break;

        }
    }
}
