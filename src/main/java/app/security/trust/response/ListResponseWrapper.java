package app.security.trust.response;

import java.util.List;

/**
 * data 为列表的接口返回
 */
public class ListResponseWrapper<T> extends ResponseWrapper<List<T>> {
}
