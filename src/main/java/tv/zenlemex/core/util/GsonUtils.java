/*
 * Lazily created singleton wrapping three Gson instances with different field filtering, chosen by
 * the matching fromJson and toJson methods. gson uses the defaults, exposeGson reads and writes
 * only fields annotated with Expose, and serializationGson applies its exclusion rule only when
 * writing. All three are built once in the private constructor and never replaced.
 */
package tv.zenlemex.core.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

/**
 * 封装了Gson操作的工具类
 * <ul>
 * <li>普通的序列化和反序列化直接用gson</li>
 * <li>需要屏蔽掉没有使用Expose注解的字段，用exposeGson</li>
 * </ul>
 */
public class GsonUtils {

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees a single instance even with concurrent callers.
     */
    private static final class InstanceHolder {
        private static final GsonUtils INSTANCE = new GsonUtils();
    }

    public static GsonUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Gson gson;
    private Gson exposeGson;
    /**
     * 序列化时屏蔽掉Expose注解中deserialize为true的字段
     */
    private Gson serializationGson;

    private GsonUtils() {
        gson = new Gson();
        exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        serializationGson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Expose defaults deserialize to true, so a plain @Expose field is left out of the
                // output. Fields without Expose, or with deserialize=false, are still written.
                Expose deserialize = f.getAnnotation(Expose.class);
                return deserialize != null && deserialize.deserialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJsonType(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJsonExpose(String json, Class<T> clazz) {
        return exposeGson.fromJson(json, clazz);
    }

    /**
     * The strategy is registered for serialization only, so this reads JSON the same way the
     * default gson does.
     */
    public <T> T fromJsonSkipDeserialize(String json, Class<T> clazz) {
        return serializationGson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String toJsonExpose(Object obj) {
        return exposeGson.toJson(obj);
    }

    public String toJsonSkipDeserialize(Object obj) {
        return serializationGson.toJson(obj);
    }
}
