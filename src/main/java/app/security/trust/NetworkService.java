package app.security.trust;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 发起网络请求：请求体的非空字段（除 url）作为参数，POST 时为表单，GET 时为查询参数，File 字段以 multipart 上传。
 * 返回接口的原始字符串，交给 response 包中的解析器处理。
 */
public class NetworkService {

    private static final NetworkService INSTANCE = new NetworkService();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static volatile OkHttpClient client;
    private final Gson gson = new Gson();

    private NetworkService() {
    }

    public static NetworkService getInstance() {
        return INSTANCE;
    }

    /**
     * 设置发起请求所用的 OkHttpClient（拦截器、超时等）
     */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (NetworkService.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    // ---------------- GET ----------------

    public Observable<String> getRequest(ChatRoomRequest request) {
        return Observable.fromCallable(() -> string(buildGet(request)))
                .subscribeOn(Schedulers.io());
    }

    public Observable<byte[]> getBytes(ChatRoomRequest request) {
        return Observable.fromCallable(() -> {
            try (Response response = execute(buildGet(request))) {
                return response.body().bytes();
            }
        }).subscribeOn(Schedulers.io());
    }

    // ---------------- POST json ----------------

    public Observable<String> sendJson(ChatRoomRequest request) {
        return Observable.fromCallable(() -> {
            Map<String, String> params = new LinkedHashMap<>();
            collect(request, params, null);
            JsonObject body = new JsonObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addProperty(entry.getKey(), entry.getValue());
            }
            return string(new Request.Builder().url(request.url)
                    .post(RequestBody.create(JSON, body.toString())).build());
        }).subscribeOn(Schedulers.io());
    }

    // ---------------- POST 表单，有 File 字段时以 multipart 上传 ----------------

    public Observable<String> postRequest(ChatRoomRequest request) {
        return Observable.fromCallable(() -> {
            Map<String, String> params = new LinkedHashMap<>();
            List<MultipartBody.Part> files = new ArrayList<>();
            collect(request, params, files);
            if (files.isEmpty()) {
                return string(buildPost(request));
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (MultipartBody.Part part : files) {
                body.addPart(part);
            }
            return string(new Request.Builder().url(request.url).post(body.build()).build());
        }).subscribeOn(Schedulers.io());
    }

    // ---------------- 下载 ----------------

    /**
     * 下载 url 到 file
     */
    public Observable<File> download(String url, File file) {
        return Observable.fromCallable(() -> {
            try (Response response = execute(new Request.Builder().url(url).get().build())) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new java.io.FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                return file;
            }
        }).subscribeOn(Schedulers.io());
    }

    // ---------------- 内部 ----------------

    private Request buildPost(ChatRoomRequest request) throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        collect(request, params, null);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(request.url).post(body.build()).build();
    }

    private Request buildGet(ChatRoomRequest request) throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        collect(request, params, null);
        HttpUrl httpUrl = HttpUrl.get(request.url);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    private static Response execute(Request request) throws IOException {
        Response response = client().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + request.url());
        }
        return response;
    }

    private static String string(Request request) throws IOException {
        try (Response response = execute(request)) {
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    /**
     * 收集请求参数：子类的非空字段和 getParams()；files 为 null 时跳过文件字段
     */
    private void collect(ChatRoomRequest request, Map<String, String> params, List<MultipartBody.Part> files)
            throws IllegalAccessException {
        for (Class<?> clazz = request.getClass(); clazz != null && clazz != ChatRoomRequest.class && clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(request);
                if (value == null) {
                    continue;
                }
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                String name = serializedName != null ? serializedName.value() : field.getName();
                if (value instanceof File || isFileList(value)) {
                    if (files == null) {
                        continue;
                    }
                    FieldLabel label = field.getAnnotation(FieldLabel.class);
                    if (label != null && !label.value().isEmpty()) {
                        name = label.value();
                    }
                    FieldKey key = field.getAnnotation(FieldKey.class);
                    MediaType type = key != null ? MediaType.parse(key.value()) : null;
                    List<?> list = value instanceof File ? java.util.Collections.singletonList(value) : (List<?>) value;
                    for (Object file : list) {
                        files.add(MultipartBody.Part.createFormData(name, ((File) file).getName(),
                                RequestBody.create(type != null ? type : OCTET_STREAM, (File) file)));
                    }
                } else if (!params.containsKey(name)) {
                    params.put(name, value instanceof String || value instanceof Number || value instanceof Boolean
                            || value instanceof Character || value instanceof Enum ? String.valueOf(value) : gson.toJson(value));
                }
            }
        }
        params.putAll(request.getParams());
    }

    private static boolean isFileList(Object value) {
        return value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof File;
    }
}
