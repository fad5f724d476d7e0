/*
 * Profile data: avatar, nickname, phone, QQ, gender and signature, with each string getter passing
 * its field through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

/**
 * 用途：个人资料
 * <p>
 **/
public class MyinfoMineDetails {

    private String image; //头像
    private String nickname; //昵称
    private String phone; //手机号
    private String qq; //QQ
    private int sex; //性别 1 : 男 2 : 女
    private String sign; //签名

    public String getImage() {
        return Tools.getText(image);
    }

    public String getNickname() {
        return Tools.getText(nickname);
    }

    public String getPhone() {
        return Tools.getText(phone);
    }

    public String getQq() {
        return Tools.getText(qq);
    }

    /**
     * Returned unchanged, so any value other than 1 or 2, including 0 when the field was never
     * set, reaches the caller as is.
     */
    public int getSex() {
        return sex;
    }

    public String getSign() {
        return Tools.getText(sign);
    }
}
