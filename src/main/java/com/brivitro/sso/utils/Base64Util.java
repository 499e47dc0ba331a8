/*
 * Encodes bytes as single-line Base64. NO_WRAP drops the line breaks that DEFAULT inserts.
 */
package com.brivitro.sso.utils;

import android.util.Base64;

public class Base64Util {
    /**
     * 单行Base64，可直接放进Header
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
