package app.security.trust.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 把接口返回的 json 解析为 data 为 List&lt;T&gt; 的 {@link ListResponseWrapper}
 */
public class ListParser<T> implements ObservableTransformer<String, ListResponseWrapper<T>> {

    private final Type type;

    public ListParser(Class<T> clazz) {
        type = TypeToken.getParameterized(ListResponseWrapper.class, clazz).getType();
    }

    @Override
    public ObservableSource<ListResponseWrapper<T>> apply(Observable<String> upstream) {
        return upstream.map(json -> ApiResponseParser.<ListResponseWrapper<T>>parse(json, type));
    }
}
