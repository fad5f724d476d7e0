/*
 * Handles the server's reply to a remind-delivery request on behalf of a MineOrderFragment, using
 * the fragment's logger and activity. Code 0 shows a toast, 400003 opens the shared error dialog,
 * and any other code shows the server's message.
 */
package com.velnemex.activity.mine;

import com.google.gson.Gson;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import net.tsz.afinal.http.AjaxCallBack;

class RemindDeliverCallBack extends AjaxCallBack<String> {

    private final MineOrderFragment fragment;

    RemindDeliverCallBack(MineOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        fragment.loge.e("提醒发货:" + t);
        try {
            Gson gson = new Gson();
            // Gson parses the whole reply. A malformed body throws and lands in the catch, which
            // shows the parse-error toast.
            MyinfoNodata info = gson.fromJson(t, MyinfoNodata.class);
            int code = info.getCode();
            String msg = info.getMsg();
            if (code == 0) {
                ToolsToast.showLongToast("已提醒，请耐心等待！");
            } else if (400003 == code) {
                Tools.error404Dialog(fragment.getActivity(), msg);
            } else {
                ToolsToast.showLongToast(msg);
            }
        } catch (Exception e) {
            ToolsToast.showLongToast("JSON解析异常");
            fragment.loge.er(e);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        ToolsToast.showLongToast("网络异常!请检查后重试");
    }
}
