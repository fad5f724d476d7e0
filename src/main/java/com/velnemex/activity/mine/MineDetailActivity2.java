/*
 * Settings screen for the user's profile and verification state, in two modes chosen by the
 * approveString extra. With "-1" it shows only the verification rows and may open bank
 * verification at once; any other value also shows the avatar, nickname and WeChat rows and loads
 * the profile. Rows open editor or upload screens, whose results come back through
 * onActivityResult; submit then posts one field at a time and updates the cache and views on
 * success. The bank state comes from the cache, and unless the merchant row is hidden, the
 * merchant state comes from a server call. Result 22 reports profile changes and 23 a verification
 * state different from the one passed in; the later setResult call wins.
 */
package com.velnemex.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.EditActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.approve.ApproveNew0Activity;
import com.velnemex.approve.ApproveNew2Activity;
import com.velnemex.business.BusinessActivity;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsImage;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MineDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private Context context;

    /**
     * When true, the merchant row is hidden and initDataApprove never asks the server for the
     * merchant state.
     */
    private boolean isHideBusiness = Tools.isPackageRrg();

    private String wechatQrcode;

    /**
     * Stays 0 until the merchant-state call succeeds; btnBusiness treats 0 as not loaded and
     * reloads.
     */
    private int approveLand; // 商家审核状态

    private ImageView userImage;
    private TextView userName;
    private View     userWechatQrcode;
    private TextView userWeChat;
    private TextView userState0;
    private TextView userState2;

    private ImageView userState0Image;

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
        context = this;

        setContentView(R.layout.activity_mine_detail2);

        String approveString = getIntent().getStringExtra("approveString");

        initView(approveString);

        // In "-1" mode initView never binds the profile views, so the profile call is skipped and
        // only the verification state is loaded.
        if (TextUtils.equals("-1", approveString)) {
            initDataApprove(approveString);
        } else {
            initDataUser();
            initDataApprove(approveString);
        }
    }

    /**
     * 默认初始化数据
     */
    private void initDataUser() {
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/user/user_info")
                .start(new ToolsHttpCallback() {
                    @Override
                    public void onJsonData(String dataStr, String hintStr) {
                        super.onJsonData(dataStr, hintStr);
                        try {
                            JSONObject data = new JSONObject(dataStr);
                            // optString gives an empty string for a missing key rather than
                            // failing.
                            String nickname = ToolsText.getText(data.optString("nickname"));

                            userName.setText(nickname);
                            // A changed name or avatar is written to the cache and reported with
                            // result 22 so the caller can refresh.
                            if (!TextUtils.equals(nickname, ToolsUser.getUserName())) {
                                ToolsUser.saveUserName(nickname);
                                noticeLastChange();
                            }

                            String image = data.optString("image");

                            ToolsImage.setImageUserRound(image, userImage);
                            if (!TextUtils.equals(image, ToolsUser.getUserImage())) {
                                ToolsUser.saveUserImage(image);
                                noticeLastChange();
                            }

                            userWeChat.setText(ToolsText.getText(data.optString("wxcode")));

                            wechatQrcode = data.optString("wxqrcode");
                            // The QR row is made visible only when a code URL exists; the URL is
                            // kept for the viewer screen.
                            if (!TextUtils.isEmpty(wechatQrcode)) {
                                userWechatQrcode.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            onJsonError(e);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);

                        // When the request fails, the cached name and avatar are shown instead.
                        userName.setText(ToolsUser.getUserName());

                        ToolsImage.setImageUserRound(ToolsUser.getUserImage(), userImage);

                    }
                });
    }

    private void initDataApprove(final String approveString) {
        // The bank state is read from the cache, not the server, so it reflects the last saved
        // value.
        final int userCertBank = ToolsUser.getUserCertBank();

        setApprove(userState0, userCertBank);
        // The check icon shows only for state 1.
        userState0Image.setVisibility(1 == userCertBank
                ? View.VISIBLE : View.GONE);

        if (isHideBusiness) {

            // With the merchant row hidden, "-1" mode always opens bank verification; when already
            // verified, btnApproveBank only shows a hint.
            if (TextUtils.equals("-1", approveString)) {
                btnApproveBank();
            }

            // 有变化
            if (!TextUtils.equals(approveString, userCertBank + "")) {
                // Compares the caller's approveString with the bank state as text. For example,
                // "3" against a cached 1 differs, so 23 is set; a null approveString never
                // matches.
                setResult(23);
            }

            return;
        }

        /*
         * 玩商家
         */
        new ToolsHttp(context, "http://app.shop.example/index.php/rrg/user/auth_manage")
            .setIsProgress(false)
            .start(new ToolsHttpCallback() {
                @Override
                public void onJsonData(String dataStr, String hintStr) {
                    super.onJsonData(dataStr, hintStr);

                    try {

                        // In this branch "-1" mode opens bank verification only when not yet
                        // verified, and only after the merchant call succeeds.
                        if (1 != userCertBank
                                && TextUtils.equals("-1", approveString)) {
                            btnApproveBank();
                        }

                        JSONObject data = new JSONObject(dataStr);

                        // getString throws on a missing key, which ends in onJsonError and leaves
                        // approveLand unchanged.
                        approveLand = ToolsText.getInt(data.getString("user_cert_land"));

                        setApprove(userState2, approveLand);

                        // 有变化
                        if (!TextUtils.equals(approveString, userCertBank + "" + approveLand)) {
                            // Here the expected string joins both states; for example bank 1 and
                            // merchant 3 give "13", and any mismatch or a null approveString sets
                            // 23.
                            setResult(23);
                        }

                    } catch (Exception e) {
                        onJsonError(e);
                    }
                }
            });
    }

    private void setApprove(TextView view, int state) {
        // States 1, 3 and 4 get their own labels and any other value reads as unverified; 1 and 3
        // are grey, everything else red.
        view.setText(1 == state ? "已认证"
                : 3 == state ? "审核中"
                : 4 == state ? "认证失败"
                : "未认证");

        view.setTextColor(1 != state
                && 3 != state
                ? ContextCompat.getColor(context, com.velnemex.base.R.color.text_red)
                : ContextCompat.getColor(context, com.velnemex.base.R.color.text_grey));
    }

    private void initView(String approveString) {

        findViewById(R.id.item2).setOnClickListener(this);// 银行卡认证
        userState0 = (TextView) findViewById(R.id.item2_text);
        userState0Image = (ImageView) findViewById(R.id.item2_image);

        View item4 = findViewById(R.id.item4);// 店主认证
        // The listener is still attached when hidden; a gone view just cannot be tapped.
        if (isHideBusiness) {
            item4.setVisibility(View.GONE);
        }
        item4.setOnClickListener(this);
        userState2 = (TextView) findViewById(R.id.item4_text);

        // In "-1" mode the profile block is hidden and its views stay unbound, so userImage,
        // userName, userWeChat and userWechatQrcode remain null.
        if (TextUtils.equals("-1", approveString)) {
            setTitleText("资料认证");

            findViewById(R.id.details0).setVisibility(View.GONE);

        } else {
            setTitleText("设置");

            findViewById(R.id.item0).setOnClickListener(this);// 头像上传
            userImage = (ImageView) findViewById(R.id.item0_image);

            findViewById(R.id.item1).setOnClickListener(this);// 修改昵称
            userName = (TextView) findViewById(R.id.item1_text);

            findViewById(R.id.item10).setOnClickListener(this);// 微信号
            userWeChat = (TextView) findViewById(R.id.item10_text);

            findViewById(R.id.item11).setOnClickListener(this);// 微信二维码
            userWechatQrcode = findViewById(R.id.item11_image);
        }
    }

    /**
     * 用户信息数据变化通知回收值
     */
    private void noticeLastChange() {
        // Several changes in one visit all set the same code 22; a later setResult(23) from the
        // verification check replaces it.
        setResult(22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child screen here reports success with result code 23; any other code is ignored.
        if (23 == resultCode) {

            if (requestCode == 999) { // 头像上传

                String imageId = data.getStringExtra("id");
                String imageUrl = data.getStringExtra("url");

                submit(imageId, imageUrl);

            } else if (requestCode == 998) {// 昵称修改

                // A null imageId makes submit post the text as the nickname.
                submit(null, data.getStringExtra("editStr"));

            } else if (requestCode == 997) {// 微信号修改

                // The "-1" marker makes submit post the text as the WeChat id.
                submit("-1", data.getStringExtra("editStr"));

            } else if (requestCode == 996) { // 微信二维码

                // Only the returned URL is kept here and the row made visible; submit is not
                // called.
                wechatQrcode = data.getStringExtra("url");
                if (View.VISIBLE != userWechatQrcode.getVisibility()) {
                    userWechatQrcode.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == 17) { // 银行卡认证

                // Reloading with null skips the "-1" auto-open, and once the comparison runs it
                // sets 23, because null never equals the state string.
                initDataApprove(null);

            } else if (requestCode == 12) { // 密码修改

                showSnackbar(userImage, "恭喜！密码修改成功");

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.item0: // 头像上传

                btnImage();
                break;

            case R.id.item1: // 修改昵称

                btnName();
                break;

            case R.id.item2: // 银行卡认证

                btnApproveBank();
                break;

            case R.id.item4: // 商家认证

                btnBusiness();
                break;

            case R.id.item10: // 微信号修改

                btnWechatName();
                break;

            case R.id.item11: // 微信二维码查看

                btnWechatQrcode();
                break;
        }
    }

    /**
     * 更换头像
     */
    private void btnImage() {
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isClip", true);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    /**
     * 昵称修改
     */
    private void btnName() {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("titleName", "昵称修改");
        // The current text is the editor's starting value; the edited text comes back as editStr.
        intent.putExtra("editStr", userName.getText().toString().trim());
        startActivityForResult(intent, 998);
    }

    /**
     * 微信号修改
     */
    private void btnWechatName() {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("titleName", "微信号设置");
        intent.putExtra("editStr", userWeChat.getText().toString().trim());
        startActivityForResult(intent, 997);
    }

    /**
     * 二维码查看
     */
    private void btnWechatQrcode() {
        Intent intent = new Intent(context, MineWechatQrcodeActivity.class);
        intent.putExtra("editStr", wechatQrcode);
        startActivityForResult(intent, 996);
    }
    /**
     * 提交用户信息修改
     * @param imageId  图片ID
     * @param changeStr 修改内容
     */
    private void submit(String imageId, final String changeStr) {
        // An empty result stops with a hint, and no request is sent.
        if (TextUtils.isEmpty(changeStr)) {
            showSnackbar(userImage, "修改出错！请返回重试。");
        } else {
            HashMap<String, String> map = new HashMap<>();

            final int mode;

            // imageId encodes the kind of change: empty means nickname, a "-1" prefix means WeChat
            // id, and anything else is an avatar id with changeStr as its URL. For example,
            // submit("-1", "abc") posts wxcode=abc.
            if (TextUtils.isEmpty(imageId)) {
                mode = 1;

            } else if (imageId.startsWith("-1")) {
                mode = 2;

            } else {
                mode = 0;
            }

            switch (mode) {
                case 0:
                    map.put("avatar", imageId);
                    break;

                case 1:
                    map.put("nickname", changeStr);
                    break;

                case 2:
                    map.put("wxcode", changeStr);
                    break;

                case 3:
                    map.put("wxqrcode", changeStr);
                    break;
            }

            new ToolsHttp(context, "http://app.shop.example/index.php/rrg/user/user_info_edit")
                    .setMap(map)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hintStr) {
                            super.onJsonData(dataStr, hintStr);
                            try {

                                // Views and cache change only after the server accepts the edit;
                                // avatar and nickname changes also report 22, while the WeChat id
                                // only updates its label.
                                switch (mode) {
                                    case 0:
                                        ToolsUser.saveUserImage(changeStr);
                                        ToolsImage.setImageUserRound(changeStr, userImage);
                                        noticeLastChange();
                                        break;

                                    case 1:
                                        ToolsUser.saveUserName(changeStr);
                                        userName.setText(changeStr);
                                        noticeLastChange();
                                        break;

                                    case 2:
                                        userWeChat.setText(changeStr);
                                        break;
                                }

                            } catch (Exception e) {
                                onJsonError(e);
                            }
                        }
                    });
        }
    }

    /**
     * 商家申请或信息查看
     */
    private void btnBusiness() {
        // Merchant state 1 shows a congratulation, and 0 means not loaded, so the state is
        // reloaded. Otherwise bank verification (state 1) is required before the merchant form
        // opens.
        if (1 == approveLand) {
            ToolsDialog.showHintDialogCancelableTrue(context, "恭喜！您已经是联盟商家成员", null);

        } else if (0 == approveLand) {
            showSnackbar(userImage, "认证状态获取失败！请重试");
            initDataApprove(null);

        } else if (1 != ToolsUser.getUserCertBank()) {
            showApproveDialog();

        } else {
            startActivity(new Intent(context, BusinessActivity.class));
        }
    }

    /**
     * 银行卡认证
     */
    private void btnApproveBank() {
        if (1 != ToolsUser.getUserCertBank()) {
            // Face-verification availability picks one of the two verification screens; both
            // report back with request code 17.
            if (ToolsUser.getUserCanFace()) {
                startActivityForResult(new Intent(context, ApproveNew2Activity.class), 17);

            } else {
                startActivityForResult(new Intent(context, ApproveNew0Activity.class), 17);
            }

        } else {
            showSnackbar(userImage, "资料已认证！");
        }
    }

    private void showApproveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user must press a button; "go verify" opens the same bank
        // verification flow.
        builder.setCancelable(false);
        builder.setMessage("您还进行资料认证，请先认证后再操作！");
        builder.setNegativeButton("下次再说", null);
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                btnApproveBank();
            }
        });
        builder.show();
    }
}
