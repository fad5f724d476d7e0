/*
 * Declares Boss card index and recharge requests sent through a given FinalHttp with AjaxParams;
 * loge is an interface constant shared by every implementer.
 */
package com.velnemex.activity.mine.Model.CallBack;

import com.velnemex.utils.Loge;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/** BOSS卡首页 / 充值 请求 */
public interface ModelBoss {
    Loge loge = Loge.getLoge();

    void setPostCradIndex(FinalHttp Finalhttp, AjaxParams params, CradIndexCallBack callBack);

    void setPostRecharce(FinalHttp Finalhttp, AjaxParams params, RecharceCallBack callBack);
}
