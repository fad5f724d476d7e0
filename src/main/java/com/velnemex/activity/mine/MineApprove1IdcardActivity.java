/*
 * Screen for uploading three identity photos and showing their review status, driven by the
 * "state" extra (default 2). For any state other than 2 it fetches the photos already on record
 * and, in state 4, an error message. Each photo slot opens UploadActivity with request 999. The
 * returned id goes into listImage at the slot held in index, and both are kept across recreation
 * through the saved bundle. The submit button joins the ids into a comma list, sends them, and on
 * success returns result 12. In states 1 and 3 the submit button is hidden and the camera-button
 * taps open nothing.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSize;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineApprove1IdcardActivity extends BaseActivity {

    /**
     * The status label is "approved" for state 1, "failed" for state 4 and "under review" for
     * state 3. States 2 and 9 require all three photos before submitting.
     */
    private int state;
    private Context context;

    /**
     * The slot (0 to 2) that the pending upload belongs to. It is set before UploadActivity starts
     * and read when its result returns.
     */
    private int index;
    /**
     * Three upload ids, one per slot. An empty string means no photo was uploaded for that slot on
     * this screen; images shown from the fetch do not fill it.
     */
    private ArrayList<String> listImage;

    /**
     * Counts taps on the example area. Only the first tap shows the error hint, and later taps
     * change nothing.
     */
    private int clickNum;

    private View layoutCamera;
    private View layoutExample;
    private View errorHint;

    private ImageView[] images;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_approve1_idcard);

        setStatusColor2();
        context = this;

        state = getIntent().getIntExtra("state", 2);

        // Restoring index and listImage keeps an upload result that arrives after the activity is
        // recreated aimed at the right slot.
        if (null != savedInstanceState) {
            index = savedInstanceState.getInt("index");
            listImage = savedInstanceState.getStringArrayList("listImage");
        } else if (null == listImage) {
            listImage = new ArrayList<>();
            listImage.add("");
            listImage.add("");
            listImage.add("");
        }

        initView();

        // In state 2 no fetch is made and the slots start blank.
        if (2 == state) return;

        initData();
    }

    private void initData() {

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // Code 0 fills the three image views from img01 to img03. Code 400003 goes to
        // Tools.error404Dialog, and any other code goes to showDialog with type 0.
        http.get("https://app.shop.example/index.php/rrg/user/user_certificate", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("t:" + t);

                try {
                    JSONObject object = new JSONObject(t);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        ToolsImage.setImage(Tools.getText(data.getString("img01")), images[0]);
                        ToolsImage.setImage(Tools.getText(data.getString("img02")), images[1]);
                        ToolsImage.setImage(Tools.getText(data.getString("img03")), images[2]);

                        if (4 == state) {
                            findViewById(R.id.mine_approve_idcard_error_title).setVisibility(View.VISIBLE);

                            TextView errorMsg = (TextView) findViewById(R.id.mine_approve_idcard_error_msg);
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(Tools.getText(data.getString("msg")));
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (JSONException e) {
                    loge.er(e);
                    showDialog("JSON解析异常", 0);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure uses type 1: retry calls initData again and cancel closes the
                // screen.
                showDialog("加载失败，请检查网络后重试", 1);
            }

            // Type 1 offers retry and cancel buttons. Any other type shows a single button that
            // finishes the activity, so a server error code or an unparsable reply ends this
            // screen.
            private void showDialog(String msg, final int type) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);

                String btn = "知道了";
                if (1 == type) {
                    btn = "重试";
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == type) {
                            initData();
                        } else {
                            finish();
                        }
                    }
                });

                builder.show();
            }
        });
    }

    private void initView() {

        layoutCamera = findViewById(R.id.mine_approve_idcard_camera);
        layoutExample = findViewById(R.id.mine_approve_idcard_example);
        errorHint = findViewById(R.id.errorhint);
        // In state 4 the hint is shown from the start, so the example-area tap is not wired.
        if (state != 4) {
            layoutExample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickNum += 1;
                    if (clickNum == 1) {
                        errorHint.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        ImageView image0 = (ImageView) findViewById(R.id.mine_approve_idcard_camera0_image);
        ImageView image1 = (ImageView) findViewById(R.id.mine_approve_idcard_camera1_image);
        ImageView image2 = (ImageView) findViewById(R.id.mine_approve_idcard_camera2_image);
        images = new ImageView[]{image0, image1, image2};

        TextView text0 = (TextView) findViewById(R.id.mine_approve_idcard_camera0_state);
        TextView text1 = (TextView) findViewById(R.id.mine_approve_idcard_camera1_state);
        TextView text2 = (TextView) findViewById(R.id.mine_approve_idcard_camera2_state);

        View btn = findViewById(R.id.mine_approve_idcard_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSure(v);
            }
        });

        // Status labels appear on all three slots in states 1, 3 and 4, and the submit button
        // stays visible only in state 4.
        if (state == 1 || state == 3 || state == 4) {
            if (state != 4) {
                btn.setVisibility(View.GONE);
            } else if (state == 4) {
                errorHint.setVisibility(View.VISIBLE);
            }

            String hint = "审核中";
            if (1 == state) {
                hint = "认证通过";
            } else if (4 == state) {
                hint = "认证失败";
            }

            text0.setVisibility(View.VISIBLE);
            text0.setText(hint);
            text1.setVisibility(View.VISIBLE);
            text1.setText(hint);
            text2.setVisibility(View.VISIBLE);
            text2.setText(hint);

        }

        // After 50 ms on the main thread, both rows get a height of a third of the screen width
        // minus ToolsSize.getSize(12.0F). For example, a screen width of 1080 gives 360 minus that
        // size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = ToolsSize.getScreenWidth() / 3 - ToolsSize.getSize(12.0F);

                LinearLayout.LayoutParams params0 =
                        (LinearLayout.LayoutParams) layoutCamera.getLayoutParams();
                params0.height = height;
                layoutCamera.setLayoutParams(params0);

                LinearLayout.LayoutParams params1 =
                        (LinearLayout.LayoutParams) layoutExample.getLayoutParams();
                params1.height = height;
                layoutExample.setLayoutParams(params1);
            }
        }, 50);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putStringArrayList("listImage", listImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                // 23 is the upload success code. Any other result, including cancel, leaves the
                // slot unchanged, and index must still name the slot chosen by the tap.
                if (resultCode == 23) {
                    String id = data.getStringExtra("id");
                    String url = data.getStringExtra("url");

                    ToolsImage.setImage(url, images[index]);
                    listImage.set(index, id);
                }
                break;
        }
    }

    /**
     * If the tapped view is not one of the three camera buttons, index keeps its previous value
     * and that slot is replaced.
     */
    public void btnCamera(View v) {

        if (state == 1 || state == 3) return;// 审核中、成功的时候
        switch (v.getId()) {
            case R.id.mine_approve_idcard_camera0_btn:
                index = 0;
                break;
            case R.id.mine_approve_idcard_camera1_btn:
                index = 1;
                break;
            case R.id.mine_approve_idcard_camera2_btn:
                index = 2;
                break;
        }
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("mode", 11);
        this.startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    public void btnHint(View v) {

        // The tapped status label is hidden before the state check, so in states 1 and 3 it
        // disappears without opening the uploader.
        v.setVisibility(View.GONE);
        if (state == 1 || state == 3) return;// 审核中、成功的时候
        switch (v.getId()) {
            case R.id.mine_approve_idcard_camera0_state:
                index = 0;
                break;
            case R.id.mine_approve_idcard_camera1_state:
                index = 1;
                break;
            case R.id.mine_approve_idcard_camera2_state:
                index = 2;
                break;
        }
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("mode", 11);
        this.startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    private void btnSure(final View v) {

        // This check guards the substring(1) below: with at least one slot, each pass appends a
        // leading comma that is then dropped.
        if (listImage.isEmpty()) {
            ToolsToast.showToast("图片数据出问题啦!");
            return;
        }

        StringBuilder imgs = new StringBuilder();
        // Each slot adds ",id" or a bare "," so positions are kept. For example, ["a", "", "c"] in
        // state 4 builds ",a,,c", which is sent as "a,,c". States 2 and 9 reject any empty slot
        // instead.
        for (String str : listImage) {
            if (TextUtils.isEmpty(str)) {
                if (2 == state || 9 == state) {
                    ToolsToast.showToast("三张照片必须全部上传!");
                    return;
                } else {
                    imgs.append(",");
                }
            } else {
                imgs.append("," + str);
            }
        }
        // The button stays disabled until either callback runs, which blocks a second submit while
        // one is in flight.
        v.setEnabled(false);

        final AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("imgs", imgs.substring(1));

        final ProgressDialog show = ProgressDialog.show(context, "", "图片提交中…");
        http.get("https://app.shop.example/index.php/rrg/user/user_certificate_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("https://app.shop.example/index.php/rrg/user/user_certificate_edit___证件认证__" + t);
                try {
                    JSONObject info = new JSONObject(t);
                    int code = info.getInt("code");
                    String msg = info.getString("msg");
                    if (code == 0) {
                        ToolsToast.showLongToast("照片提交成功\n请耐心等待审核结果");
                        // The caller receives result 12 only on code 0; every other outcome keeps
                        // the screen open.
                        setResult(12);
                        finish();
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(context, msg);
                    }
                } catch (Exception e) {
                    loge.er(e);
                    ToolsToast.showLongToast("提交失败,JSON解析异常");
                } finally {
                    v.setEnabled(true);
                    show.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loge.e(t);
                com.velnemex.all.wannoo.ToolsToast.showToast("提交失败,请检查网络后重试!");

                v.setEnabled(true);
                show.dismiss();
            }
        });
    }
}
