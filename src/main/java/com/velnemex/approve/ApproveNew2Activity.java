/*
 * Runs the face-recognition step. The start button opens ApproveNew2LakalaActivity with request
 * code 15, and when that screen returns 23, the server is told the face check passed. On the
 * server's reply, the user is marked as bank-certified, result 23 is set for ApproveNew1Activity,
 * and a dialog closes the screen.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import java.util.HashMap;

public class ApproveNew2Activity extends BaseActivity {

    private Context context;

    /**
     * Public and static, so its value is shared by every instance. In this class it is only read,
     * for the log line.
     */
    public static String livenessSuccess;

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

        setContentView(R.layout.activity_approve_new2);
        context = this;
        initView();
    }

    private void initView() {
        setTitleText("人脸识别");
        findViewById(R.id.start_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ApproveNew2LakalaActivity.class);
                        startActivityForResult(intent, 15);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loge.e("实体" + TextUtils.isEmpty(livenessSuccess) + "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Any other request or result leaves this screen open and sets no result.
        if (15 == requestCode
                && 23 == resultCode) {

            setServiceResult();
        }
    }

    /**
     * 通知服务器，人脸验证完成
     */
    private void setServiceResult() {
        HashMap<String, String> map = new HashMap<>();
        // face_status 1 is the only field sent, and the reply body is not read.
        map.put("face_status", "1");
        new ToolsHttp(context, "http://mall.example/index.php/rrg/user/cert_face")
                .setMap(map)
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);

                        ToolsUser.saveUserCertBank(1);// 完成实名认证
                        // ApproveNew1Activity checks for 23 under request code 2318 and passes
                        // success on.
                        setResult(23);

                        ToolsToast.showToast("人脸识别检测成功！");
                        ToolsDialog.showHintDialog(
                                context,
                                "人脸识别检测成功！",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The screen closes only when the dialog button is
                                        // pressed.
                                        finish();
                                    }
                                });
                    }
                });
    }
}
