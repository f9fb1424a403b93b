/*
 * Keeps one process-wide authorization token and its metadata, and caches the server's token JSON
 * encrypted in the app cache directory. loadToken fills the in-memory state from that file, but
 * only while tokenJson is null. saveToken stores new JSON in memory at once. When the
 * authorization string differs from the current token, it updates the token and hands parsing and
 * the file rewrite to one background thread. isValid and needsRefresh compare the fetch time
 * against the expiry to decide whether the token is usable or due for renewal. All fields are
 * guarded by the class lock.
 */
package com.sensetime.sensearsourcemanager.e;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import com.sensetime.sensearsourcemanager.api.MaterialClient;
import com.sensetime.sensearsourcemanager.g.ParamKeys;

public class TokenManager {
    private static final String TAG = "TokenDebug";
    private String token  = null;
    /**
     * Millisecond timestamp that expiry is measured from; -1 until set.
     */
    private long fetchTime = -1;
    /**
     * Expiry count read from the token, multiplied by ParamKeys.oneHourMillis when checked. A
     * value of -1 means unknown, and the token then counts as invalid.
     */
    private long expireSeconds = -1;
    private String accountId = null;
    private String deviceId = null;
    private String clientId = null;
    private static TokenManager instance = null;
    /**
     * Name of the encrypted cache file inside the app cache directory, shared by loadToken,
     * readCache and saveToken.
     */
    private String cacheFileName = "sensear.dat";
    /**
     * Has a single thread, so cache writes from successive saveToken calls run one at a time in
     * submission order.
     */
    private ExecutorService executor = null;
    /**
     * Last token JSON, either loaded from disk or passed to saveToken. Once it is non-null,
     * loadToken returns it without touching the file.
     */
    private JSONObject tokenJson = null;
    private TokenManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Creation happens under the class lock, so concurrent first calls share one instance.
     */
    public static TokenManager getInstance() {
        synchronized (TokenManager.class) {
            if (instance == null) {
                instance = new TokenManager();
            }
        }
        return instance;
    }

    /**
     * Returns the file contents as text. Gives an empty string if the file cannot be read, or null
     * when there is no application context.
     */
    private String readCache(Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        if (appCtx == null) {
            return null;
        }
        File tokenFile = new File(appCtx.getCacheDir().getPath() + File.separator + cacheFileName);

        byte [] content = FileUtil.readFileBytes(tokenFile.getPath());
        if (content == null) {
            return "";
        }
        return new String(content);
    }

    /**
     * Compares under the class lock. A first token, when none is held yet, counts as a change.
     */
    private boolean isTokenChanged(String newToken) {
        synchronized (TokenManager.class) {
            if (token == null && newToken != null) {
                return true;
            }
            return !token.equals(newToken);
        }
    }

    public JSONObject loadToken(final Context ctx) {
        Context appCtx = ctx.getApplicationContext();
        if (appCtx == null) {
            return null;
        }

        synchronized (TokenManager.class) {
            // Only the first call, or a call after tokenJson was cleared, reads and decrypts the
            // file.
            if (tokenJson == null) {
                File tokenFile = new File(appCtx.getCacheDir().getPath() + File.separator + cacheFileName);

                if (tokenFile.exists()) {
                    String encryptString = readCache(appCtx);
                    try {
                        String decodeString = CipherUtil.decrypt(encryptString, MaterialClient.secretKey);

                        tokenJson = new JSONObject(decodeString);
                        String authorization = tokenJson.optString(ParamKeys.authorizationHeader, null);
                        if (authorization != null) {
                            // The authorization is split on dots. Part 0 is Base64 JSON carrying
                            // the expiry. Part 1 is Base64 JSON carrying the creation time, which
                            // becomes fetchTime.
                            String[] tokenInfo = authorization.split("\\.");
                            if (tokenInfo.length > 0) {
                                String payload = new String(Base64.decode(tokenInfo[0], Base64.NO_WRAP));
                                JSONObject jsonToken = new JSONObject(payload);
                                this.setExpireSeconds(jsonToken.optLong(ParamKeys.expire,-1));

                                String payLoadData = new String(Base64.decode(tokenInfo[1], Base64.NO_WRAP));
                                JSONObject jsonPayloadData = new JSONObject(payLoadData);
                                this.setFetchTime(jsonPayloadData.optLong(ParamKeys.createTime, -1));
                            }
                            this.setToken(authorization);
                        }
                        String sdkKey = tokenJson.optString(ParamKeys.sdkKey, null);
                        this.setAccountId(sdkKey);

                        String configuration = tokenJson.optString(ParamKeys.configuration, null);
                        this.setDeviceId(configuration);

                        String featureConfiguration = tokenJson.optString(ParamKeys.featureConfiguration, null);
                        this.setClientId(featureConfiguration);
                    } catch (JSONException jsone) {
                        tokenJson = null;
                        Logger.error(TAG, jsone.toString());
                    } catch (Exception ex) {
                        Logger.error(TAG, ex.toString());
                    }
                } else {
                    tokenJson = null;
                }
            }
            return tokenJson;
        }
    }

