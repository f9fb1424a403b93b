/*
 * Sends signed requests for material groups, material lists and single materials to a server
 * chosen at runtime, and requests the authorization whose result is stored by TokenManager. The
 * public fetch methods build a JSON body and hand it to fetchArrayAsync or fetchObjectAsync, which
 * run on a two-thread pool. Before that, they submit an authorization refresh when TokenManager
 * reports that one is needed. Those workers call post, which encrypts the body with secretKey,
 * signs the parameters with appKey, and queues a new authorization on a 401 whose status is
 * TOKEN_INVALID. Results reach callers on a pool thread through ArrayCallback or ObjectCallback,
 * with null data and a code on failure.
 */
package com.sensetime.sensearsourcemanager.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sensetime.sensearsourcemanager.SenseArMaterialService;
import com.sensetime.sensearsourcemanager.SenseArMaterialType;
import com.sensetime.sensearsourcemanager.SenseArServerType;
import com.sensetime.sensearsourcemanager.g.ParamKeys;
import com.sensetime.sensearsourcemanager.e.AppContext;
import com.sensetime.sensearsourcemanager.e.CipherUtil;
import com.sensetime.sensearsourcemanager.e.Logger;
import com.sensetime.sensearsourcemanager.e.TokenManager;
import com.sensetime.sensearsourcemanager.e.TokenResponse;
import com.sensetime.sensearsourcemanager.f.ApiHttpClient;
import com.sensetime.sensearsourcemanager.f.ResponseVerifier;
import com.sensetime.sensearsourcemanager.f.SignUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理与素材与组相关的网络请求
 */
public class MaterialClient {

    private static String TAG = "IFDebug";

    /**
     * Static credentials shared by every request. appId is required for authorization, secretKey
     * encrypts bodies and signs authorization, and appKey signs the other requests. post sends
     * nothing while appKey is null.
     */
    public static String appId;
    public static String secretKey;
    public static String appKey;

    private static MaterialClient instance;
    private String groupListPath = "/sensear/v2/group/list";
    private String materialPath = "/sensear/v2/material";
    private String materialsListPath = "/sensear/v2/materials/list";
    private String authorizePath = "/sensear/v2/sdk/authorize";
    private String materialsPrelistPath = "/sensear/v2/materials/prelist";

    /**
     * The constructor installs this manager as the process-wide default CookieHandler, and every
     * ApiHttpClient.post call in this class also receives it.
     */
    private CookieManager cookieManager = null;
    /**
     * With two worker threads, an authorization refresh and a fetch queued right after it can run
     * at the same time.
     */
    private ExecutorService executor = null;

    private MaterialClient() {
        cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Lazily creates the single instance under a class lock. The constructor replaces the default
     * CookieHandler and creates a thread pool, so it must run only once.
     */
    public static MaterialClient getInstance() {
        synchronized (MaterialClient.class) {
            if (instance == null) {
                instance = new MaterialClient();
            }
        }

        return instance;
    }

    /**
     * Requests the materials of a group. type is optional and is sent as its numeric value in text
     * form, so a value of 3 becomes "3". A needed refresh is only submitted to the pool: this
     * request is queued right after it without waiting for the result.
     */
    public void fetchMaterialList(final String groupId, final String bid, final SenseArMaterialType type, final ArrayCallback callback) {
        if (TokenManager.getInstance().needsRefresh()) {
            fetchAuthorizeInfo(authCallback);
        }

        String url = getServerUrl() + materialsListPath;
        JSONObject body = new JSONObject();
        try {
            body.put(ParamKeys.SERVER_GID, groupId);
            body.put(ParamKeys.SERVER_BID, bid);
            if (type != null) {
                body.put(ParamKeys.SERVER_STICKER_TYPE, type.getValue() + "");
            }
        } catch (JSONException e) {
            // On a JSON failure the callback is never called.
            e.printStackTrace();
            com.sensetime.sensearsourcemanager.e.Logger.stickerError("COMMON_FETCH_LIST JSON EXCEPTION");
            return;
        }

        fetchArrayAsync(url, body, callback);
    }

    /**
     * 获取单个素材的详情
     *
     * @param albumId 素材ID
     */
    public void fetchMaterial(final String openid, final String albumId, final ObjectCallback callback) {
        if (TokenManager.getInstance().needsRefresh()) {
            fetchAuthorizeInfo(authCallback);
        }

        String url = getServerUrl() + materialPath;
        JSONObject body = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null openid or albumId is
            // simply left out of the body.
            body.put(ParamKeys.SERVER_OPENID, openid);
            body.put(ParamKeys.SERVER_AID, albumId);
        } catch (JSONException e) {
            e.printStackTrace();
            com.sensetime.sensearsourcemanager.e.Logger.stickerError("COMMON_FETCH_MATERIAL JSON EXCEPTION");
            return;
        }

        fetchObjectAsync(url, body, callback);
    }

