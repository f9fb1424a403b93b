package app.security.trust.response;

/**
 * 不关心 data 类型的接口返回
 */
public class ApiResponse extends ResponseWrapper<Object> {
}