    public void setTokenJson(JSONObject tokenJson) {
        synchronized (TokenManager.class) {
            this.tokenJson = tokenJson;
        }
    }

    public void saveToken(final Context ctx, final JSONObject json) {
        if (json == null) {
            return;
        }
        final Context appCtx = ctx.getApplicationContext();
        if (appCtx == null) {
            return;
        }
        // The in-memory JSON is replaced even when the authorization is unchanged or absent, so
        // later loadToken calls return it instead of reading the file.
        this.setTokenJson(json);
        final String authorization = json.optString(ParamKeys.authorizationHeader, null);
        if (authorization != null) {
            if (isTokenChanged(authorization)) {
                // The token is set on the calling thread, so getToken sees the new value at once.
                // Expiry and fetch time lag until the background task runs.
                this.setToken(authorization);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String[] tokenInfo = authorization.split("\\.");
                            if (tokenInfo.length > 0) {
                                String payload = new String(Base64.decode(tokenInfo[0], Base64.NO_WRAP));
                                JSONObject tmp = new JSONObject(payload);
                                setExpireSeconds(tmp.optLong(ParamKeys.expire, -1));
                                // Unlike loadToken, this uses the local clock at save time as
                                // fetchTime, not the creation time inside the token.
                                setFetchTime(System.currentTimeMillis());
                            }
                            String sdkKey = json.optString(ParamKeys.sdkKey, null);
                            setAccountId(sdkKey);

                            String configuration = json.optString(ParamKeys.configuration, null);
                            setDeviceId(configuration);

                            String featureConfiguration = json.optString(ParamKeys.featureConfiguration, null);
                            setClientId(featureConfiguration);
                        } catch (JSONException jsone) {
                            Logger.error(TAG, jsone.toString());
                        }
                        try {
                            File tokenFile = new File(appCtx.getCacheDir().getPath() + File.separator + cacheFileName);
                            // Opened without append, so each save replaces the whole cache file
                            // with the encrypted JSON.
                            FileWriter stream = new FileWriter(tokenFile, false);
                            String encodeString = CipherUtil.encrypt(json.toString(), MaterialClient.secretKey);
                            stream.write(encodeString);
                            stream.flush();
                            stream.close();
                        } catch (IOException ex) {
                            Logger.error(TAG, ex.toString());
                        } catch (Exception ex) {
                            Logger.error(TAG, ex.toString());
                        }
                    }
                });

            }
        }
    }

    public void setToken(String token) {
        synchronized (TokenManager.class) {
            this.token = token;
        }
    }

    public void setExpireSeconds(long expireSeconds) {
        synchronized (TokenManager.class) {
            this.expireSeconds = expireSeconds;
        }
    }

    public void setDeviceId(String deviceId) {
        synchronized (TokenManager.class) {
            this.deviceId = deviceId;
        }
    }

    public boolean isValid() {
        synchronized (TokenManager.class) {
            if (token != null && expireSeconds != -1) {
                // The token stays valid while fetchTime plus expireSeconds * oneHourMillis is
                // still ahead of now. For example, expireSeconds 2 gives a span of 2 *
                // oneHourMillis after fetchTime.
                long timeSpan = expireSeconds * ParamKeys.oneHourMillis;
                if (fetchTime + timeSpan > System.currentTimeMillis()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public void setClientId(String clientId) {
        synchronized (TokenManager.class) {
            this.clientId = clientId;
        }
    }

    public boolean needsRefresh() {
        synchronized (TokenManager.class) {
            if (token != null && expireSeconds != -1) {
                // Refresh is due once half the span has passed. With expireSeconds 2, this turns
                // true one oneHourMillis after fetchTime. A missing token or an unknown expiry
                // always asks for a refresh.
                long timeSpan = expireSeconds * ParamKeys.oneHourMillis / 2;
                if (System.currentTimeMillis() - fetchTime > timeSpan) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public String getToken() {
        synchronized (TokenManager.class) {
            return this.token;
        }
    }
    public void setAccountId(String accountId) {
        synchronized (TokenManager.class) {
            this.accountId = accountId;
        }
    }

    public void setFetchTime(long fetchTime) {
        synchronized (TokenManager.class) {
            this.fetchTime = fetchTime;
        }
    }
}
