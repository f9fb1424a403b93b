package com.gj.basemodule.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        if (bytes == null) return "";
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
