/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64 without line wrapping. A text key becomes 16 key bytes by XORing each adjacent pair of
 * its bytes. The same bytes also serve as the IV. Encrypt and decrypt therefore round-trip when
 * they get the same key string, and nothing beyond that string has to be stored.
 */
package com.sensetime.sensearsourcemanager.e;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    //加密
    public static String encrypt(String value, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = buildKey(key);
        byte[] source = value.getBytes("UTF-8");
        Cipher cipher = createCipher(skeySpec, Cipher.ENCRYPT_MODE);
        byte[] bResult = cipher.doFinal(source);
        return Base64.encodeToString(bResult, Base64.NO_WRAP);
    }

    private static Cipher createCipher(SecretKeySpec skeySpec, int opMode) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Because the IV is the encoded key, each direction rebuilds it from the key string alone.
        IvParameterSpec iv = new IvParameterSpec(skeySpec.getEncoded());
        cipher.init(opMode, skeySpec, iv);
        return cipher;
    }

    public static SecretKeySpec buildKey(String key) {
        byte[] bKey = deriveKeyBytes(key);
        return new SecretKeySpec(bKey, "AES");
    }

    //解密
    public static String decrypt(String value, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = buildKey(key);
        Cipher cipher = createCipher(skeySpec, Cipher.DECRYPT_MODE);
        byte[] bValue = value.getBytes("UTF-8");
        // Base64 is decoded before doFinal, so the input must be the unwrapped Base64 that encrypt
        // produces.
        byte[] decrypted = cipher.doFinal(Base64.decode(bValue, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8");
    }

    /**
     * key字节两两相邻异或，最多取16个结果作为密钥字节
     */
    private static byte[] deriveKeyBytes(String key) {
        // The key bytes come from the platform default charset, while the text itself uses UTF-8.
        byte[] srcBytes = key.getBytes();
        int i = 0, j = 0;
        int length = 16;
        byte [] keyBytes = new byte[length];
        // Each step reads two source bytes and fills one key byte, and the loop stops after 16 key
        // bytes. A 32-byte key fills all 16. A 4-byte key sets only keyBytes[0] and keyBytes[1],
        // and the other 14 keep the array's default value.
        while (i < srcBytes.length) {
            byte b = (byte) (srcBytes[i] ^ srcBytes[i + 1]);
            if (j < length) {
                keyBytes[j] = b;
                i += 2;
                ++j;
            } else {
                break;
            }

        }
        return keyBytes;
    }
}
