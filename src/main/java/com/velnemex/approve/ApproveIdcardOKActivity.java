/*
 * Shows the verified name and a masked ID number. It acts as the view for
 * ApprovePresenter.UserUserBank. At creation it hands itself to the presenter and starts the
 * request. It supplies the token and type "1" as parameters, and receives the name and ID through
 * SetidNo. Loading and error callbacks go to a progress dialog, toasts or the lose dialog.
 */
package com.velnemex.approve;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.approve.Presenter.ApprovePresenter;
import com.velnemex.approve.View.ApproveView;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;
import java.util.Map;

public class ApproveIdcardOKActivity extends BaseActivity implements ApproveView.UserUserBankView{

    private ToolsSp sp;
    private TextView showname,showcode;
    private ProgressDialog progressDialog;
    private ApprovePresenter.UserUserBank userUserBankP;

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_idcardok);
        sp = ToolsSp.getToolsSp(this);
        CreateView();
    }

    private void CreateView() {
        setTitle("照片认证");
        showname = (TextView) findViewById(R.id.text_idcardok_showname);
        showcode = (TextView) findViewById(R.id.text_idcardok_showcode);
        userUserBankP = new ApprovePresenter.UserUserBank(this);
        userUserBankP.PostUserUserBank();
    }

    @Override
    public Map<String, String> getUserUserBankParams() {
        Map<String ,String> params = new HashMap<>();
        // type "1" is sent alongside the stored user token.
        params.put("token",ToolsUser.getUserToken());
        params.put("type","1");
        return params;
    }

    @Override
    public void SetidNo(String idno, String name) {

        // idno needs at least 2 characters or substring throws. Every occurrence of the middle is
        // replaced by 16 asterisks, so an 18-character number keeps only its first and last
        // characters.
        String middle = idno.substring(1,idno.length() - 1);
        String idCardNum = idno.replace(middle,"****************");
        showcode.setText(idCardNum);
        showname.setText(name);
    }

    @Override
    public void showLoading(String LoadingMsg) {

        // The dialog is kept in a field so DisMiss can close it. Each call replaces the reference.
        progressDialog = ProgressDialog.show(this,"",LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {

        // Only the message is shown; the code is not used.
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {

        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String netmsg) {

        // netmsg is not shown; a generic JSON-error toast is used instead.
        ToolsToast.showJsonError(this);
    }

    @Override
    public void showLoseDialog(String losemsg) {

        ToolsDialog.showLoseDialog(this,losemsg);
    }

    @Override
    public void DisMiss() {

        // Assumes showLoading ran first. Until then progressDialog is null.
        progressDialog.dismiss();
    }
}
