package tv.zenlemex.core.network.exception;

/**
 * 网络访问错误的统一封装，cause 为原始错误（业务错误时为 {@link ApiException}）
 */
public class NetworkException extends RuntimeException {

    /**
     * 非业务错误时的错误码
     */
    public static final int CODE_UNKNOWN = -1;

    private final int code;
    private String message;

    public NetworkException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    /**
     * 把任意错误封装为 NetworkException
     */
    public static NetworkException wrap(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            return (NetworkException) throwable;
        }
        if (throwable instanceof ApiException) {
            return new NetworkException(((ApiException) throwable).getCode(), throwable.getMessage(), throwable);
        }
        return new NetworkException(CODE_UNKNOWN, throwable.getMessage(), throwable);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
