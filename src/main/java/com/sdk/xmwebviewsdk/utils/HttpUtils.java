package com.sdk.xmwebviewsdk.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK 的 HTTP：文件上传（multipart，字段 file），结果在后台线程回调
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpUtils getInstance() {
        return instance;
    }

    public void upLoadFile(String url, String filePath, final HttpResponseFileCallback callback) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onFailure();
                    return;
                }
                long length = file.length();
                callback.onProcess(length, length);
                callback.onSuccess(response.body().string());
            }
        });
    }

    public interface HttpResponseFileCallback {
        void onSuccess(String result);

        void onFailure();

        void onProcess(long process, long count);
    }
}
