/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.velnemex.tools.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 加密相关
 */

public class ToolsEncrypt {

    // MD5，32 位小写十六进制
    public static String md5Encrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff. %02x
                // pads single digits, so 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, is rethrown as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
