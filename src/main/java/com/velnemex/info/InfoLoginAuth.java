/*
 * Describes the user's verification state, which has two parts, real-name certification and image
 * review, and each part holds a status and a message.
 */
package com.velnemex.info;

/**
 * 用途：用户认证状态 {"cert":{"status":..,"msg":..},"img":{"status":..,"msg":..}}
 * <p>
 **/
public class InfoLoginAuth {

    private InfoLoginAuthCert cert; //实名认证
    private InfoLoginAuthImg img; //图片审核

    public InfoLoginAuthCert getCert() {
        return cert;
    }

    public InfoLoginAuthImg getImg() {
        // Either part is returned as stored and may be null when it is missing.
        return img;
    }

    /**
     * This nested class is static, so it can be created without an outer instance.
     */
    public static class InfoLoginAuthCert {
        private int status; //认证状态
        private String msg; //说明

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    // 图片审核：字段同实名认证（status 审核状态, msg 说明）
    public static class InfoLoginAuthImg extends InfoLoginAuthCert {
    }
}
