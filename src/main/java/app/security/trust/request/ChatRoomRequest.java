package app.security.trust.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 所有请求体的基类。子类的非空字段（{@code @SerializedName} 为参数名）作为请求参数提交，
 * File 字段以 multipart 上传（{@code @FieldLabel} 为字段名，{@code @FieldKey} 为文件类型）。
 */
public class ChatRoomRequest {
    /**
     * 请求的完整地址，不作为参数提交
     */
    public String url;

    /**
     * 字段之外的额外参数
     */
    private transient Map<String, String> params;

    public Map<String, String> getParams() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        return params;
    }
}
