/*
 * Keeps the signed-in account's data in the SharedPreferences file "user2": session id, token,
 * phone, ids, group, shop details, hint texts, flags and advertising data. A shared
 * SharedPreferences instance and a single shared Editor are created lazily and cached in static
 * fields. Each save goes through that Editor and calls apply at once, so every value is written
 * asynchronously and is visible to reads straight away. Unset values read as "", 0 or false unless
 * a getter passes its own default. ToolsHttp reads the token for the form field and the PHPSESSID
 * for the Cookie header.
 */
package com.velnemex.all.wannoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velnemex.all.DemoApplication;

/**
 * 账户信息 存储 提取工具类
 */
public class ToolsUser {
    /**
     * 用户信息的保存名
     */
    private static final String PREFERENCE_NAME = "user2";
    /**
     * 全局上下文
     */
    private static Context context = DemoApplication.applicationContext;
    /**
     * 用户数据存取对象
     */
    private static SharedPreferences sp;
    /**
     * 用户数据变更对象
     */
    private static SharedPreferences.Editor editor;

    /**
     * This uses the static context captured from DemoApplication.applicationContext when the class
     * was loaded, so that field must be set before ToolsUser is first used.
     */
    private static SharedPreferences getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private static SharedPreferences.Editor getEd() {
        if (editor == null) {
            // This one Editor is reused by every save, remove and clear, and each caller applies
            // right after it changes a value.
            editor = getSp().edit();
        }
        return editor;
    }

    /**
     * 清空本地缓存的用户信息
     */
    public static void clear() {
        // This removes every key in the "user2" file, including the token and session id, so later
        // requests send an empty token.
        getEd().clear().apply();
    }

    /**
     * 删除
     *
     * @param key
     */
    public static void remove(String key) {
        getEd().remove(key).apply();
    }

//------------------------------------------------------------------------------------------------//

    private static void saveLong(String key, long l) {
        // The private typed helpers below are the only path to storage; the public accessors only
        // pair a key constant with one of them.
        getEd().putLong(key, l).apply();
    }

    private static long getLong(String key, long defaultlong) {
        return getSp().getLong(key, defaultlong);
    }

    private static long getLong(String key) {
        return getSp().getLong(key, 0);
    }

//------------------------------------------------------------------------------------------------//

    private static void saveBoolean(String key, boolean b) {
        getEd().putBoolean(key, b).apply();
    }

    private static boolean getBoolean(String key, boolean defaultBoolean) {
        return getSp().getBoolean(key, defaultBoolean);
    }

    private static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

//------------------------------------------------------------------------------------------------//

    private static void saveInt(String key, int i) {
        getEd().putInt(key, i).apply();
    }

    private static int getInt(String key, int defaultInt) {
        return getSp().getInt(key, defaultInt);
    }

    private static int getInt(String key) {
        return getSp().getInt(key, 0);
    }

//------------------------------------------------------------------------------------------------//

    private static void saveString(String key, String s) {
        getEd().putString(key, s).apply();
    }

    private static String getString(String key, String defaultInt) {
        return getSp().getString(key, defaultInt);
    }

