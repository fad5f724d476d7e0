/*
 * Wraps android.util.Base64 with DEFAULT flags, whose output is line-wrapped and ends with a
 * newline.
 */
package com.velnemex.all.wannoo;

import android.util.Base64;

/**
 * Base64 编码（每 76 字符换行）
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
