package com.gj.basemodule.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import io.reactivex.Observable;

/**
 * 用户信息上报：把用户的说明和文件（如日志压缩包）上传到服务端
 */
public class StatReporter {

    /**
     * 上传用户信息（multipart）
     */
    public static final String UPLOAD_USER_INFO = "/app/uploadUserInfo";

    /**
     * 上传用户信息
     *
     * @param content  文字说明，可为空
     * @param filePath 要上传的文件，可为空
     * @param type     上报类型，1 为日志文件
     * @return 服务端返回，errno != 0 时为错误
     */
    public static Observable<ApiResponse> uploadUserInfo(String content, String filePath, int type) {
        UserInfoRequest request = new UserInfoRequest();
        request.url = ApiUrls.buildServerUrl(UPLOAD_USER_INFO);
        request.content = content;
        request.type = type;
        if (!TextUtils.isEmpty(filePath)) {
            request.file = new File(filePath);
        }
        return NetworkService.getInstance().postRequest(request).compose(new ApiResponseParser());
    }

    static class UserInfoRequest extends ChatRoomRequest {
        @SerializedName("content")
        String content;
        @SerializedName("type")
        int type;
        @FieldKey("application/zip")
        @FieldLabel("file")
        File file;
    }
}
