/*
 * OkHttp interceptor that adds each entry of a shared header map to every request, skipping empty
 * names or values. It reads the map on each call, so later changes to it apply, and addHeader
 * appends, so a header already present is sent twice.
 */
package app.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    private Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request rawRequest = chain.request();
        Request.Builder builder = rawRequest.newBuilder();
        for (Map.Entry<String, String> item : headers.entrySet()) {
            if (TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) continue;
            builder.addHeader(item.getKey(), item.getValue());
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
