/*
 * Parses a server's JSON reply and checks its SHA-1 signature through SignUtils, returning null
 * when the text is not JSON or the signature fails. decodeAndVerify also decrypts the "data" field
 * with CipherUtil, whereas verifyOptionalSign keeps that field as a string.
 */
package com.sensetime.sensearsourcemanager.f;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.sensetime.sensearsourcemanager.e.CipherUtil;
import com.sensetime.sensearsourcemanager.g.ParamKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseVerifier {

    private static String signKey = "sign";
    public static JSONObject decodeAndVerify(String content, String secretKey) {
        if(null == content) {
            return null;
        }

        try {

            JSONObject json = new JSONObject(content);
            // Values are copied as strings before decryption, so the signature is checked against
            // the encrypted data text.
            Map<String, Object> ps = new HashMap<>();
            Iterator<String> iterator = json.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                ps.put(key, json.getString(key));
            }

            try {
                // If decryption or parsing fails, the exception is ignored and "data" keeps its
                // original value.
                String decodeDataString = CipherUtil.decrypt(json.getString(ParamKeys.DATA), secretKey);
                json.remove(ParamKeys.DATA);
                json.put(ParamKeys.DATA, new JSONObject(decodeDataString));
            } catch (Exception e) {

            }

            // A reply with no sign field passes, because verifyMapSign accepts a missing or empty
            // sign.
            if(SignUtils.verifyMapSign(ps, secretKey)) {
                return json;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static JSONObject verifyOptionalSign(String content, String secretKey) {
        if(null == content) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(content);
            String data = json.optString(ParamKeys.DATA, null);

            // A reply without data is returned unchecked. With data, a missing "sign" throws and
            // the method returns null.
            if(null == data) {
                return json;
            }

            String sign = json.getString(ParamKeys.SIGN);
            if(SignUtils.verifySign(sign, data, secretKey)) {
                json.remove(ParamKeys.DATA);
                json.put(ParamKeys.DATA, data);

                return json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
