package app.security.trust.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 把接口返回的 json 解析为 data 为 T 的 {@link ResponseWrapper}
 */
public class ObjectParser<T> implements ObservableTransformer<String, ResponseWrapper<T>> {

    private final Type type;

    public ObjectParser(Class<T> clazz) {
        type = TypeToken.getParameterized(ResponseWrapper.class, clazz).getType();
    }

    @Override
    public ObservableSource<ResponseWrapper<T>> apply(Observable<String> upstream) {
        return upstream.map(json -> ApiResponseParser.<ResponseWrapper<T>>parse(json, type));
    }
}
