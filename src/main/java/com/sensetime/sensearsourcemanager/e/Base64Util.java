/*
 * Decodes a Base64 string written without line wrapping into text in the platform default charset,
 * giving null for null or undecodable input.
 */
package com.sensetime.sensearsourcemanager.e;

import android.util.Base64;

public class Base64Util {

    /**
     * 解码
     *
     * @param s 要解码的字符串
     * @return 解码后的字符串, 异常返回null
     */
    public static String base64Decode(String s) {
        if (s == null) {
            return null;
        }

        final byte[] bytes;

        try {
            bytes = Base64.decode(s, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }

        return new String(bytes);
    }

}
