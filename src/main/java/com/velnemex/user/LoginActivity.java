/*
 * Runs the login screen. onCreate reads the "mode" extra and either finishes, jumps to the main
 * screen when a token is already stored, or builds the form. In the form case it fetches a login
 * key on a worker thread through an OkHttp client whose cookie jar persists the PHPSESSID session
 * id via ToolsUser. Login, register and forgot-password all need that key before they proceed. A
 * successful login sends phone, password and key, stores the returned profile fields, records the
 * phone in a SharedPreferences history used for autocomplete, and opens the main screen.
 */
package com.velnemex.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used for dialogs, intents and error reports, including from the
     * key-fetch worker thread.
     */
    private Context context;
    /**
     * Obtained in onCreate on the form path, or on demand in keyboardHide.
     */
    private InputMethodManager manager;
    private AutoCompleteTextView editPhone;
    /**
     * Previously used phone numbers, newest first; loaded in initView, prepended after a
     * successful login, and used as the autocomplete adapter's backing list.
     */
    private ArrayList<String> listUser ;
    private EditText editPsd;
    /**
     * Login key from the server; empty until getUserkey parses a successful reply or saved state
     * restores it; login and the register/forgot buttons refuse to continue without it.
     */
    private String userkey;
    /**
     * Set before a fetch thread starts and cleared once its request returns or throws IOException,
     * so a second tap or retry does not start a parallel fetch.
     */
    private boolean isGetKey;

    //创建一个okhttpClient并配置cookieJar
    private OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        // Keyed by the exact HttpUrl, so stored cookies are only sent back to the same URL that
        // set them.
        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Each PHPSESSID value is persisted through ToolsUser, which getUserkey checks; if
            // several arrive in one response, the last one saved remains.
            if (cookies != null) {
                int len = cookies.size();
                for (int i = 0; i < len; i++) {
                    if ("PHPSESSID".equals(cookies.get(i).name())) {
                        String phpsessid = cookies.get(i).value();
                        ToolsUser.savePhpsessid(phpsessid);
                        loge.e("getUserkey___phpsessid saved");
                    }
                }
            }
            // Replaces the whole cookie list for this URL rather than merging with earlier
            // cookies.
            cookieStore.put(url, cookies);
        }
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url);
            // Returns an empty list rather than null when nothing is stored for the URL.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    }).build();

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
        setContentView(R.layout.activity_login);

        context = this;

        // Mode 2 finishes at once; mode 1 forces the login form even with a saved token; any other
        // value, including the default 0, skips to the main screen when a token exists.
        int mode = getIntent().getIntExtra("mode", 0);
        if (mode == 2) {//退出
            toExit();
        } else if (mode != 1 && !TextUtils.isEmpty(ToolsUser.getUserToken())) {//已经登陆了
            toMainActivity();
        } else {
            //初始化界面
            initView();
            //获取登录秘钥
            if (savedInstanceState != null) {
                // Restoring the key means getUserkey below sends no request if the session id is
                // also still stored.
                userkey = savedInstanceState.getString("userkey");
            }
            // Starts the attempt counter at zero for the retry logic.
            getUserkey(0);
            //获取输入法管理器
            if (manager == null) {
                manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            }
        }
    }

    //退出
    private void toExit() {
        finish();
    }
    //正常进入登陆
    private void toMainActivity() {
        // Finishing removes the login screen so Back from the main screen does not return here.
        startActivity(new Intent(context, Tools.getMainClass()));
        finish();
    }

    /**
     * Blocking call that must run off the main thread; it is only used from the worker thread in
     * getUserkey. A network failure surfaces as IOException, which drives the retries.
     */
    private String run1(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    //秘钥或会话为空时去获取，网络失败时重试，多次失败后弹窗提示
    private void getUserkey(final int i) {
        // Fetches when either the key or the session id is missing and no fetch is running; for
        // example a restored key with no stored PHPSESSID still triggers a request.
        if ((TextUtils.isEmpty(userkey) || TextUtils.isEmpty(ToolsUser.getPhpsessid())) && !isGetKey) {
            isGetKey = true;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String url = "http://app.shop.example/index.php/rrg/secret/userkey?apppartner=rrg&appkey=YOUR_APP_KEY&os=android";
                        final String t = run1(url);

                        // Cleared before parsing, so the retry dialog can start a new fetch even
                        // when the reply below turns out to be unusable.
                        isGetKey = false;
                        loge.e("getUserkey成功____" + t);

                        try {
                            JSONObject json = new JSONObject(t);
                            int resultCode = json.optInt("code");
                            // Only code 0 stores a key; if "data" is absent, object is null and
                            // the resulting exception falls to the outer catch, which shows the
                            // error dialog.
                            if (resultCode == 0) {  //请求成功
                                JSONObject object = json.optJSONObject("data");
                                userkey = object.optString("userkey");
                            } else {//报错处理
                                try{
                                    // Server-side errors show the server's "msg" text in the retry
                                    // dialog; the key stays empty.
                                    showUserkeyErrorDialog(json.optString("msg"));
                                }catch(Exception e){
                                    Tools.uMengError(context, e);
                                }
                            }
                        } catch (Exception e) {//系统异常
                            Log.e("登录页", "获取登录秘钥", e);
                            // Any parse failure shows the raw response and the exception text so
                            // the user sees what came back.
                            showUserkeyErrorDialog("应用初始化异常！\n收到的信息:" + t + "\n错误信息:" + e + "\n请稍后再试！");

                            //上报异常
                            Tools.uMengError(context, t+"\n登录秘钥获取异常\n"+e.toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Tools.uMengError(context, e);

                        // Must be cleared before the recursive call, otherwise the guard in
                        // getUserkey would block the retry.
                        isGetKey = false;
                        loge.e("getUserkey失败__"+i+"__"+e.toString());
                        // Attempts i = 0, 1 and 2 retry immediately on a new thread, and a failure
                        // at i = 3 shows the dialog, so there are at most four requests per round.
                        if (i < 3) {
                            getUserkey(i+1);
                        } else {
                            showUserkeyErrorDialog(getString(R.string.login_userkey_error));
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Safe to call from the worker thread because the dialog is posted to the UI thread; the
     * dialog's retry button starts a fresh round from attempt 0.
     */
    private void showUserkeyErrorDialog(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                ToolsDialog.showRetryDialog(context, msg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getUserkey(0);
                    }
                });
            }
        });
    }

    //初始化控件
    private void initView() {
        editPhone = findViewById(R.id.phone);
        editPsd = findViewById(R.id.password);

        //登录按钮
        final View btnLogin = findViewById(R.id.btn);
        //手机号编辑框
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //手机号、密码不为空，登录按钮可用
                btnLogin.setEnabled(editPsd.getText().length()>0 && s.length()>0);
            }
        });
        //编辑框内容清除按钮
        View btnCleanPhone = findViewById(R.id.phone_clean);
        initClean(editPhone, btnCleanPhone);

        editPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                btnLogin.setEnabled(editPhone.getText().length()>0 && s.length()>0);
            }
        });

        //键盘监听
        editPsd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Editor action id 6 starts the same login as the button; returning true consumes
                // every editor action, including other ids.
                if (actionId == 6) {
                    login();
                }
                return true;
            }
        });
        View btnCleanPsd = findViewById(R.id.password_clean);
        initClean(editPsd, btnCleanPsd);

        String userPhone = ToolsUser.getUserPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            // setText fires the watchers, so the clear button becomes visible; the login button
            // stays disabled until a password is typed.
            editPhone.setText(userPhone);
        }
        //登录按钮
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        //注册按钮
        findViewById(R.id.register).setOnClickListener(toRegisterActivity);
        //忘记密码按钮
        findViewById(R.id.forget).setOnClickListener(toRegisterActivity);

        //历史登录账号显示
        listUser = new ArrayList<>();
        // Stored as a JSON array of strings; on malformed data the exception is only printed, and
        // entries read before the failure stay in the list.
        SharedPreferences sp = getSharedPreferences("userList", MODE_PRIVATE);
        String userList = sp.getString("userList", "");
        if (!TextUtils.isEmpty(userList)) {
            try {
                JSONArray array = new JSONArray(userList);
                int len = array.length();
                for (int i=0; i<len; ++i) {
                    listUser.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listUser);
        editPhone.setAdapter(arrayAdapter);
    }

    //编辑框内容清除按钮点击事件
    private void initClean(final EditText edit, final View clean) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //根据编辑框字符数控制按钮是否显示
                clean.setVisibility(s.length()>0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        //编辑框焦点监听
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On focus the clear button appears only if there is text; losing focus always
                // hides it.
                if (b) {
                    clean.setVisibility(((EditText)view).getText().length()>0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    clean.setVisibility(View.INVISIBLE);
                }
            }
        });
        //清除编辑框内容
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watchers, which hide this button and disable the login
                // button.
                edit.setText("");
                edit.setFocusable(true);
                edit.setFocusableInTouchMode(true);
                edit.requestFocus();
            }
        });
    }

    //登录
    private void login() {
        // Without a key the tap only starts a fetch; the user must tap login again once the key
        // has arrived.
        if (TextUtils.isEmpty(userkey)) {
            ToolsToast.showToast(getString(R.string.login_userkey_error));
            getUserkey(0);
        } else {
            //手机号
            final String strPhone = editPhone.getText().toString().trim();
            // The trimmed phone must pass ToolsText.isPhone; on failure the error is shown on the
            // field and nothing is sent.
            if (!TextUtils.isEmpty(strPhone) && ToolsText.isPhone(strPhone)) {
                editPhone.setError(null);
            } else {
                editPhone.setError(getString(R.string.login_error_phone));
                editPhone.requestFocus();
                return;
            }
            //密码
            String strPsd = editPsd.getText().toString().trim();
            // The length check is applied after trimming, so "  abc12 " counts as 5 characters and
            // is rejected; the trimmed value is what gets sent.
            if (!TextUtils.isEmpty(strPsd) && strPsd.length() >= 6) {
                editPsd.setError(null);
            } else {
                editPsd.setError(getString(R.string.login_error_password));
                editPsd.requestFocus();
                return;
            }

            keyboardHide();
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", strPhone); // 手机号
            map.put("password", strPsd); // 密码
            map.put("userkey", userkey); // 登录秘钥

            // The request goes through ToolsHttp with setIsToken(false), and only the JSON handler
            // below is overridden.
            new ToolsHttp(context, "http://app.shop.example/index.php/rrg/phone/login")
                    .setMap(map)
                    .setIsToken(false)
                    .start(new ToolsHttpCallback() {
                        @Override
                        public void onJsonData(String dataStr, String hint) {
                            super.onJsonData(dataStr, hint);
                            // Any exception while reading or saving the reply goes to onJsonError
                            // and an error report, and the user stays on the login screen.
                            try {
                                JSONObject json = new JSONObject(dataStr);
                                String token = ToolsText.getText(json.optString("token"));

                                // 保存用户登录数据
                                ToolsUser.saveUserToken(token);
                                // 保存手机号给予提醒上次登录的手机
                                ToolsUser.saveUserPhone(strPhone);
                                // 用户分组
                                ToolsUser.saveUserGroup(ToolsText.getInt(json.optString("group")));
                                // 用户id
                                String userId = ToolsText.getText(json.optString("uid"));
                                ToolsUser.saveUserId(userId);
                                // 门店id
                                ToolsUser.saveStoreId(ToolsText.getTextOrNum(json.optString("sid")));
                                // 用户昵称
                                ToolsUser.saveUserName(ToolsText.getText(json.optString("name")));
                                // 用户头像
                                ToolsUser.saveUserImage(ToolsText.getText(json.optString("image")));
                                // 扫码二维码加密串
                                ToolsUser.saveScanMarking(ToolsText.getText(json.optString("encrypt")));
                                // 用户角色名
                                ToolsUser.saveUserGroupName(ToolsText.getText(json.optString("user_role")));

                                // 认证状态不为1时，实名认证与银行卡认证都为1才可刷脸，并保存提示信息
                                int status = ToolsText.getInt(json.optString("user_status"), 2);
                                ToolsUser.saveUserCertBank(status);
                                if (status != 1) {
                                    ToolsUser.saveUserCanFace((1 == ToolsText.getInt(json.optString("cert"), 2)
                                            && 1 == ToolsText.getInt(json.optString("bank_cert"), 2)));
                                    ToolsUser.saveMainHintDialog(ToolsText.getText(json.optString("cert_msg")));
                                } else {
                                    ToolsUser.saveMainHintDialog("");
                                }

                                // A new phone is put first so the latest login is suggested first;
                                // a phone already in the list keeps its place, and storage is not
                                // rewritten.
                                if (!listUser.contains(strPhone)) {
                                    listUser.add(0, strPhone);
                                    JSONArray array = new JSONArray(listUser);
                                    String str = array.toString();
                                    SharedPreferences sp = getSharedPreferences("userList", MODE_PRIVATE);
                                    sp.edit().putString("userList", str).apply();
                                }

                                saveAdvertisingData(json);

                                // Runs last, after every field is saved, because it finishes this
                                // screen.
                                toMainActivity();
                            } catch (Exception e) {
                                onJsonError(e);
                                Tools.uMengError(LoginActivity.this.context, e);
                            }
                        }

                        private void saveAdvertisingData(JSONObject json) {
                            // org.json optString yields an empty string for missing keys, so
                            // absent ad fields are saved as empty strings.
                            String ad_img = json.optString("ad_img");
                            String ad_url = json.optString("ad_url");
                            ToolsUser.saveAdvertisingData(ad_img, ad_url);
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both overloads save the key so onCreate can restore it after the activity is recreated.
        outState.putString("userkey", userkey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("userkey", userkey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 is the request code used when opening RegisterActivity; only result code 23 with data
        // copies the returned phone and password into the form.
        if (requestCode == 18 && resultCode == 23) {
            if (data != null) {
                editPhone.setText(ToolsText.getText(data.getStringExtra("phone")));
                editPsd.setText(ToolsText.getText(data.getStringExtra("password")));
            }
        }
    }

    //注册/忘记密码
    private View.OnClickListener toRegisterActivity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Without a key the retry dialog is shown instead of opening registration, since
            // RegisterActivity receives the key as an extra.
            if (TextUtils.isEmpty(userkey)) {
                showUserkeyErrorDialog(getString(R.string.login_userkey_error));
            } else {
                Intent intent = new Intent(context, RegisterActivity.class);
                intent.putExtra("userkey", userkey);

                // The forgot button adds mode 1; the register button sends no mode extra.
                if (v.getId() == R.id.forget) {
                    intent.putExtra("mode", 1);
                }

                startActivityForResult(intent, 18);
            }
        }
    };

    //物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back does not call super; it only shows a confirmation, and the screen closes only if
        // the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = false;

            ToolsDialog.showSureDialogCancelableTrue(context, "是否退出当前应用？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.this.finish();
                }
            });

        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    //隐藏软键盘
    protected void keyboardHide() {
        if (manager == null) {
            manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus is null when no view has focus, and in that case there is no keyboard
        // window token to hide.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
