package app.security.trust.response;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回：{"errno": int, "msg": String, "data": T}
 */
public class ResponseWrapper<T> {
    @SerializedName("errno")
    public int errno;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    public int getCode() {
        return errno;
    }

    public String getMessage() {
        return msg;
    }
}
