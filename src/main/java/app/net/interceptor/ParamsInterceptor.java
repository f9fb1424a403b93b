/*
 * OkHttp interceptor that adds common parameters to requests and, for two fixed API hosts with
 * encryption switched on, rewrites the request into an encrypted call. In the plain case the
 * common params go into the query. In the encrypted case query, form and text multipart values are
 * gathered with the common params, the URL becomes route/index or route/slowindex carrying a nonce
 * and one encrypted params value, and the response body is decrypted with the key derived from
 * that nonce. First, a request is refused locally when a system proxy is set and NetworkFlags
 * disallows proxies.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.net.api.NetworkFlags;
import app.net.crypto.RequestCrypto;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class ParamsInterceptor implements Interceptor {

    private static final String KEY_CONTENT_DISPOSITION = "Content-Disposition";
    private static final String METHOD_POST = "POST";
    private static final String KEY_MEDIA_TYPE_A = "text";
    private static final String KEY_CD_DIVIDER = ";";
    private static final String KEY_FORM_DATA = "form-data";
    private static final String KEY_MODEL_DIVIDER = "=";
    private static final String KEY_NAME = "name";
    private static final String KEY_BRACKET = "\"";
    private static final String KEY_CS_UTF8 = "UTF-8";
    private static final String KEY_IGNORE_COMMON_PARAMS = "ignoreCommonParams";

    /**
     * Common parameters shared by reference; each request copies them into a new map, so
     * per-request values never leak into them.
     */
    private Map<String, String> params;

    public ParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Returns the value of the first Content-Disposition header of a part, or null when there are
     * no headers or none matches.
     */
    private String getContentDisposition(Headers headers) {
        if (headers == null) return null;
        if (KEY_CONTENT_DISPOSITION.equals(headers.name(0))) {
            return headers.value(0);
        }
        for (int i = 0; i < headers.size(); i++) {
            if (KEY_CONTENT_DISPOSITION.equals(headers.name(i))) {
                return headers.value(i);
            }
        }
        return null;
    }

    /**
     * Adds the body's fields to retMap and returns the body to send: for a POST form body the
     * fields move into retMap and the body becomes empty with the same content type, so they
     * travel only encrypted; for multipart only text parts are copied and the body is sent
     * unchanged; anything else passes through.
     */
    private RequestBody collectRequestParams(Request rawRequest, Map<String, String> retMap) {
        RequestBody result = rawRequest.body();
        if (rawRequest.method().equals(METHOD_POST) && result != null) {
            if (result instanceof FormBody) {
                FormBody formRequest = (FormBody) rawRequest.body();
                for (int i = 0; i < formRequest.size(); i++) {
                    retMap.put(formRequest.name(i), formRequest.value(i));
                }
                result = RequestBody.create(rawRequest.body().contentType(), "");
            } else if (result instanceof MultipartBody) {
                MultipartBody multiRequest = (MultipartBody) rawRequest.body();
                if (multiRequest == null) return result;
                List<MultipartBody.Part> parts = multiRequest.parts();
                for (MultipartBody.Part part : parts) {
                    collectPartParam(part, retMap);
                }
            }
        }
        return result;
    }

    private void collectPartParam(MultipartBody.Part rawPart, Map<String, String> retMap) {
        if (rawPart.body().contentType() == null) return;
        if (!KEY_MEDIA_TYPE_A.equals(rawPart.body().contentType().type())) {
            return;
        }
        String dispositionStr = getContentDisposition(rawPart.headers());
        if (TextUtils.isEmpty(dispositionStr)) return;
        String[] dispositionParts = dispositionStr.split(KEY_CD_DIVIDER);
        if (!dispositionParts[0].equals(KEY_FORM_DATA) || dispositionParts.length <= 1)
            return;
        String[] nameParts = dispositionParts[1].split(KEY_MODEL_DIVIDER);
        if (!nameParts[0].equals(KEY_NAME) || nameParts.length <= 1) return;
        String[] keys = nameParts[1].split(KEY_BRACKET);
        if (keys.length <= 1) return;
        String key = keys[1];

        if (TextUtils.isEmpty(key)) return;
        String value;
        Buffer buffer = new Buffer();
        try {
            rawPart.body().writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Charset charset = Charset.forName(KEY_CS_UTF8);
        MediaType contentType = rawPart.body().contentType();
        // Reads the part body in its declared charset, or UTF-8 when none is set.
        value = buffer.readString(contentType != null ? contentType.charset(Charset.forName(KEY_CS_UTF8)) : charset);
        retMap.put(key, value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Blocked when a system proxy is set and proxying is not allowed
        if (!NetworkFlags.isProxyOpen() && RequestCrypto.isProxySet()) {
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(403).message("Proxy not allowed").body(ResponseBody.create(null, "")).build();
        }

        Request rawRequest = chain.request();
        HttpUrl url = rawRequest.url();

        // Set by the ApiService raw calls; true skips both common params and encryption.
        boolean ignoreCommonParams = "true".equals(rawRequest.url().queryParameter(KEY_IGNORE_COMMON_PARAMS));
        // Encryption needs all four: no ignore flag, a path outside noSignPaths, NetworkFlags
        // encryption on, and one of the two listed hosts.
        boolean encrypt = !ignoreCommonParams && RequestCrypto.isNotNoSignPath(url.encodedPath())
                && NetworkFlags.isEncryptOpen()
                && (url.host().equals("api.first.example") || url.host().equals("api.second.example"));

        String nonce = null;
        Map<String, String> totalParams = new HashMap<>(params);
        HttpUrl.Builder newUrl;
        if (!encrypt) {
            newUrl = rawRequest.url().newBuilder();
        } else {
            // The new URL keeps scheme, host, port and user info but drops the original path and
            // query; the query values move into totalParams, overriding common params with the
            // same name.
            newUrl = new HttpUrl.Builder().scheme(rawRequest.url().scheme())
                    .host(rawRequest.url().host())
                    .port(rawRequest.url().port());
            if (!TextUtils.isEmpty(rawRequest.url().encodedUsername())) {
                newUrl.encodedUsername(rawRequest.url().encodedUsername());
            }
            if (!TextUtils.isEmpty(rawRequest.url().encodedPassword())) {
                newUrl.encodedPassword(rawRequest.url().encodedPassword());
            }
            Set<String> keys = rawRequest.url().queryParameterNames();
            for (String key : keys) {
                String value = rawRequest.url().queryParameter(key);
                totalParams.put(key, value);
            }
        }

        RequestBody newBody = rawRequest.body();
        if (encrypt) {
            // All params travel encrypted in one query parameter of the route endpoint
            newBody = collectRequestParams(rawRequest, totalParams);
            newUrl.addPathSegment("route");
            String path = rawRequest.url().encodedPath();
            if (RequestCrypto.isSlowPath(path)) {
                newUrl.addPathSegment("slowindex");
            } else {
                newUrl.addPathSegment("index");
            }
            // The original path minus its leading slash goes in as a param, so /IM/SendPrivateMsg
            // becomes IM/SendPrivateMsg.
            totalParams.put("path", path.substring(1));

            // Only the raw nonce is sent in the clear; its reversed last six characters are the
            // key for the params here and for decrypting the response below.
            String rawNonce = RequestCrypto.generateNonce();
            nonce = RequestCrypto.reverseNonceSuffix(rawNonce);
            newUrl.addQueryParameter("GJNonceStr", rawNonce);
            String paramsJson = RequestCrypto.buildSignedParams(nonce, totalParams);
            newUrl.addQueryParameter("params", paramsJson);
        } else {
            if (!ignoreCommonParams) {
                Set<Map.Entry<String, String>> paramsSet = totalParams.entrySet();
                for (Map.Entry<String, String> entry : paramsSet) {
                    if (TextUtils.isEmpty(entry.getValue()) || TextUtils.isEmpty(entry.getKey()))
                        continue;
                    newUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
            } else {
                // The marker parameter is removed so it never reaches the server.
                newUrl.removeAllQueryParameters(KEY_IGNORE_COMMON_PARAMS);
            }
        }

        // The original method is kept with the possibly emptied body and the rebuilt URL.
        Response rawResponse = chain.proceed(
                rawRequest.newBuilder().method(rawRequest.method(), newBody)
                        .url(newUrl.build())
                        .build());

        ResponseBody rawBody = rawResponse.body();
        if (rawBody != null && encrypt) {
            // The response body is encrypted with the same key as the params
            String rawText = rawBody.string();
            String decBody = RequestCrypto.decryptAes(nonce, rawText);
            // A body that is not encrypted (an error page) passes on as it came
            ResponseBody newBody2 = ResponseBody.create(rawBody.contentType(), decBody != null ? decBody : rawText);
            rawResponse = rawResponse.newBuilder().body(newBody2).build();
        }

        return rawResponse;
    }
}
