/*
 * An RxJava map step that stamps the level-config server URL onto a ChatRoomRequest and passes it
 * on.
 */
package app.repository;

import com.gj.basemodule.network.ApiUrls;

import io.reactivex.functions.Function;

import app.security.trust.request.ChatRoomRequest;

/**
 * 请求URL分配器 - 为请求对象设置等级配置接口地址
 */
public final class RequestUrlAssigner implements Function<ChatRoomRequest, ChatRoomRequest> {
    // 单例实例
    public static final RequestUrlAssigner INSTANCE = new RequestUrlAssigner();

    private RequestUrlAssigner() {
    }

    /**
     * 设置等级配置接口地址
     *
     * @param request 请求对象
     * @return 返回设置好URL的请求对象
     */
    @Override
    public final ChatRoomRequest apply(ChatRoomRequest request) throws Exception {
        // Mutates and returns the same instance rather than a copy, so a request object that is
        // reused keeps this URL.
        request.url = ApiUrls.buildServerUrl(ApiUrls.getLevelConfig);
        return request;
    }
}
