/*
 * Holds a user's account data: ids, token, name, avatar, certification states, counts, and the
 * invite and share texts. The class has getters only, and most of them pass strings through
 * Tools.getText. Two getters apply their own defaults: the cert state is parsed from a string with
 * a fallback number, and the cert message falls back to a fixed prompt.
 */
package com.velnemex.info;

import android.text.TextUtils;

import com.velnemex.utils.Tools;

// 用户部分数据
public class MyinfoUser {

    private String sid; //用户id
    private int group; //用户级别
    private String user_role; //用户角色
    private String token; //账号请求接口参数
    private String name; //账号
    private String image; //用户头像地址
    private String cert; //账号认证状态
    private int bank_cert;  //银行卡认证状态
    private String cert_msg; //认证提示信息
    private String uid;
    private String members; //团员人数
    private String warband; //战队数量
    private String inveter; //邀请码
    private String url; //邀请链接
    private String desc; //分享文字
    private String title; //分享标题

    public String getToken() {
        return Tools.getText(token);
    }

    public String getName() {
        return Tools.getText(name);
    }

    public String getImage() {
        return Tools.getText(image);
    }

    // 无法解析时返回2
    public int getCert() {
        // Example: "1" yields 1. For null or "abc", Integer.valueOf throws NumberFormatException,
        // which is swallowed, so the preset 2 is returned.
        int c = 2;
        try {
            c = Integer.valueOf(cert);
        } catch (NumberFormatException e) {
        }
        return c;
    }

    public int getBankCert() {
        return bank_cert;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the fixed prompt text.
     */
    public String getCertMsg() {
        return TextUtils.isEmpty(cert_msg) ?
                "您还未设置提现账户，为了更好的体验APP功能，请前往个人中心设置提现账户，如需刷卡提现，还需完成认证资料" : cert_msg;
    }

    public String getUid() {
        return Tools.getText(uid);
    }

    /**
     * Unlike the other string getters, this one goes through Tools.getTextOrNum.
     */
    public String getSid() {
        return Tools.getTextOrNum(sid);
    }

    public int getGroup() {
        return group;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getMembers() {
        return Tools.getText(members);
    }

    public String getWarband() {
        return Tools.getText(warband);
    }

    public String getInveter() {
        return Tools.getText(inveter);
    }

    public String getUrl() {
        return Tools.getText(url);
    }

    public String getTitle() {
        return Tools.getText(title);
    }

    public String getDesc() {
        return Tools.getText(desc);
    }

}
