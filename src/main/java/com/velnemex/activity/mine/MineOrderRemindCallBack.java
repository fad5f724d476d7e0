/*
 * Handles the server reply to a ship-reminder request, logging through the given activity and
 * using its context for dialogs. The body is parsed as MyinfoNodata. Code 0 toasts the reminder
 * text, 400003 opens the shared error dialog, and any other code toasts the server message. A
 * parse or network failure toasts a fixed error.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;

import net.tsz.afinal.http.AjaxCallBack;

class MineOrderRemindCallBack extends AjaxCallBack<String> {

    /**
     * Used only for its logger and context field, which onCreate must have set before a reply
     * arrives.
     */
    final MineOrderDetailActivity activity;

    MineOrderRemindCallBack(MineOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        activity.loge.e("提醒发货:" + t);
        try {
            Gson gson = new Gson();
            MyinfoNodata info = gson.fromJson(
                    t, MyinfoNodata.class);
            int code = info.getCode();
            String msg = info.getMsg();
            if (code == 0) {
                ToolsToast.showLongToast("已提醒，请耐心等待！");
            } else if (400003 == code) {
                Tools.error404Dialog(activity.context, msg);
            } else {
                ToolsToast.showLongToast(msg);
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
            activity.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("网络异常!请检查后重试");
    }
}
