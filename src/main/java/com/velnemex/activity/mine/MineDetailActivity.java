/*
 * Shows and edits the signed-in user's profile. On create it fetches the profile with the
 * inherited token and fills the avatar, nickname, QQ, sex and signature widgets. When the avatar
 * or name differs from the locally cached value, it refreshes the cache. Picking a new avatar goes
 * through an upload screen, whose result stores an image id and URL in fields. Submitting posts
 * only the non-empty fields plus any new avatar id; on success it updates the cache, returns
 * result code 18 and closes. The analytics agent is told about each resume and pause.
 */
package com.velnemex.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoMineDetails;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsImage;
import com.velnemex.utils.ToolsSp;
import com.velnemex.utils.ToolsToast;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class MineDetailActivity extends BaseActivity {
    private Context context;

    /**
     * Set only by onActivityResult and null until a new avatar is picked, so submit then leaves
     * out the avatar; imageId is posted and imageUrl is cached only after a successful submit.
     */
    private String imageId, imageUrl;// 头像ID和URL

    /**
     * Holds the cached name read while loading, and only when the server returns a non-empty
     * nickname; submit compares against it to skip re-saving an unchanged name, and when it stays
     * null any non-empty nickname gets saved.
     */
    private String userNickname;

    private ToolsSp sp;

    private View imageLayout;

    private ImageView imageUser;
    private EditText editNickname;
    private EditText editQQ;
    private RadioGroup radioGroup;
    private RadioButton radio1;
    private RadioButton radio2;
    private EditText editSignature;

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
        setContentView(R.layout.activity_mine_detail);
        setStatusColor2();

        context = this;
        sp = ToolsSp.getToolsSp(context);

        initView();
        initData();
    }
    /**
     * 默认初始化数据
     */
    private void initData() {
        // Dismissed in the finally block or in onFailure, so every outcome closes it; a touch
        // outside also cancels it.
        ProgressDialog progressDialog = ProgressDialog.show(context, "", "玩命加载中…");
        progressDialog.setCanceledOnTouchOutside(true);

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.get("https://app.shop.example/index.php/rrg/user/user_info", params,
            new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    loge.e("个人信息__" + t);
                    try {
                        Gson gson = new Gson();
                        // The envelope is parsed first, and its data member is parsed again into
                        // the details type only when code is 0.
                        Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                        int code = myinfo.getCode();
                        String msg = myinfo.getMsg();

                        // Code 0 fills the form, 400003 opens the error dialog with the server
                        // message, and any other code leaves the widgets as they are.
                        if (code == 0) {
                            MyinfoMineDetails details = gson.fromJson(myinfo.getData(), MyinfoMineDetails.class);

                            String image = details.getImage();
                            // An empty image keeps whatever the layout shows and leaves the cache
                            // alone; the cache is written only when the URL changed.
                            if (!TextUtils.isEmpty(image)) {
                                ToolsImage.setImage(image, imageUser);
                                if (!image.equals(sp.getUserImage())) {
                                    sp.saveUserImage(image);
                                }
                            }

                            String nickName = details.getNickname();
                            // Without a nickname the phone number is shown instead, and the cache
                            // is not touched, so userNickname stays null.
                            if (TextUtils.isEmpty(nickName)) {
                                String phone = details.getPhone();
                                editNickname.setText(phone);
                            } else {
                                editNickname.setText(nickName);
                                userNickname = sp.getUserName();
                                if (!nickName.equals(userNickname)) {
                                    sp.saveUserName(nickName);
                                }
                            }

                            String qq = details.getQq();
                            editQQ.setText(qq);

                            int sex = details.getSex();
                            // Only 2 checks the second button; any other value, including 0 from a
                            // missing sex, checks the first.
                            if (2 == sex) {
                                radio2.setChecked(true);
                            } else {
                                radio1.setChecked(true);
                            }

                            String sign = details.getSign();
                            editSignature.setText(sign);

                        } else if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        }

                    } catch (Exception e) {
                        // 解析失败时提示
                        loge.er(e);
                        // Any exception while parsing or filling, such as a null data member, ends
                        // here with the JSON error toast.
                        ToolsToast.showLongToast(R.string.loading_msg_jsonError);
                    } finally {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    progressDialog.dismiss();
                }
            });
    }

    private void initView() {

        imageLayout = findViewById(R.id.mine_detail_image);// 头像
        imageUser = (ImageView) findViewById(R.id.mine_detail_image_user);// 用户头像

        editNickname = (EditText) findViewById(R.id.mine_details_edit_nickName);// 玩友昵称
        editQQ = (EditText) findViewById(R.id.mine_details_edit_qq);// QQ
        radioGroup = (RadioGroup) findViewById(R.id.mine_details_radioGroup);// 性别
        radio1 = (RadioButton) findViewById(R.id.mine_details_radio1);
        radio2 = (RadioButton) findViewById(R.id.mine_details_radio2);
        editSignature = (EditText) findViewById(R.id.mine_details_edit_signature);// 个签

    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every path that closes the screen, including the successful
        // submit.
        super.finish();
        keyboardHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upload screen's result code 23 for request 999 counts, so a cancelled pick
        // keeps the previous id and URL; the preview updates at once, but nothing is sent until
        // submit.
        if (requestCode == 999&&resultCode==23) {
            imageId = data.getStringExtra("id");
            imageUrl = data.getStringExtra("url");
            ToolsImage.setImage(imageUrl, imageUser);
        }
    }
    /**
     * 更换头像
     */
    public void btnImage(View v) {
        Intent intent = new Intent(context, UploadActivity.class);
        // Asks the upload screen to crop the picked image; the result comes back through
        // onActivityResult with request code 999.
        intent.putExtra("isClip", true);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }
    /**
     * 提交按钮
     */
    public void btnSubmit(View v) {

        AjaxParams params = new AjaxParams();
        params.put("token", token);

        // Each field is added only when non-empty after trimming, so a cleared field is not sent
        // at all.
        if (!TextUtils.isEmpty(imageId)) {
            params.put("avatar", imageId);
        }

        final String nickName = editNickname.getText().toString().trim();
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }

        final String qq = editQQ.getText().toString().trim();
        if (!TextUtils.isEmpty(qq)) {
            params.put("qq", qq);
        }

        int checkedId = radioGroup.getCheckedRadioButtonId();
        // -1 means no button is checked, and sex is then omitted; otherwise the second button maps
        // to "2" and anything else to "1", matching how loading maps the values.
        if (-1 != checkedId) {
            String sex = checkedId == R.id.mine_details_radio2 ? "2" : "1";
            params.put("sex", sex);
        }

        final String signature = editSignature.getText().toString().trim();
        if (!TextUtils.isEmpty(signature)) {
                params.put("sign", signature);
        }

        ToolsToast.showLongToast("资料提交中...");

        // The button and avatar picker stay disabled while the post is in flight, which blocks
        // double submits and avatar changes mid-request; both are re-enabled in finally or
        // onFailure.
        v.setEnabled(false);
        imageLayout.setEnabled(false);

        http.post("https://app.shop.example/index.php/rrg/user/user_info_edit", params,
            new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    loge.e("__个人信息提交__" + t);
                    try {
                        JSONObject object = new JSONObject(t);
                        int code = object.getInt("code");
                        String msg = object.getString("msg");

                        if (code == 0) {
                            ToolsToast.showLongToast(context, "恭喜!信息提交成功");

                            // The cache changes only after the server accepts the edit, and the
                            // nickname is saved only when it differs from the name cached at load.
                            if (!TextUtils.isEmpty(imageUrl)) {
                                sp.saveUserImage(imageUrl);
                            }

                            if (!TextUtils.isEmpty(nickName) && !nickName.equals(userNickname)) {
                                sp.saveUserName(nickName);
                            }
                            // Result code 18 tells the caller the profile was saved.
                            setResult(18);
                            finish();
                        } else if (400003 == code) {
                            Tools.error404Dialog(context, msg);
                        } else {
                            ToolsToast.showLongToast(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loge.er(e);
                        ToolsToast.showLongToast(R.string.loading_msg_jsonError);

                    } finally {
                        v.setEnabled(true);
                        imageLayout.setEnabled(true);
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On a network failure the cannot-save toast shows, and the controls are
                    // re-enabled so the user can retry.
                    ToolsToast.showLongToast(R.string.toast_msg_noNetwork2Save);
                    v.setEnabled(true);
                    imageLayout.setEnabled(true);
                }
            });

    }

}
