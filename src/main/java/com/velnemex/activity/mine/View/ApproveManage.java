/*
 * Builds the intents that open the review and bank-account approval screens. State 2 goes to the
 * add-bank-card screen with only a "state" extra. Every other state goes to the account screen
 * with an "info" JSON string and the same "state" extra. The JSONObject overload reads card fields
 * from a server object. The two-argument overload passes nulls.
 */
package com.velnemex.activity.mine.View;

import android.content.Context;
import android.content.Intent;

import com.velnemex.activity.mine.MineDetailActivity2;
import com.velnemex.approve.ApproveAccountActivity;
import com.velnemex.approve.ApproveAccountAddActivity;

import org.json.JSONObject;

//审核辅助类
public class ApproveManage {

    //跳转至审核
    public static void toApprove(Context context) {
        Intent intent = new Intent(context, MineDetailActivity2.class);
        // The value "-1" is passed through as given, and MineDetailActivity2 interprets it.
        intent.putExtra("approveString", "-1");
        context.startActivity(intent);
    }

    //获取跳转到认证银行的intent
    public static Intent getApproveBankIntent(Context context, int state, JSONObject object) {
        Intent intent;
        if (2 == state) {
            intent = getApproveBankIntent(context, state);// 添加银行卡
        } else {
            // The bank_msg field is read only for state 4. For any other state null is passed, so
            // no error text is carried.
            intent = getApproveBankIntent(context, state,
                    object.optString("bank_bgimg"), object.optString("bank_no"),
                    4 == state ? object.optString("bank_msg") : null);
        }
        return intent;
    }

    //获取跳转到认证银行的intent
    public static Intent getApproveBankIntent(Context context, int state) {
        return getApproveBankIntent(context, state, null, null, null);
    }

    //获取跳转到认证银行的intent
    public static Intent getApproveBankIntent(Context context, int state,
                                              String background, String cardNumber, String errorMessage) {
        Intent intent;
        if (2 == state) {
            intent = new Intent(context, ApproveAccountAddActivity.class);// 添加银行卡
        } else {
            intent = new Intent(context, ApproveAccountActivity.class);
            try {
                JSONObject json = new JSONObject();
                json.put("state", state);
                // Putting a null value with org.json removes the key rather than storing it. From
                // the two-argument overload, "info" therefore holds only "state".
                json.put("background", background);
                json.put("cardNumber", cardNumber);
                if (4 == state) // 仅此状态附带错误信息
                    json.put("errorMessage", errorMessage);
                // If building the JSON throws, the intent has no "info" extra but still receives
                // "state" below.
                intent.putExtra("info", json.toString());
            } catch (Exception e) {
            }
        }
        // This is set on both branches, so every returned intent carries the state.
        intent.putExtra("state", state);
        return intent;
    }
}
