/*
 * Shows a shop's settings and lets the user edit the shop's name, notice, contact phone, logo and
 * business area. On creation it binds the views, then posts the token to a store-settings
 * endpoint, parses the Gson reply and fills the summary rows and the cached fields strName,
 * strNotice, strPhone, isNotice and city. A ViewFlipper holds the summary at child 0 and the edit
 * panes at children 1 to 3. btnName, btnNotice and btnPhone switch to a pane and prefill it,
 * btnSure validates and calls editSetting, and a successful edit updates the caches and returns to
 * child 0 through back(). Logo, banner and location go through other activities and come back in
 * onActivityResult, where a logo result is then posted by editLogo.
 */
package com.velnemex.activity.index;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.velnemex.activity.BaseActivity;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.all.wannoo.UploadActivity;
import com.velnemex.info.Myinfo;
import com.velnemex.info.MyinfoIndexShopSetting;
import com.velnemex.info.MyinfoIndexShopSettingBanner;
import com.velnemex.info.MyinfoNodata;
import com.velnemex.rrgl.R;
import com.velnemex.submit.SubmitCity;
import com.velnemex.utils.MyDialog;
import com.velnemex.utils.Tools;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The summary rows and edit panes share the cached str fields, so each pane prefills from the last
 * value loaded or saved. setResult(23) is set after a name, logo or banner change, so the calling
 * screen receives 23 once any of these succeeds.
 */
@SuppressWarnings("Convert2Diamond")
public class IndexShopSettingActivity extends BaseActivity {

    /**
     * Set in onCreate before initView and initData run; dialogs, flipper animations and intents
     * all use it.
     */
    private Context                           context;
    private TextView                          textTilte;
    /**
     * Child 0 is the summary, and children 1, 2 and 3 are the name, notice and phone panes, as
     * chosen by showFlipper and reset by back().
     */
    private ViewFlipper                       mFlipper;
    private ArrayList<MyinfoIndexShopSettingBanner> listimages;

    private ImageView                         imageLogo;
    private TextView                          textName;
    private TextView                          textNotice;
    private TextView                          textPhone;
    private TextView                          textLocation;

    private EditText                          nameEdit;
    /**
     * Its checked state decides whether btnSure sends the typed notice or an empty string, which
     * turns the notice off.
     */
    private CheckBox                          noticeCheck;
    private EditText                          noticeEdit;
    /**
     * These hold the last values loaded by initData or saved by a successful edit, and the edit
     * panes prefill from them.
     */
    private String strLogo;
    private String strName;
    private String strNotice;
    private String                            strPhone;
    /**
     * Holds the server's notice flag after loading; after a notice edit it becomes whether the
     * submitted text was non-empty.
     */
    private boolean                           isNotice;

