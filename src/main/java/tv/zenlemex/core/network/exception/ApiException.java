package tv.zenlemex.core.network.exception;

/**
 * 接口业务错误：服务器返回 errno != 0
 */
public class ApiException extends RuntimeException {

    private final int code;
    /**
     * 错误时服务器返回的 data（对象时为 {@link org.json.JSONObject}）
     */
    private final Object data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
