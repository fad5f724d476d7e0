/*
 * Caches the user id and name in one shared instance, loading each lazily from the "user"
 * SharedPreferences file under the keys "userId" and "userName". Each setter commits the new value
 * to the file and then updates the cache. clear only empties the cache, so the next getter reads
 * the stored value again.
 */
package com.velnemex.utils;

import android.app.Activity;
import android.content.Context;

public class UserConfig {

    private static UserConfig mUserConfig;

    /**
     * null means not loaded yet; an empty string means loaded with nothing stored.
     */
    private String userId = null;
    private String userName = null;

    private UserConfig() {
    }

    /**
     * 获取userId
     */
    public synchronized String getUserId(Context context) {
        // Loaded once and then cached. If reading fails, the exception is caught, so the value
        // stays null and the next call retries.
        if (userId == null) {
            try {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                userId = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        .getString("userId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * 设置userId
     */
    public void setUserId(Context context, String userId) {
        // Any context works here: the preferences need no Activity.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("userId", userId).commit();
        this.userId = userId;
    }

    /**
     * 获取userName
     */
    public synchronized String getUserName(Context context) {
        // Same lazy load as getUserId, using the key "userName", and "" when the key is absent.
        if (userName == null) {
            try {
                Activity activity = context instanceof Activity ? (Activity) context : null;
                userName = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        .getString("userName", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userName;
    }

    /**
     * 设置userName
     */
    public void setUserName(Context context, String userName) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // commit writes synchronously before the cached field is updated.
        context.getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("userName", userName).commit();
        this.userName = userName;
    }

    /**
     * 获取单例
     */
    public static synchronized UserConfig getInstance() {
        if (mUserConfig == null) {
            mUserConfig = new UserConfig();
        }
        return mUserConfig;
    }

    //强制退出,释放资源
    public synchronized void clear() {
        // The stored preferences are left untouched.
        userId = null;
        userName = null;
    }
}
