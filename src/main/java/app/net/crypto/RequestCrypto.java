/*
 * Helpers for the request encryption in ParamsInterceptor: a random nonce is made, its last six
 * characters reversed become the AES key, the query-style parameter string is encrypted under that
 * key and Base64-encoded, and the response is decrypted with the same key. It also holds the path
 * lists that pick unencrypted or slow-endpoint requests, and a check for a JVM-level HTTP proxy.
 * The ciphers use AES in ECB mode with PKCS7 padding.
 */
package app.net.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestCrypto {

    /**
     * Matched by substring and case-sensitively in isSlowPath; a match sends the encrypted request
     * to route/slowindex instead of route/index.
     */
    public static final String[] slowPaths = {
            "/app/reportTdDeviceInfo"
            , "/IM/SendPrivateMsg"
            , "/iM/sendGreetMsg"
            , "/IM/getMyBlackList"
            , "/mf/business/sendMsg"
            , "/mf/business/sendGift"
            , "/mf/business/greet"
            , "/mf/chatRoom/sendMsg"
            , "/mf/chatRoom/sendGift"
    };

    /**
     * Paths matched here by substring are sent unencrypted with plain common params.
     */
    public static final String[] noSignPaths = {
            "/mf/business/audioContent"
    };

    private static String encryptAes(String key, String input) {
        byte[] encrypt = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, buildKeySpec(key));
            encrypt = cipher.doFinal(input.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    /**
     * Expects Base64 without line wraps; returns null when decoding or decryption fails, and
     * builds the string with the platform default charset.
     */
    public static String decryptAes(String key, String input) {
        byte[] decrypt = null;
        try {
            byte[] base64Decode = Base64.decode(input, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKeySpec(key));
            decrypt = cipher.doFinal(base64Decode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt != null ? new String(decrypt) : null;
    }

    /**
     * Unlike decryptAes, the Base64 decode sits outside the try, so malformed input throws to the
     * caller instead of giving null.
     */
    public static String decryptAesBytes(String key, byte[] input) {
        byte[] decrypt = null;
        byte[] base64Decode = Base64.decode(input, Base64.NO_WRAP);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKeySpec(key));
            decrypt = cipher.doFinal(base64Decode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt != null ? new String(decrypt) : null;
    }

    /**
     * Joins entries as key=value pairs split by '&', skipping any with an empty key or value, then
     * drops the trailing '&'; for {a=1, b=""} the string is "a=1". Order follows the map's
     * iteration, which for a HashMap is unspecified.
     */
    public static String buildSignedParams(String encryptKey, Map<String, String> mParams) {
        StringBuilder sb = new StringBuilder();
        Set<Entry<String, String>> paramsSet = mParams.entrySet();
        String entry;
        for (Entry<String, String> item : paramsSet) {
            if (TextUtils.isEmpty(item.getValue()) || TextUtils.isEmpty(item.getKey())) {
                continue;
            }
            entry = item.getKey() + "=" + item.getValue() + "&";
            sb.append(entry);
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return encryptAes(encryptKey, sb.toString());
    }

    /**
     * Takes the last six characters and reverses them, for example "k3x9abcdef" gives "fedcba";
     * nonces from generateNonce are 10 to 19 long, so the substring never underflows for them.
     */
    public static String reverseNonceSuffix(String nonce) {
        StringBuilder sb = new StringBuilder(nonce.substring(nonce.length() - 6));
        sb.reverse();
        sb.insert(0, "");
        return sb.toString();
    }

    /**
     * Builds 10 to 19 characters, each drawn from lowercase letters and digits with
     * java.util.Random.
     */
    public static String generateNonce() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        int range = random.nextInt(10) + 10;
        String aNonece = "0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < range; i++) {
            sb.append(aNonece.charAt(random.nextInt(aNonece.length())));
        }
        return sb.toString();
    }

    // Pads the key to 32 chars and cuts anything longer
    private static SecretKeySpec buildKeySpec(String keyStr) {
        StringBuilder sb = new StringBuilder(32);
        sb.append(keyStr);
        while (sb.length() < 32) {
            sb.append("");
        }
        // A key longer than 32 characters keeps only its first 32, giving 32 bytes when all are
        // ASCII.
        if (sb.length() > 32) {
            sb.setLength(32);
        }
        byte[] keyBytes = null;
        try {
            keyBytes = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static boolean isNotNoSignPath(String path) {

        for (String item : noSignPaths) {
            if (path.contains(item)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSlowPath(String path) {
        for (String item : slowPaths) {
            if (path.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when both the http.proxyHost and http.proxyPort system properties are non-empty.
     */
    public static boolean isProxySet() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }
}