    /**
     * 获取组列表
     */
    public void fetchGroupList(final ArrayCallback callback) {
        if (TokenManager.getInstance().needsRefresh()) {
            fetchAuthorizeInfo(authCallback);
        }

        String url = getServerUrl() + groupListPath;
        // With no body, post sends only the signed common parameters and no data field.
        fetchArrayAsync(url, null, callback);
    }

    /**
     * Queues an AuthRunnable. The callback later receives the verified response, or null with -5.
     */
    public void fetchAuthorizeInfo(ObjectCallback callback) {
        long ts = System.currentTimeMillis();
        com.sensetime.sensearsourcemanager.e.Logger.debug("TokenDebug", "getAuthorizeInfo:" + ts);
        executor.submit(new AuthRunnable(callback));
    }

    public interface ArrayCallback {
        void onResult(JSONArray result, int code);
    }

    public interface ObjectCallback {
        void onResult(JSONObject result, int code);
    }

    /**
     * Default handler for refreshes started inside this class. On status OK it parses the data
     * field as an object, copies the top-level token into it, and gives it to TokenManager for
     * storage. Nothing is saved when the context is missing, the response is null, or the status
     * differs.
     */
    private ObjectCallback authCallback = new ObjectCallback() {
        @Override
        public void onResult(JSONObject result, int code) {
            com.sensetime.sensearsourcemanager.e.Logger.debug("TokenDebug", "authCallback:" + code);
            if (AppContext.getContext() != null && result != null) {
                try {
                    String status = result.getString(ParamKeys.SERVER_STATUS);
                    String data = result.optString(ParamKeys.SERVER_DATA);
                    if (status.equals("OK") && data != null) {
                        JSONObject json = new JSONObject(data);
                        String token = result.optString(ParamKeys.SERVER_TOKEN, null);
                        json.put(ParamKeys.SERVER_TOKEN, token);
                        TokenManager.getInstance().saveToken(AppContext.getContext(), json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private class AuthRunnable implements Runnable {
        private ObjectCallback callback;

        public AuthRunnable(ObjectCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Without appId no request is made, and the callback gets null with -5.
            if (appId == null || appId.length() == 0) {
                Logger.error("TokenDebug", "mAppID is NULL, return");
                if (callback != null) {
                    callback.onResult(null, -5);
                }
                return;
            }

            String url = getServerUrl() + authorizePath;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(ParamKeys.SERVER_APPID, appId);
            params.put(ParamKeys.SERVER_TIMESTAMP, System.currentTimeMillis());
            params.put(ParamKeys.SERVER_VERSION, "100");
            params.put(ParamKeys.SERVER_SDK_VERSION, AppInfo.getVersionName());
            params.put(ParamKeys.SERVER_AD_ID, getUuid());
            Map<String, Object> sorted = SignUtils.sortedCopy(params);
            TokenResponse response = new TokenResponse();

            try {
                StringBuilder sb = new StringBuilder(SignUtils.buildQueryString(sorted, true));
                String body = sb.toString();
                // The query string is signed by appending secretKey and taking the SHA-1 hex of
                // the combination. The sign parameter is added only afterwards, so it is not part
                // of its own input.
                String clientSign = SignUtils.sha1Hex(body + secretKey);
                body = body + "&sign=" + clientSign;
                String result = ApiHttpClient.post(url, body, cookieManager, response);
                // Verification uses the same secretKey that signed this request. Any exception
                // from posting or verifying reports null with -5.
                JSONObject json = ResponseVerifier.decodeAndVerify(result, secretKey);
                if (callback != null) {
                    callback.onResult(json, response.getCode());
                }
            } catch(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(null, -5);
                }
            }
        }
    }

    /**
     * Worker for single-object requests, with the timestamp taken when the task runs, not when it
     * was queued. A status of OK with a data field yields the parsed JSONObject. Any other status,
     * a null verification result, a missing status or malformed data gives null with the code from
     * resultCode. When the status is OK but data is absent, the callback is not called at all.
     */
    private void fetchObjectAsync(final String url, final JSONObject body, final ObjectCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String data = body != null ? body.toString() : null;
                String timestamp = String.valueOf(System.currentTimeMillis());
                TokenResponse response = new TokenResponse();
                String result = post(url, data, timestamp, response);
                int code = resultCode(response);
                JSONObject json = ResponseVerifier.verifyOptionalSign(result, appKey);
                try {
                    if (json != null && json.getString(ParamKeys.SERVER_STATUS).equals("OK")) {
                        String response2 = json.optString(ParamKeys.SERVER_DATA, null);
                        if (response2 != null) {
                            JSONObject ret = new JSONObject(response2);
                            if (callback != null) {
                                callback.onResult(ret, code);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(null, code);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onResult(null, code);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same flow as fetchObjectAsync, except that the data field is parsed as a
     * JSONArray.
     */
    private void fetchArrayAsync(final String url, final JSONObject body, final ArrayCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String data = body != null ? body.toString() : null;
                String timestamp = String.valueOf(System.currentTimeMillis());
                TokenResponse response = new TokenResponse();
                String result = post(url, data, timestamp, response);
                int code = resultCode(response);
                JSONObject json = ResponseVerifier.verifyOptionalSign(result, appKey);
                try {
                    if (json != null && json.getString(ParamKeys.SERVER_STATUS).equals("OK")) {
                        String res = json.optString(ParamKeys.SERVER_DATA, null);
                        if (res != null) {
                            JSONArray ret = new JSONArray(res);
                            if (callback != null) {
                                callback.onResult(ret, code);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(null, code);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onResult(null, code);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the raw response text, or null when appKey is unset or sending throws. The status
     * and message are recorded in response for resultCode to read.
     */
    private String post(String url, String data, String timestamp, TokenResponse response) {
        if (appKey == null) {
            Logger.error(TAG, "appKey is null because not authorized");
            return null;
        }
        String result = null;
        try {
            Logger.debug(TAG, "url=" + url + ";data=" + data);
            Map<String, Object> params = new HashMap<String, Object>();
            String encrypted = null;
            // Null or empty data leaves out the data parameter entirely, so the group list request
            // is signed over the common fields only.
            if (!TextUtils.isEmpty(data)) {
                encrypted = CipherUtil.encrypt(data.toString(), secretKey);
                params.put(ParamKeys.SERVER_DATA, encrypted);
            }
            params.put(ParamKeys.SERVER_TIMESTAMP, timestamp);
            params.put(ParamKeys.SERVER_APPID, appId);
            params.put(ParamKeys.SERVER_VERSION, "100");
            params.put(ParamKeys.SERVER_SDK_VERSION, AppInfo.getVersionName());
            params.put(ParamKeys.SERVER_AD_ID, getUuid());
            Map<String, Object> sorted = SignUtils.sortedCopy(params);
            // The TreeMap copy puts the keys in natural string order for buildSign. Unlike
            // authorization, these requests are signed with appKey.
            Map<String, Object> orderedMap = new TreeMap<String, Object>(sorted);
            String sign = SignUtils.buildSign(orderedMap, appKey, false);
            StringBuilder sb = new StringBuilder(SignUtils.buildQueryString(sorted, true));
            sb.append("&sign=").append(sign);
            result = ApiHttpClient.post(url, sb.toString(), cookieManager, response);
            Logger.debug(TAG, result);

            // 解析返回的状态与消息
            try {
                // Records the response's status and message in response. A result that is not JSON
                // only prints the stack trace and leaves them unset.
                JSONObject ret = new JSONObject(result);
                response.setToken(ret.optString(ParamKeys.SERVER_STATUS, null));
                response.setMessage(ret.optString(ParamKeys.SERVER_MESSAGE, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A 401 with status TOKEN_INVALID queues a fresh authorization through authCallback.
            // This request is not retried, and its result is returned unchanged.
            if (result != null && response.getCode() == 401) {
                com.sensetime.sensearsourcemanager.e.Logger.debug("TokenDebug", "http return code HTTP_UNAUTHORIZED and status " + response.getToken());
                if (response.getToken() != null && response.getToken().equals("TOKEN_INVALID")) {
                    fetchAuthorizeInfo(authCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Maps the outcome to one code: status OK gives 200 whatever the HTTP code, status
     * TOKEN_INVALID gives -301, and anything else falls back to response.getCode(). For example,
     * status OK with HTTP 500 still yields 200.
     */
    private int resultCode(TokenResponse response) {
        int code;
        if (response == null) {
            code = 200;
        } else {
            String token = response.getToken();
            if (token != null && token.equals("OK")) {
                code = 200;
            } else if (token != null && token.equals("TOKEN_INVALID")) {
                code = -301;
            } else {
                code = response.getCode();
            }
        }

        return code;
    }

    /**
     * An explicit URL from SenseArMaterialService takes precedence over the server type. An
     * unmatched or null type falls back to the domestic server.
     */
    private String getServerUrl() {
        SenseArServerType serverType = SenseArMaterialService.getServerType();
        if (SenseArMaterialService.getServerUrl() != null) {
            return SenseArMaterialService.getServerUrl();
        }
        if(serverType == SenseArServerType.DomesticServer) {
            return "https://api.domestic.example";
        } else if (serverType == SenseArServerType.InternationalServer) {
            return "https://api.international.example";
        } else if(serverType == SenseArServerType.DomesticTestServer){
            return "https://api-test.domestic.example";
        }

        return "https://api.domestic.example";
    }

    /**
     * Returns an identifier kept under key UUID in the uuid preferences, creating it and
     * committing it synchronously on first use. Without an application context, a new random value
     * is produced on every call, so such requests carry differing identifiers.
     */
    private String getUuid() {
        Context context = AppContext.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            String uuid = sp.getString("UUID", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UUID", uuid);
                editor.commit();
            }
            return uuid;
        } else {
            return UUID.randomUUID().toString();
        }
    }
}
