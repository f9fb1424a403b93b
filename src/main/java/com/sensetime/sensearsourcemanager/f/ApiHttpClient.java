/*
 * Sends POST requests and file downloads over HttpURLConnection, using static timeouts shared by
 * every call. post opens a connection through openConnection2, adds the stored token and any
 * cookies, and writes the body. It returns the response text, folding a returned Authorization
 * header into the JSON body, and reports the status code through the optional TokenResponse.
 * download streams a GET response into a file and reports each chunk's size to a listener. Neither
 * method keeps state between calls; each disconnects its own connection.
 */
package com.sensetime.sensearsourcemanager.f;

import android.text.TextUtils;
import android.util.Log;

import com.sensetime.sensearsourcemanager.DownloadTask;
import com.sensetime.sensearsourcemanager.SenseArMaterial;
import com.sensetime.sensearsourcemanager.e.Logger;
import com.sensetime.sensearsourcemanager.e.TokenManager;
import com.sensetime.sensearsourcemanager.e.TokenResponse;
import com.sensetime.sensearsourcemanager.g.ParamKeys;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpClient {

    /**
     * Values are in milliseconds. post connects within 5 s and reads within 10 s. download uses
     * readTimeout (10 s) as its connect timeout and a read timeout of 5 * 60 * 1000 = 300000 ms.
     */
    private static int connectTimeout = 5000;
    private static int readTimeout = 10000;
    private static int downloadReadTimeout = 5 * 60 * 1000;

    private static String tag = "ApiHttpUrlConnection";

    /**
     * Returns the response text for any HTTP status. It returns null when no connection can be
     * created or when an exception is thrown; in the exception case a given TokenResponse gets
     * code -302 instead of an HTTP status.
     */
    public static String post(String url, String params, CookieManager cookieManager, TokenResponse tokenResponse) {
        try {
            HttpURLConnection connection = openConnection2(url);
            if(connection == null) {
                Logger.error(tag, "create http failed");
                return null;
            }

            connection.setRequestMethod("POST");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // The stored token goes into the Authorization header on every call except URLs
            // containing "sdk/authorize". A null token sends no header.
            String token = TokenManager.getInstance().getToken();
            if(token != null) {
                if(!url.contains("sdk/authorize")) {
                    connection.setRequestProperty(ParamKeys.AUTHORIZATION, token);
                }
            }

            connection.setUseCaches(false);

            // Cookies the manager holds for this URI are replayed as request headers, with each
            // header's values joined by "; ". Headers whose value list is null or empty are
            // skipped.
            if(cookieManager != null) {
                Map<String, List<String>> map = cookieManager.get(new URI(url), new HashMap<String, List<String>>());
                if(map != null && map.size() > 0) {
                    Iterator<String> iterator = map.keySet().iterator();
                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        List<String> value = map.get(key);
                        if(value != null && !value.isEmpty()) {
                            connection.setRequestProperty(key, TextUtils.join("; ", value));
                        }
                    }
                }
            }

            // All request properties must be set before this point, because HttpURLConnection
            // rejects header changes once the connection is open.
            connection.connect();

            OutputStream out = connection.getOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            // writeBytes keeps only the low byte of each char, so params must already be ASCII
            // (for example URL-encoded) to arrive intact.
            dataOut.writeBytes(params);
            dataOut.flush();
            dataOut.close();

            String line;
            StringBuilder result = new StringBuilder();
            // The code is recorded before the body is read. If reading later throws, the catch
            // block overwrites it with -302.
            int code = connection.getResponseCode();
            if(tokenResponse != null) {
                tokenResponse.setCode(code);
            }

            if(code == HttpURLConnection.HTTP_OK) {
                String header = connection.getHeaderField(ParamKeys.AUTHORIZATION);
                InputStream in = connection.getInputStream();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(in));
                // Each line is prefixed with "\n", so the text starts with a newline and keeps no
                // original line endings. JSONObject skips the leading whitespace when parsing.
                while((line = responseReader.readLine()) != null) {
                    result.append("\n").append(line);
                }

                // With a returned header, the body is re-serialised with the header value added
                // under "Authorization"; for example, {"status":0} with header abc becomes
                // {"status":0,"Authorization":"abc"}. If the body is not JSON, the exception is
                // logged and the unmodified text is returned.
                if(header != null) {
                    try {
                        JSONObject response = new JSONObject(result.toString());
                        response.put(ParamKeys.AUTHORIZATION, header);
                        result = new StringBuilder(response.toString());
                    } catch (JSONException e) {
                        Logger.error(tag, "Fatal json exception: " + e.toString());
                    }
                }

                responseReader.close();
            }
            else {
                // For any non-200 code the error body, if present, is collected and returned like
                // a success body. Callers therefore tell the two apart by the code in
                // TokenResponse or by the content.
                InputStream errorStream = connection.getErrorStream();
                if(errorStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                    while((line = reader.readLine()) != null) {
                        result.append("\n").append(line);
                    }

                    Log.e(tag, url + " return error code " + code + " with result " + result.toString());
                }
            }

            connection.disconnect();

            return result.toString();
        }
        catch (Exception e) {
            if(tokenResponse != null) {
                tokenResponse.setCode(-302);
            }

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an unopened connection, or null for a null path or an IOException such as a
     * malformed URL. The https branch only adds a cast over the same openConnection call, and its
     * prefix test is case-sensitive.
     */
    private static HttpURLConnection openConnection2(String path) {
        if(null == path) {
            return null;
        }

        try {
            if(path.startsWith("https")) {
                return (HttpsURLConnection) new URL(path).openConnection();
            }
            else {
                return (HttpURLConnection) new URL(path).openConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes the body of a 200 response to destinationLicenseFile and returns true. Any other
     * status, or any exception, returns false.
     */
    public static boolean download(URL url, SenseArMaterial material, File destinationLicenseFile, DownloadTask.ProgressListener listener) {
        boolean downloadSuccess = false;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream outputStream = null;
        System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(readTimeout);
            connection.setReadTimeout(downloadReadTimeout);
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length, and that -1 is then
                // passed to the listener as the total.
                int length = connection.getContentLength();
                outputStream = new FileOutputStream(destinationLicenseFile);
                int bytesRead;
                in = connection.getInputStream();

                byte[] buffer = new byte[4096];
                while((bytesRead = in.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);

                    if(listener != null) {
                        // The listener receives the total length and only this chunk's size (at
                        // most 4096 bytes), not a running count, so it must add the chunks up
                        // itself.
                        listener.onProgress(length, bytesRead);
                    }
                }

                in.close();
            }
            else
            {
                StringBuilder result = new StringBuilder();
                String line;
                InputStream errorStream = connection.getErrorStream();
                if(errorStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                    while((line = reader.readLine()) != null) {
                        result.append("\n").append(line);
                    }

                    errorStream.close();
                }
            }

            connection.disconnect();

            if(responseCode == HttpURLConnection.HTTP_OK) {
                downloadSuccess = true;
            }
            else {
                downloadSuccess = false;
            }
        } catch (Exception e) {
            if(connection != null) {
                connection.disconnect();
            }

            if(in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if(outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Runs after both the normal path and the catch block and closes whatever is still
            // open. Closing an already closed stream has no further effect.
            if(connection != null) {
                connection.disconnect();
            }

            if(in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return downloadSuccess;
    }
}
