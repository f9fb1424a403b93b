package com.lormedex.calridex.tool.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 解码服务端下发的 Base64 文本
 */
public class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
