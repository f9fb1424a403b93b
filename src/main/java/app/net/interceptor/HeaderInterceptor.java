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
        Request rawRequest = chain.S();
        Request.Builder builder = rawRequest.h();
        for (Map.Entry<String, String> item : headers.entrySet()) {
            if (TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) continue;
            builder.a(item.getKey(), item.getValue());
        }
        Request newRequest = builder.b();
        return chain.proceed(newRequest);
    }
}