    private static String getString(String key) {
        // A missing string reads as "", not null, so callers such as getUserName can test it with
        // TextUtils.isEmpty.
        return getSp().getString(key, "");
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 账户的会话id
     */
    private static final String PHP_SESSID = "phpsessid";

    public static void savePhpsessid(String phpsessid) {
        // The stored value is sent as the PHPSESSID cookie on every ToolsHttp request.
        saveString(PHP_SESSID, phpsessid);
    }

    public static String getPhpsessid() {
        return getString(PHP_SESSID);
    }

    //------------------------------------------------------------------------------------------------//

    /**
     * 账户的登录令牌
     */
    private static final String USER_TOKEN = "userToken";

    public static void saveUserToken(String userToken) {
        // ToolsHttp adds this token as the "token" form field unless setIsToken(false) is used.
        saveString(USER_TOKEN, userToken);
    }

    public static String getUserToken() {
        return getString(USER_TOKEN);
    }

    //------------------------------------------------------------------------------------------------//

    /**
     * 账户的手机号
     */
    private static final String USER_PHONE = "userPhone";

    public static void saveUserPhone(String userPhone) {
        saveString(USER_PHONE, userPhone);
    }

    public static String getUserPhone() {
        return getString(USER_PHONE);
    }

    //------------------------------------------------------------------------------------------------//

    /**
     * 账户的id
     */
    private static final String UID = "uid";

    public static void saveUserId(String value) {
        saveString(UID, value);
    }

    public static String getUserId() {
        return getString(UID);
    }

    //------------------------------------------------------------------------------------------------//

    /**
     * 账户的权限组id
     */
    private static final String GROUP = "group";

    public static void saveUserGroup(int value) {
        saveInt(GROUP, value);
    }

    public static int getUserGroup() {
        return getInt(GROUP);
    }

    /**
     * 账户的权限组名
     */
    private static final String MINE_USER_ROLE = "mine_user_role";

    public static void saveUserGroupName(String value) {
        saveString(MINE_USER_ROLE, value);
    }

    public static String getUserGroupName() {
        return getString(MINE_USER_ROLE);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 账户的头像
     */
    private static final String IMAGE = "image";

    public static void saveUserImage(String userImage) {
        saveString(IMAGE, userImage);
    }

    public static String getUserImage() {
        return getString(IMAGE);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 账户的昵称
     */
    private static final String NAME = "name";

    public static void saveUserName(String userName) {
        saveString(NAME, userName);
    }

    /**
     * 账户的昵称
     * @return
     */
    public static String getUserName() {
        // When no nickname is stored, the phone number is returned instead; getUserNameNoPhone
        // gives "" in that case.
        String name = getString(NAME);
        if (TextUtils.isEmpty(name)) {
            name = getUserPhone();
        }
        return name;
    }

    /**
     * 账户的昵称
     * @return
     */
    public static String getUserNameNoPhone() {
        String name = getString(NAME);
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 账户的认证状态
     */
    private static final String CERT_BANK = "certBank";

    public static void saveUserCertBank(int value) {
        saveInt(CERT_BANK, value);
    }

    public static int getUserCertBank() {
        // The default here is 2, not the 0 the other int getters use, so an unsaved state reads as
        // 2.
        return getInt(CERT_BANK, 2);
    }

    /**
     * 账户的认证状态
     */
    private static final String CERT = "cert";

    public static void saveUserCanFace(boolean value) {
        saveBoolean(CERT, value);
    }

    public static boolean getUserCanFace() {
        // This flag is stored under the key "cert", while the bank state above uses "certBank".
        return getBoolean(CERT, false);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 账户弹窗
     */
    private static final String MAIN_HINT_DIALOG = "mainHintDialog";

    public static void saveMainHintDialog(String value) {
        saveString(MAIN_HINT_DIALOG, value);
    }

    public static String getMainHintDialog() {
        return getString(MAIN_HINT_DIALOG);
    }

//------------------------------------------------------------------------------------------------//

    private static final String SCAN_MARKING = "scanMarking";

    public static void saveScanMarking(String value) {
        saveString(SCAN_MARKING, value);
    }

    /**
     * 返回拼接好的 appcode 参数，未保存时返回空文本
     */
    public static String getScanMarking() {
        String scanMarking = getString(SCAN_MARKING);
        // Only a non-empty value gets the "&appcode=" prefix; for example, "abc" becomes
        // "&appcode=abc", while an unset value stays "" so that it can be appended to a URL as it
        // is.
        if (!TextUtils.isEmpty(scanMarking)) {
            scanMarking = "&appcode=" + scanMarking;
        }
        return scanMarking;
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 返回保存的原始 scanMarking 值
     */
    public static String getEncrypt() {
        // This reads the same key as getScanMarking, but without the "&appcode=" prefix.
        return getString(SCAN_MARKING);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 未读消息数量
     */
    private static final String MSG_NUM = "msgNum";

    public static void saveMessageNum(int num) {
        saveInt(MSG_NUM, num);
    }

    public static int getMessageNum() {
        return getInt(MSG_NUM);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 用户店铺id
     */
    private static final String SID = "sid";

    public static void saveStoreId(String value) {
        saveString(SID, value);
    }

    public static String getStoreId() {
        return getString(SID);
    }

    /**
     * 用户店铺名
     */
    private static final String STORE_NAME = "store_name";

    public static void saveStoreName(String value) {
        saveString(STORE_NAME, value);
    }

    public static String getStoreName() {
        return getString(STORE_NAME);
    }

    /**
     * 用户店铺logo
     */
    private static final String STORE_LOGO = "store_logo";

    public static void saveStoreLogo(String value) {
        saveString(STORE_LOGO, value);
    }

    public static String getStoreLogo() {
        return getString(STORE_LOGO);
    }

    /**
     * 用户店铺名通知
     */
    private static final String STORE_NOTICE = "storeNotice";

    public static void saveStoreNotice(String value) {
        saveString(STORE_NOTICE, value);
    }

    public static String getStoreNotice() {
        return getString(STORE_NOTICE);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 积分中心提示
     */
    private static final String JF_HINT_MESSAGE = "jfHintMessage";

    public static void saveJfHintMessage(String jfHintMessage) {
        saveString(JF_HINT_MESSAGE, jfHintMessage);
    }

    public static String getJfHintMessage() {
        return getString(JF_HINT_MESSAGE);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 首页会员升级提示
     */
    private static final String INDEX_HINT_MESSAGE = "indexHintMessage";

    public static void saveIndexHintMessage(String jfHintMessage) {
        saveString(INDEX_HINT_MESSAGE, jfHintMessage);
    }

    public static String getIndexHintMessage() {
        return getString(INDEX_HINT_MESSAGE);
    }

//------------------------------------------------------------------------------------------------//

    /**
     * 不再提示升级
     */
    private static final String IS_SHOW_UPGRADED_User2 = "isShowUpgradedUser2";
    private static final String IS_SHOW_UPGRADED_User1 = "isShowUpgradedUser1";

    public static void saveNoShowUpgraded(int group) {
        // Group 1 uses the key "isShowUpgradedUser2" and every other group uses
        // "isShowUpgradedUser1"; getISShowUpgraded reads with the same mapping.
        if (1 == group) {
            saveBoolean(IS_SHOW_UPGRADED_User2, false);
        } else {
            saveBoolean(IS_SHOW_UPGRADED_User1, false);
        }
    }

    public static boolean getISShowUpgraded(int group) {
        if (1 == group) {
            // The default is true, so the upgrade hint shows until saveNoShowUpgraded has stored
            // false for that group.
            return getBoolean(IS_SHOW_UPGRADED_User2, true);
        } else {
            return getBoolean(IS_SHOW_UPGRADED_User1, true);
        }
    }

//------------------------------------------------------------------------------------------------//

    private static final String ADVERTI_SING_DATA_IMAGE = "advertisingDataImage";
    private static final String ADVERTI_SING_DATA_Url = "advertisingDataUrl";

    public static void saveAdvertisingData(String image, String url) {
        // The image and the url are stored under two separate keys, each with its own apply.
        saveString(ADVERTI_SING_DATA_IMAGE, image);
        saveString(ADVERTI_SING_DATA_Url, url);
    }

    public static String getAdvertisingData(int mode) {
        // Mode 1 returns the url; any other mode, including 0, returns the image.
        return (1 == mode) ? getString(ADVERTI_SING_DATA_Url) : getString(ADVERTI_SING_DATA_IMAGE);
    }

//------------------------------------------------------------------------------------------------//
}
