/*
 * Builds and checks SHA-1 signatures, where a signature is the lowercase hex digest of some text
 * with the secret key appended. buildSign hashes a key=value string built from a whole map, while
 * verifySign and verifyMapSign hash only the data value. The two paths therefore give different
 * digests for the same fields.
 */
package com.sensetime.sensearsourcemanager.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import com.sensetime.sensearsourcemanager.g.ParamKeys;

public class SignUtils {
    private static String signField = "sign";
    private static String charset = "UTF-8";

    /**
     * Hashes the UTF-8 bytes of data and returns 40 lowercase hex characters.
     */
    public static String sha1Hex(String data) {
        MessageDigest digest;
        byte[] output = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(data.getBytes(charset));
            output = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return toHex(output);
    }

    public static String buildSign(Map<String, Object> params, String secretKey, boolean urlEncode) throws UnsupportedEncodingException {
        String queryString = buildQueryString(params, urlEncode);
        // The key is appended directly after the last pair with no separator; for example, a=1&b=2
        // with key k hashes the text "a=1&b=2k".
        queryString += secretKey;
        queryString = sha1Hex(queryString);
        return queryString;
    }

    /**
     * 拼接参数字符串（跳过签名字段）
     */
    public static String buildQueryString(Map<String, Object> params, boolean urlEncode) throws UnsupportedEncodingException {
        StringBuilder s = new StringBuilder();
        if(params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, Object> e = iterator.next();
                String name = e.getKey();
                // A null value becomes empty text. With urlEncode, URLEncoder turns a space into
                // "+" and "&" into "%26".
                Object value = e.getValue() == null ? "" : e.getValue().toString();
                if(urlEncode) {
                    value = URLEncoder.encode(value.toString(), charset);
                }

                // Pairs appear in the map's iteration order, so a map from sortedCopy yields key
                // order. The sign entry is left out of the string.
                if (!name.equals(signField)) {
                    s.append(name).append('=').append(value);
                    if (iterator.hasNext()) {
                        s.append('&');
                    }
                }
            }
        }

        return s.toString();
    }

    public static String toHex(byte[] digest) {
        String hash = "";
        for(int i = 0; i < digest.length; i++) {
            // Masking with 0xFF treats the byte as unsigned: -1 gives "ff", and 10 gives "a",
            // which is padded to "0a".
            String shaHex = Integer.toHexString(digest[i] & 0xFF);
            if(shaHex.length() == 1) {
                hash += "0" + shaHex;
            } else {
                hash += shaHex;
            }
        }

        return hash;
    }

    /**
     * copy, sorted by key
     */
    public static Map<String, Object> sortedCopy(Map<String, Object> params) {
        // TreeMap sorts String keys in natural order, so uppercase letters come before lowercase.
        // A null key makes put throw NullPointerException.
        Map<String, Object> sorted = new TreeMap<>();
        Iterator<String> iterator = params.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            sorted.put(key, params.get(key));
        }

        return sorted;
    }

    public static boolean verifySign(String sign, String data, String secretKey) {
        if(sign == null || sign.isEmpty() || sign.equals("")) {
            return false;
        }

        // The comparison is case-sensitive, so a sign is accepted only in lowercase hex.
        String signString = sha1Hex(data + secretKey);
        if(signString.equals(sign)) {
            return true;
        }

        return false;
    }

    public static boolean verifyMapSign(Map<String, Object> params, String secretKey) {
        Object object = params.get(signField);
        String oldSign = (String) object;
        // A missing or empty sign counts as valid here, whereas verifySign rejects it.
        if(oldSign == null || oldSign.isEmpty() || oldSign.equals("")) {
            return true;
        }

        // If the map has no data entry, string concatenation turns the absent value into the text
        // "null" before the key is appended.
        String signString = sha1Hex(params.get(ParamKeys.DATA) + secretKey);
        if(signString.equals(oldSign)) {
            return true;
        }

        return false;
    }
}
