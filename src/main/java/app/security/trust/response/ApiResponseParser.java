package app.security.trust.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import tv.zenlemex.core.network.exception.ApiException;

/**
 * 把接口返回的 json 解析为 {@link ApiResponse}，errno != 0 时抛出 {@link ApiException}
 */
public class ApiResponseParser implements ObservableTransformer<String, ApiResponse> {

    static final Gson GSON = new Gson();

    @Override
    public ObservableSource<ApiResponse> apply(Observable<String> upstream) {
        return upstream.map(json -> parse(json, ApiResponse.class));
    }

    /**
     * 解析接口返回：先检查 errno，成功时再按 type 解析整个返回
     */
    static <R extends ResponseWrapper<?>> R parse(String json, Type type) throws Exception {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        int errno = root.has("errno") && !root.get("errno").isJsonNull() ? root.get("errno").getAsInt() : 0;
        JsonElement data = root.get("data");
        if (errno != 0) {
            JsonElement msg = root.get("msg");
            throw new ApiException(errno, msg == null || msg.isJsonNull() ? null : msg.getAsString(), toJsonValue(data));
        }
        if (data != null && data.isJsonArray() && data.getAsJsonArray().size() == 0 && !isListType(type)) {
            // 空对象常被返回为 []
            root.remove("data");
        }
        return GSON.fromJson(root, type);
    }

    private static boolean isListType(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && ListResponseWrapper.class.isAssignableFrom((Class<?>) raw);
    }

    private static Object toJsonValue(JsonElement data) throws Exception {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonObject()) {
            return new JSONObject(data.toString());
        }
        if (data.isJsonArray()) {
            return new JSONArray(data.toString());
        }
        return data.getAsString();
    }
}
