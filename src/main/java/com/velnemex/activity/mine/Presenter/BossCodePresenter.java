/*
 * Links either a CradIndexView or a RecharceView to CradIndexHttp. Each request shows loading
 * first, and each callback dismisses the loading view before passing the result on. The
 * constructor that was used decides which view field is set.
 */
package com.velnemex.activity.mine.Presenter;

import android.content.Intent;

import com.velnemex.activity.mine.Model.CallBack.CradIndexCallBack;
import com.velnemex.activity.mine.Model.CallBack.CradIndexHttp;
import com.velnemex.activity.mine.Model.CallBack.RecharceCallBack;
import com.velnemex.activity.mine.View.CallView.CradIndexView;
import com.velnemex.activity.mine.View.CallView.RecharceView;
import com.velnemex.utils.ToolsHttp;
import com.velnemex.utils.ToolsToast;

import org.json.JSONArray;

public class BossCodePresenter{
    private CradIndexView cradIndexView;
    /**
     * One CradIndexHttp is created in each constructor and reused for every request.
     */
    private final CradIndexHttp cradIndexHttp;
    private RecharceView recharceView;

    public BossCodePresenter(CradIndexView cradIndexView) {
        this.cradIndexView = cradIndexView;
        cradIndexHttp = new CradIndexHttp();
    }

    public BossCodePresenter(RecharceView recharceView) {
        this.recharceView = recharceView;
        cradIndexHttp = new CradIndexHttp();
    }

    /**
     * Needs the CradIndexView constructor; otherwise cradIndexView is null and this call throws.
     */
    public void PostCradIndex(){
        cradIndexView.showLoading();
        // The card index request uses the shared client from ToolsHttp.getHttp(). The recharge
        // request below uses the client supplied by its view.
        cradIndexHttp.setPostCradIndex(ToolsHttp.getHttp(), cradIndexView.getParams(), new CradIndexCallBack() {
            @Override
            public void CradIndexCallBack(JSONArray turn, String cardnumber) {
                cradIndexView.DisMiss();
                cradIndexView.setOkCallBack(turn, cardnumber);
            }

            @Override
            public void Error404Dialog(String Msg) {
                cradIndexView.DisMiss();
                cradIndexView.show404Dialog(Msg);
            }

            @Override
            public void StartActivity() {
                cradIndexView.DisMiss();
                cradIndexView.startMineBossDetails();
            }
        });
    }

    /**
     * Needs the RecharceView constructor, because recharceView is set only there.
     */
    public void PostRecharce(){
        recharceView.showLoading();
        cradIndexHttp.setPostRecharce(recharceView.getHttp(), recharceView.getparams(),new RecharceCallBack() {
            @Override
            public void Error404Dialog(String Msg) {
                recharceView.DisMiss();
                recharceView.show404Dialog(Msg);
            }

            @Override
            public void StartActivity(Intent intent) {
                recharceView.DisMiss();
                recharceView.startOrderPayDialog(intent);
            }

            @Override
            public void onFailure() {
                recharceView.DisMiss();
                // Every onFailure from the model, including a server error code or a parse
                // failure, ends in the same network-error toast.
                ToolsToast.showErrorNet();
            }
        });
    }
}
