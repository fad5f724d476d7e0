/*
 * Decodes Base64 text with the DEFAULT flags into a String in the platform charset; null or empty
 * input gives an empty string.
 */
package com.velnemex.tools.encrypt;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 解密相关
 */

public class ToolsAnalysis {

    public static String base64Analysis(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        } else {
            byte[] decode = Base64.decode(code, Base64.DEFAULT);
            return new String(decode);
        }
    }
}
