package com.gj.basemodule.utils;

import android.text.TextUtils;
import android.util.Base64;

import image.loader.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，结果 Base64）
 */
public class RsaUtils {
    private static final String TAG = "RsaUtils";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 填充占用的字节数 */
    private static final int PADDING_BYTES = 11;

    private RsaUtils() {
    }

    /**
     * 用服务端下发的公钥加密 data
     *
     * @param publicKey X.509 公钥的 Base64（可带或不带 PEM 头尾、换行）
     * @param data      明文（UTF-8），超过一块的长度时分块加密后拼接
     * @return 密文的 Base64（不换行）；公钥或明文为空、或加密失败时原样返回 data
     */
    public static String encryptWithRsa(String publicKey, String data) {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            RSAPublicKey key = (RSAPublicKey) parsePublicKey(publicKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            int blockSize = (key.getModulus().bitLength() + 7) / 8 - PADDING_BYTES;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += blockSize) {
                out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.e(TAG, "encryptWithRsa failed: " + e);
            return data;
        }
    }

    private static PublicKey parsePublicKey(String publicKey) throws Exception {
        String base64 = publicKey
                .replaceAll("-----(BEGIN|END) PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
