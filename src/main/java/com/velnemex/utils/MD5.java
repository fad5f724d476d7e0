/*
 * Static shortcut that returns ToolsEncrypt's lowercase hex MD5 of the given string.
 */
package com.velnemex.utils;

import com.velnemex.tools.encrypt.ToolsEncrypt;

/**
 * MD5（实现见 ToolsEncrypt.md5Encrypt）
 */
public final class MD5 {

    private MD5() {
    }

    public static String md5(String str) {
        return ToolsEncrypt.md5Encrypt(str);
    }
}
