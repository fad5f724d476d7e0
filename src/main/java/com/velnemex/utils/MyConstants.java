/*
 * Gathers fixed values shared across the app: a request endpoint, an identifier, a phone number,
 * an error code, nested groups of key strings for stored user data, server reply fields and intent
 * extras, and a save directory. Every field is static final, and the save path is the only value
 * computed at run time.
 */
package com.velnemex.utils;

import android.os.Environment;

/**
 * 定义常量
 */

public class MyConstants {
    public static final String PATH = "http://api.payment.example/app.php";   //接口
    public static final String DESCRIPTOR = "com.velnemex.rrgl";   //标识
    public static final String PHONE = "4000000000";
    public static final int errorNum=400003;

    //SharedPreferences文件名
    public static final class SPNAME {
        /**
         * The constant named PHONE stores under the key "username", so look values up through the
         * constant, not by its name.
         */
        public static final String PHONE = "username";  // 用户   name
        public static final String NAME = "name";
        public static final String IMAGE = "image";     // 头像
        public static final String UID = "uid";         // 用户ID
        public static final String GROUP = "group";     // 群
        public static final String Msg_NUM = "msgNum";     //消息数量
        public static final String MINE_USER_ROLE = "mine_user_role";     //用户角色
        public static final String STORE_SHARE_TITLE = "store_share_title";    //店铺分享标题
        public static final String STORE_SHARE_DES = "store_share_des";    //店铺分享描述
        public static final String STORE_SHARE_URL = "store_share_url";    //店铺分享链接
    }

    //服务器返回值
    public static final class GETKEY {
        /**
         * Field names read from each server reply, holding its result, code, message and data.
         */
        public static final String R = "result";    //app请求结果
        public static final String C = "code";      //返回码
        public static final String M = "msg";       //返回信息
        public static final String D = "data";      //返回数据
    }

    //接收传递参数
    public static final class INTENT {
        public static final String TITLE = "title";
        public static final String STATE = "state";
        public static final String URL = "url";
        public static final String TI = "list";
        public static final String TP = "toPos";
        public static final String LOADING = "loading";
        public static final String MINE = "mine";
    }

    //文件路径
    public static final class FILE {

        /**
         * Built once when FILE is first loaded, from the external storage root plus a fixed
         * subfolder. It ends in a slash, so file names can be appended directly.
         */
        public static final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/velnemex/micromall/"; //图片保存路径

    }
}
