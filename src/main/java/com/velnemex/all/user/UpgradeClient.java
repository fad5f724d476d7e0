/*
 * Decides from a server JSON object whether a newer Android build is available, and carries that
 * upgrade data between the server response, local storage and the upgrade screen. The comparison
 * methods read the integer code under "android" and, when the codes tie, the three-part name under
 * "androidout". getUpgradeInfo repacks the same server fields into a smaller JSON string. saveInfo
 * stores that string, getInfo returns it and toUpgrade passes it to UpgradeActivity. Storage goes
 * through ToolsSave under two keys: "upgradeInfo" lasts six hours, and "upgradeShow" lasts one
 * hour as a marker that the prompt was already shown.
 */
package com.velnemex.all.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.utils.ToolsSave;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级
 */
public class UpgradeClient {

    /**
     * 新安装页判断服务器版本号比当前组装版本号是否高
     */
    static public boolean isNewVersionSplash(JSONObject json_data) throws JSONException {

        //版本号
        int versionCode = ToolsText.getInt(json_data.optString("android"));

        // Only the integer code counts here, so an equal code gives false; isNewVersion instead
        // goes on to compare the version names.
        return (versionCode > Tools.getVersion());
    }

    /**
     * 判断服务器版本号比当前版本号是否高
     *
     * @param json_data 从服务器返回的数据
     * @return
     */
    static public boolean isNewVersion(JSONObject json_data) throws JSONException {

        //版本号
        int versionsService = ToolsText.getInt(json_data.optString("android"));
        //版本名称
        String versionNameService = json_data.optString("androidout");

        return isNewVersion(versionsService, versionNameService);
    }


    /**
     * 判断服务器版本号比当前版本号是否高
     *
     * @return
     */
    static private boolean isNewVersion(int versionsService, String versionNameService) {

        //服务器版本低则返回FALSE
        if (versionsService < Tools.getVersion()) {
            // Version codes decide first, and the names are compared only when both codes are
            // equal.
            return false;
        }
        //服务器版本高则肯定返回TRUE
        else if (versionsService > Tools.getVersion()) {
            return true;
        }
        //服务器版本号与组装版本号相等
        else {
            // Each name becomes three numbers compared in order, e.g. "v1.2.3" gives 1, 2 and 3. A name
            // without three numeric parts throws, and the result is false.
            try {
                //服务器版本号
                if (versionNameService.contains("v")) {
                    // Drops just the first character, so this works only when the "v" is the
                    // name's leading prefix.
                    versionNameService = versionNameService.substring(1);
                }
                String[] ss = versionNameService.split("\\.");
                int[] sVer = {Integer.valueOf(ss[0]), Integer.valueOf(ss[1]), Integer.valueOf(ss[2])};

                //当前版本号
                String versionName = Tools.getVersionName();
                if (versionName.contains("v")) {
                    versionName = versionName.substring(1);
                }
                String[] cs = versionName.split("\\.");
                int[] cVer = {Integer.valueOf(cs[0]), Integer.valueOf(cs[1]), Integer.valueOf(cs[2])};

                // The first differing part decides. Server 1.3.0 against current 1.2.9 stops at i
                // = 1 and returns true, since 2 < 3. Identical names fall through to false.
                for (int i = 0; i < 3; i++) {
                    if (cVer[i] != sVer[i]) {
                        return (cVer[i] < sVer[i]);
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }

        }
    }


    /**
     * 组装到一个JSON中
     *
     * @param json_data 从服务器返回的数据
     * @return
     */
    static public String getUpgradeInfo(JSONObject json_data) throws JSONException {

        // versionForce is true only when the "androidforce" flag is 1 and this build's code is
        // below "androidlastforce". For example, flag 1, build 40 and last-force 45 give true,
        // while build 45 gives false.
        JSONObject json_version = new JSONObject();
        //是否强制更新
        json_version.put("versionForce", (1 == json_data.optInt("androidforce") && Tools.getVersion() < json_data.optInt("androidlastforce")));
        //版本号
        json_version.put("versionCode", ToolsText.getInt(json_data.optString("android")));
        //版本名称
        json_version.put("versionName", json_data.optString("androidout"));
        //版本信息
        json_version.put("versionInfo", json_data.optString("androidinfo"));
        //下载地址
        json_version.put("versionUrl", json_data.optString("androidurl"));

        return json_version.toString();
    }

    static public void clearInfo(Context context) {
        // Blanks both the cached upgrade data and the one-hour show marker.
        ToolsSave.get(context).put("upgradeInfo", "");
        ToolsSave.get(context).put("upgradeShow", "");
    }

    static public void saveInfo(Context context, String json_data) {
        // The third argument is a lifetime in seconds, so 6 * 3600 keeps the data for six hours.
        ToolsSave.get(context).put("upgradeInfo", json_data, 6 * 3600);
    }

    //记录已弹出升级提示，一小时内有效
    static public void saveInfoShow(Context context) {
        ToolsSave.get(context).put("upgradeShow", "-1", 1 * 3600);
    }

    /**
     * 获取数据，包含是否一个小时内弹窗一次
     *
     * @param context
     * @return
     */
    static public String getInfo(Context context) {
        String info = null;
        ToolsSave toolsSave = ToolsSave.get(context);

        // Any non-empty show marker makes the method return "-1" instead of the stored data, so
        // callers can tell the prompt already appeared within the hour. Otherwise the cached
        // upgrade JSON is returned as stored.
        if (!TextUtils.isEmpty(toolsSave.getAsString("upgradeShow"))) {
            info =  "-1";
        } else {
            info = toolsSave.getAsString("upgradeInfo");
        }

        return info;
    }


    /**
     * 跳转到升级Activity
     *
     * @param context
     * @param json_data 被组装的服务器返回的数据
     */
    static public void toUpgrade(Context context, String json_data) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        // The extra uses the same "upgradeInfo" key as storage and is expected to hold the string
        // built by getUpgradeInfo.
        intent.putExtra("upgradeInfo", json_data);
        context.startActivity(intent);
    }

}
