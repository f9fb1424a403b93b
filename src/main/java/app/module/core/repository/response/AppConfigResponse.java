package app.module.core.repository.response;

/**
 * 最新安卓版本接口（getLatestAndroidVersion）的结果；调用方不读取其字段
 */
public class AppConfigResponse {
}