    private EditText                          phoneEdit;
    private EditText                          phoneEditCode;
    private TextView                          phoneText;
    /**
     * Starts empty, gets region ids and the detail address from initData, and is replaced by the
     * object returned from the location screen; btnLocation passes it on as the "city" extra.
     */
    private SubmitCity                        city = new SubmitCity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_shop_setting);
        setStatusColor2();

        context = this;

        // initView must run first because the callbacks of initData write into the views found
        // there.
        initView();

        initData();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Stays up until the finally block in onSuccess or the onFailure handler dismisses it.
        final ProgressDialog mDialog = ProgressDialog.show(context, "", "玩命加载中");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        http.post("http://app.shop.example/index.php/rrg/store/store_set", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("店铺设置__" + t);

                try {
                    Gson gson = new Gson();
                    // The reply is parsed twice: first into the Myinfo envelope for code and msg,
                    // then, only when code is 0, its data into MyinfoIndexShopSetting.
                    Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (0 == code) {
                        MyinfoIndexShopSetting info = gson.fromJson(myinfo.getData(), MyinfoIndexShopSetting.class);
                        strLogo = info.getStore_tbimage();
                        strName = info.getStore_name();
                        strNotice = info.getStore_notice();
                        strPhone = info.getStore_phone();
                        listimages = info.getStore_images();

                        ToolsImage.loaderUser(context, strLogo, imageLogo);
                        textName.setText(strName);
                        isNotice = info.getStore_notice_flag();
                        textNotice.setText(isNotice ? "已开启" : "未开启");
                        textPhone.setText(strPhone);
                        textLocation.setText(info.getStore_addr());

                        // The ids and the detail address go into city so the location screen can
                        // start from the current region, while textLocation shows the server's
                        // ready-made store_addr string.
                        city.setIdProvince(info.getStore_province_id());
                        city.setIdCity(info.getStore_city_id());
                        city.setIdDistrict(info.getStore_prefecture_id());
                        city.setDetail(info.getStore_address());
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        showDialog(msg, 0);
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or filling the views ends in the same
                    // finish-only dialog.
                    showDialog("JSON解析异常", 0);
                } finally {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // A network failure uses type 1, the only case that offers a retry.
                showDialog("加载失败，请检查网络后重试", 1);
                mDialog.dismiss();
            }

            // With type 1 the positive button retries by calling initData again and the negative
            // button finishes; any other type gives a single button that finishes the activity.
            // This local mDialog shadows the progress dialog of initData.
            private void showDialog(String msg, final int type) {
                final MyDialog mDialog = new MyDialog(context);
                mDialog.setMsg(msg);

                String btn = "知道了";
                if (1 == type) {
                    btn = "重试";
                    mDialog.setOnNegateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            mDialog.dismiss();
                        }
                    });
                }

                mDialog.setOnPositiveListener(btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == type) {
                            // The retry starts a fresh request with its own progress dialog;
                            // onFailure has already dismissed the old one.
                            initData();
                        } else {
                            finish();
                        }
                        mDialog.dismiss();
                    }
                });

                mDialog.show();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        textTilte = (TextView) findViewById(R.id.index_shop_setting_title);
        mFlipper = (ViewFlipper) findViewById(R.id.index_shop_setting_flipper);

        imageLogo = (ImageView) findViewById(R.id.index_shop_setting_logo);
        textName = (TextView) findViewById(R.id.index_shop_setting_name);
        textNotice = (TextView) findViewById(R.id.index_shop_setting_notice);
        textPhone = (TextView) findViewById(R.id.index_shop_setting_phone);
        textLocation = (TextView) findViewById(R.id.index_shop_setting_location);

        // 修改店铺名称
        nameEdit = (EditText) findViewById(R.id.pop_index_shop_setting_name_edit);
        final View nameClear = findViewById(R.id.pop_index_shop_setting_name_clear);
        // The clear button is shown only while the field holds text: typing one character shows
        // it, and deleting that character hides it again.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nameClear.setVisibility(View.VISIBLE);
                } else {
                    nameClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        nameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged with length 0.
                nameEdit.setText("");
                nameClear.setVisibility(View.INVISIBLE);
            }
        });

        // 修改店铺公告
        noticeCheck = (CheckBox) findViewById(R.id.pop_index_shop_setting_notice_checkbox);
        noticeEdit = (EditText) findViewById(R.id.pop_index_shop_setting_notice_edit);
        noticeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The notice can be edited only while the box is checked; btnNotice restores the
                // same enabled state whenever the pane opens.
                noticeEdit.setEnabled(isChecked);
            }
        });

        // 修改联系电话
        phoneText = (TextView) findViewById(R.id.pop_index_shop_setting_phone_phone);
        phoneEdit = (EditText) findViewById(R.id.pop_index_shop_setting_phone_edit);
        final View phoneClear = findViewById(R.id.pop_index_shop_setting_phone_clear);
        // phoneEditCode takes the SMS code, which phoneBtncode requests for the number in
        // phoneEdit.
        phoneEditCode = (EditText) findViewById(R.id.pop_index_shop_setting_phone_edit0);
        final TextView phoneBtncode = (TextView) findViewById(R.id.pop_index_shop_setting_phone_btn0);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
                phoneClear.setVisibility(View.INVISIBLE);
            }
        });
        phoneBtncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(phoneEdit, phoneBtncode);
            }

            // Sends the trimmed phone with type and smstype both "1" as a GET. The button is
            // disabled before sending and is enabled again only on an error code, a parse
            // exception, a network failure, or when the countdown ends.
            private void getCode(EditText phoneEdit, final TextView codeBtn) {
                String phoneStr = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToolsToast.showLongToast("电话必须填写!");
                } else {
                    AjaxParams params = new AjaxParams();
                    params.put("type", "1");
                    params.put("smstype", "1");
                    params.put("phone", phoneStr);
                    codeBtn.setEnabled(false);
                    http.get("http://app.shop.example/index.php/rrg/sms/smssend", params, new AjaxCallBack<String>() {
                        // The count lives in the callback object so that the Runnable posted below
                        // can decrement it across its reposts.
                        private int time;

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            loge.e(t);
                            try {
                                Gson gson = new Gson();
                                MyinfoNodata data = gson.fromJson(t, MyinfoNodata.class);
                                if (data.getCode() == 0) {
                                    // The first run happens at once and shows 98s, then it reposts
                                    // every second (97s, 96s and so on). After 98 runs time
                                    // reaches 0, the text turns to the retry label, and the button
                                    // is enabled again.
                                    time = 99;
                                    ToolsToast.showLongToast(R.string.toast_msg_code);
                                    // 倒计时，每秒刷新一次按钮文字
                                    codeBtn.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            time--;
                                            codeBtn.setText(time + "s后重新获取");
                                            if (time == 0) {
                                                codeBtn.setText("重新获取");
                                                codeBtn.setEnabled(true);
                                                // This branch never reposts, so the countdown chain
                                                // stops here; removeCallbacks also drops any pending
                                                // copy of this Runnable.
                                                codeBtn.removeCallbacks(this);
                                            } else {
                                                codeBtn.postDelayed(this, 1000);
                                            }
                                        }
                                    });
                                } else {
                                    ToolsToast.showLongToast(data.getMsg());
                                    codeBtn.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToolsToast.showLongToast(R.string.toast_error_code2);
                                codeBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Throwable strMsg,
                                              int errorNo, String errorMsg) {
                            super.onFailure(strMsg, errorNo, errorMsg);
                            ToolsToast.showLongToast(R.string.toast_error_code3);
                            codeBtn.setEnabled(true);
                        }
                    });
                }
            }
        });

    }

    /**
     * 界面切换
     */
    private void showFlipper(int displayedChild) {
        // Picks the title by child index: 1 gives the name title, 2 the notice title and 3 the
        // phone title, and anything else, 0 included, gives the main title. Sliding in from the
        // right marks a move into a pane, and back() uses the reverse animation.
        textTilte.setText(1 == displayedChild ? "店铺名称" :
                2 == displayedChild ? "店铺公告" :
                        3 == displayedChild ? "联系电话" : "店铺设置");
        mFlipper.setInAnimation(context, R.anim.in_from_right);
        mFlipper.setOutAnimation(context, R.anim.out_to_left);
        mFlipper.setDisplayedChild(displayedChild);
    }

    /**
     * 上传图片 店铺LOGO
     */
    public void btnLogo(View v) {
        // Opens the upload screen with isClip true under request code 999; a result of 23 brings
        // the uploaded image's "id" and "url" to editLogo.
        Intent intent = new Intent(context, UploadActivity.class);
        intent.putExtra("isClip", true);
        startActivityForResult(intent, 999);
        overridePendingTransition(com.velnemex.base.R.anim.in_from_bottom, 0);
    }

    public void btnBanner(View v) {
        // Opens the decorate screen with index 2 under request code 902; a result of 23 is only
        // passed on through setResult(23), and nothing is reloaded here.
        Intent intent = new Intent(context, IndexShopDecorateActivity.class);
        intent.putExtra("index", 2);
        startActivityForResult(intent, 902);
    }

    public void btnSure(View v) {
        // Dispatches on the clicked button's id. Each sure button validates its own pane, and the
        // mode passed to editSetting (2 name, 3 notice, 4 phone) tells it which cache to update.
        switch (v.getId()) {
            case R.id.pop_index_shop_setting_name_sure:
                // 修改店铺名称
                String nameStr = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nameStr)) {
                    ToolsToast.showLongToast("店铺名称不能为空~");
                } else {
                    AjaxParams params = new AjaxParams();
                    params.put("token", token);
                    params.put("name", nameStr);
                    editSetting(nameStr, params, 2);
                }
                break;
            case R.id.pop_index_shop_setting_notice_sure:
                // 修改店铺公告
                if (noticeCheck.isChecked()) {
                    String noticeStr = noticeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(noticeStr)) {
                        ToolsToast.showLongToast("您开启了公告,多少说点什么吧!");
                    } else {
                        btnNoticeSure(noticeStr);
                    }
                } else {
                    btnNoticeSure("");
                }
                break;
            case R.id.pop_index_shop_setting_phone_sure:
                // 修改联系电话
                String phoneStr = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToolsToast.showLongToast("新的电话号码必须填写~");
                } else {
                    // Phone and code only need to be non-empty here; the code is forwarded as
                    // smscode and checked by the server.
                    String phonecodeStr = phoneEditCode.getText().toString().trim();
                    if (TextUtils.isEmpty(phonecodeStr)) {
                        ToolsToast.showLongToast("验证码必须填写~");
                    } else {
                        AjaxParams params = new AjaxParams();
                        params.put("token", token);
                        params.put("phone", phoneStr);
                        params.put("smscode", phonecodeStr);
                        editSetting(phoneStr, params, 4);
                    }
                }
                break;
        }
    }

    /**
     * 保存店铺公告
     */
    private void btnNoticeSure(String noticeStr) {
        // 提交一波...
        AjaxParams params = new AjaxParams();
        params.put("token", token);
        if (TextUtils.isEmpty(noticeStr)) {
            params.put("notice_flag", "2");
        } else {
            params.put("notice_flag", "1");
            params.put("notice", noticeStr);
        }
        // The same string reaches editSetting as str, so an empty one also marks the notice as off
        // in the success handler.
        editSetting(noticeStr, params, 3);
    }

    /**
     * 修改店铺名称
     */
    public void btnName(View v) {
        showFlipper(1);
        // 默认原来的店铺昵称
        if (!TextUtils.isEmpty(strName)) {
            nameEdit.setText(strName);
            nameEdit.setSelection(strName.length());
        }
        keyboardShow(nameEdit);
    }

    /**
     * 店铺公告
     */
    public void btnNotice(View v) {
        showFlipper(2);

        // The checkbox and the enabled state come from isNotice, and the keyboard opens only when
        // the notice is on. If strNotice is empty, whatever text the field already holds is left
        // in place.
        noticeCheck.setChecked(isNotice);
        if (!TextUtils.isEmpty(strNotice)) {
            noticeEdit.setText(strNotice);
        }
        noticeEdit.setEnabled(isNotice);
        if (isNotice) {
            keyboardShow(noticeEdit);
        }
    }

    /**
     * 绑定联系电话
     */
    public void btnPhone(View v) {
        // 修改绑定手机
        showFlipper(3);
        // 默认会员原手机
        if (!TextUtils.isEmpty(strPhone)) {
            // phoneText shows the current number; the new number is typed into phoneEdit, which
            // gets the keyboard.
            phoneText.setText(strPhone);
        }
        keyboardShow(phoneEdit);
    }

    /**
     * 提交请求
     */
    private void editSetting(final String str, AjaxParams params, final int mode) {
        // On code 0 the value str is applied by mode: 2 updates the name locally and through
        // ToolsUser, sets result 23 and returns to the summary; 3 updates the notice flag and
        // text; 4 updates the phone. On an error code, a parse exception or a network failure the
        // caches stay as they were and the pane stays open.
        final ProgressDialog mDialog = ProgressDialog.show(context, "", "提交中…");
        http.post("http://app.shop.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Logs the sent parameters together with the reply.
                loge.e(params.toString() + "__店铺设置__" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (0 == code) {
                        ToolsToast.showLongToast("修改成功!");
                        switch (mode) {
                            case 1:
                                setResult(23);
                                break;
                            case 2: // 店铺名称
                                strName = str;
                                textName.setText(str);

                                // 保存店铺信息
                                ToolsUser.saveStoreName(str);

                                setResult(23);
                                back();

                                break;
                            case 3: // 店铺公告
                                // The notice counts as on exactly when the submitted text is
                                // non-empty. Turning it off keeps the old strNotice, so reopening
                                // the pane still shows the previous text.
                                isNotice = !TextUtils.isEmpty(str);
                                if (isNotice) {
                                    strNotice = str;
                                }
                                textNotice.setText(isNotice ? "已开启" : "未开启");

                                // 保存店铺信息
                                ToolsUser.saveStoreNotice(isNotice ? str : "暂无公告！");

                                back();
                                break;
                            case 4: // 联系电话
                                // Unlike the name edit, a phone change leaves the activity result
                                // untouched.
                                strPhone = str;
                                textPhone.setText(strPhone);
                                back();
                                break;
                        }
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常!");
                } finally {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                ToolsToast.showLongToast("修改失败,请检查网络!");
                mDialog.dismiss();
            }
        });
    }

    /**
     * 业务区域
     */
    public void btnLocation(View v) {
        Intent intent = new Intent(context, IndexShopSettingLocationActivity.class);
        intent.putExtra("city", city);
        startActivityForResult(intent, 66);
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        // On an edit pane the back key returns to the summary and returns false; on the summary it
        // defers to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFlipper.getDisplayedChild() != 0) {
            back();
            bool = false;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /**
     * 点击返回 [结束] 按钮
     */
    @Override
    public void btnFinish(View v) {
        // The same rule as the back key: from a pane go to the summary, and from the summary let
        // the superclass handle the finish.
        if (mFlipper.getDisplayedChild() != 0) {
            back();
        } else {
            super.btnFinish(v);
        }
    }

    /**
     * 返回界面
     */
    private void back() {
        // Restores the main title, plays the reverse slide and hides the keyboard, so every path
        // back to the summary looks the same.
        textTilte.setText("店铺设置");
        mFlipper.setInAnimation(context, com.velnemex.base.R.anim.in_from_left);
        mFlipper.setOutAnimation(context, com.velnemex.base.R.anim.out_to_right);
        mFlipper.setDisplayedChild(0);
        keyboardHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location result is accepted only with result code 8. The returned city replaces the
        // field, and textLocation is rebuilt as province, city, district and detail joined by
        // single spaces.
        if (requestCode == 66 && resultCode == 8) {
            // 业务区域
            city = data.getParcelableExtra("city");
            textLocation.setText(city.getStrProvince() + " " + city.getStrCity() + " " + city.getStrDistrict() + " " + city.getDetail());
        } else if (requestCode == 999 && resultCode == 23) {
            // 店铺LOGO
            editLogo(data);
        } else if (requestCode == 902 && resultCode == 23) {
            setResult(23);
        }
    }

    /**
     * 修改店铺LOGO
     */
    private void editLogo(final Intent data) {
        // The "id" extra is sent as tbimg; the "url" extra is read only after success, for display
        // and for ToolsUser.
        String id = data.getStringExtra("id");

        AjaxParams params = new AjaxParams();
        params.put("token", token);
        params.put("tbimg", id);

        final ProgressDialog mDialog = ProgressDialog.show(context, "", "提交中…");
        // Unlike the other progress dialogs, this one can be dismissed by a touch outside while
        // the request keeps running; the finally block dismisses it again regardless.
        mDialog.setCanceledOnTouchOutside(true);
        http.post("http://app.shop.example/index.php/rrg/store/store_edit", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loge.e("店铺设置:" + t);
                try {
                    Gson gson = new Gson();
                    Myinfo myinfo = gson.fromJson(t, Myinfo.class);
                    int code = myinfo.getCode();
                    String msg = myinfo.getMsg();
                    if (0 == code) {
                        ToolsToast.showLongToast("修改成功!");
                        // 刷新界面
                        strLogo = data.getStringExtra("url");
                        ToolsImage.loaderUser(context, strLogo, imageLogo);

                        // 保存店铺信息
                        ToolsUser.saveStoreLogo(strLogo);

                        // Marks the change so the calling screen receives result 23 when this one
                        // closes.
                        setResult(23);
                    } else if (400003 == code) {
                        Tools.error404Dialog(context, msg);
                    } else {
                        ToolsToast.showLongToast(msg);
                    }
                } catch (Exception e) {
                    ToolsToast.showLongToast("JSON解析异常!");
                } finally {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                ToolsToast.showLongToast("修改失败,请检查网络!");
                mDialog.dismiss();
            }
        });
    }

}
