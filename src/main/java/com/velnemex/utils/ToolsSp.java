/*
 * Stores user data in the private SharedPreferences file "user" through one shared instance. The
 * first getToolsSp call fixes the Context used, and later calls get the same instance whatever
 * context they pass, until destroy resets it. Reads go through a cached SharedPreferences and
 * writes through one cached Editor, and every save commits synchronously, blocking until the write
 * finishes. Typed save and get pairs cover fixed keys such as name, image, group, share data, role
 * and message count.
 */
package com.velnemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ToolsSp {

    private static final String PREFERENCE_NAME = "user"; // 保存用户信息的文件名

    /**
     * Static, so the first context passed stays referenced for the process's lifetime unless
     * destroy clears it.
     */
    private static ToolsSp toolsSp;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    private ToolsSp(Context context) {
        this.context = context;
    }

    public static ToolsSp getToolsSp(Context context) {
        if (toolsSp == null) {
            toolsSp = new ToolsSp(context);
        }
        return toolsSp;
    }

    /**
     * 获取SharedPreferences
     */
    private SharedPreferences getSp() {
        if (sp == null) {
            sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 获取SharedPreferences.Editor
     */
    private SharedPreferences.Editor getEd() {
        if (editor == null) {
            // Opens the same "user" file directly instead of through getSp; both refer to the same
            // stored data.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        return editor;
    }

    /*****************************
     * saveBoolean
     ******************************************************************************/
    public void saveBoolean(String key, boolean b) {
        getEd().putBoolean(key, b).commit();
    }

    public boolean getBoolean(String key, boolean defaultboolean) {
        return getSp().getBoolean(key, defaultboolean);
    }

    /**
     * saveInt
     ******************************************************************************
     */
    public void saveInt(String key, int i) {
        getEd().putInt(key, i).commit();
    }

    public int getInt(String key, int defaultInt) {
        return getSp().getInt(key, defaultInt);
    }

    /**
     * saveString
     ******************************************************************************
     */
    public void saveString(String key, String string) {
        getEd().putString(key, string).commit();
    }

    public String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    public String getString(String key) {
        // Missing keys read as an empty string.
        return getSp().getString(key, ""); // 返回key对应的值或""
    }

    /*****************************
     * saveUserName
     *****************************************/
    public void saveUserName(String name) {
        getEd().putString("name", name).commit();
    }

    public String getUserName() {
        // Falls back to the "userPhone" value when no name is saved: with only a phone stored,
        // that phone is returned, and with both missing the result is "".
        String name = getSp().getString("name", "");
        if (TextUtils.isEmpty(name)) {
            name = getSp().getString("userPhone", "");
        }
        return name;
    }

    /**
     * saveUserImage
     *********************************************************************************************
     */
    public void saveUserImage(String image) {
        getEd().putString("image", image).commit();
    }

    public String getUserImage() {
        return getSp().getString("image", "");
    }

    /**
     * saveUserGroup
     *********************************************************************************************
     */
    public void saveUserGroup(int gid) {
        getEd().putInt("group", gid).commit();
    }

    public int getUserGroup() {
        // 0 is returned when no group was saved.
        return getSp().getInt("group", 0);
    }

    /**
     * getUserId
     *********************************************************************************************
     */
    public String getUserId() {
        return getSp().getString("uid", "");
    }

    /*****************************
     * saveStoreShare
     *****************************************/
    public void saveStoreShare(String url, String title, String desc) {
        // Each of the three puts is committed separately, as its own synchronous write.
        getEd().putString("store_share_url", url).commit();
        getEd().putString("store_share_title", title).commit();
        getEd().putString("store_share_des", desc).commit();
    }

    public String getStoreShareUrl() {
        return getSp().getString("store_share_url", "");
    }

    public String getStoreShareTitle() {
        return getSp().getString("store_share_title", "");
    }

    public String getStoreShareDes() {
        return getSp().getString("store_share_des", "");
    }

    /*****************************
     * saveMineGroup
     *****************************************/
    public void saveMineGroup(String roel) {
        getEd().putString("mine_user_role", roel).commit();
    }

    public String getMineGroup() {
        // Defaults to the fixed role label when nothing was saved.
        return getSp().getString("mine_user_role", "会员");
    }

    /*****************************
     * saveMsgNum
     *****************************************/
    public void saveMsgNum(int num) {
        getEd().putInt("msgNum", num).commit();
    }

    public int getMsgNum() {
        return getSp().getInt("msgNum", 0);
    }

    /**
     * 删除键
     */
    public void remove(String key) {
        getEd().remove(key).commit();
    }

    public void clear() {
        // Removes every key in the "user" file, including "userId" and "userName", which
        // UserConfig writes there.
        getEd().clear().commit();
    }

    /**
     * destroy
     ******************************************************************************
     */
    public void destroy() {
        // Drops the cached handles and the static instance, so the next getToolsSp builds a new
        // one with the context passed then. Instances obtained earlier keep working, because getSp
        // and getEd recreate the handles.
        sp = null;
        editor = null;
        toolsSp = null;
    }

}
