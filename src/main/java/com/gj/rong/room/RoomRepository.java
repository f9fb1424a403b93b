package com.gj.rong.room;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.room.model.RoomEnterInfo;
import com.gj.rong.room.model.SimpleRoomData;

import app.security.rx.RxTransformer;
import app.security.trust.NetworkService;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ObjectParser;

import io.reactivex.Observable;

/**
 * 家族聊天室的网络请求
 */
public class RoomRepository {

    private static final class InstanceHolder {
        private static final RoomRepository INSTANCE = new RoomRepository();
    }

    public static RoomRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RoomRepository() {
    }

    /**
     * 发送聊天室消息（/mf/chatRoom/sendMsg，图片以 multipart 上传）
     *
     * @param atUid @ 的用户，没有时为空
     * @param isTop 是否置顶消息 1 是
     * @param pic   本地图片路径，没有时为 null
     */
    public Observable<RoomEnterInfo> sendMessage(String roomId, String type, String atUid, int isTop, String content,
                                                 String pic, String gif, String md5) {
        return Observable.fromCallable(new SendMessageRequestFactory(roomId, type, atUid == null ? "" : atUid, isTop,
                        content == null ? "" : content, pic, gif == null ? "" : gif, md5 == null ? "" : md5))
                .flatMap(request -> new SendMessageUploadReference(NetworkService.getInstance()).invoke(request))
                .compose(new ObjectParser<>(RoomEnterInfo.class))
                .compose(new RxTransformer<>())
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/sendMsg"));
    }

    /**
     * 把用户的家族升级到 TIM 群
     */
    public Observable<ApiResponse> upgradeFamilyToTim() {
        return Observable.fromCallable(PlainRequestCall.INSTANCE)
                .flatMap(RoomRequestPoster.INSTANCE)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.upgradeFamily));
    }

    /**
     * 进入房间（/mf/chatRoom/joinOrQuit type 1），返回房间数据
     */
    public Observable<SimpleRoomData> joinRoom(String roomId) {
        return Observable.fromCallable(new JoinOrQuitRequestProvider(roomId))
                .flatMap(request -> new JoinOrQuitRequestPoster(NetworkService.getInstance()).invoke(request))
                .compose(new ObjectParser<>(SimpleRoomData.class))
                .compose(new RxTransformer<>())
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/joinOrQuit"));
    }

    /**
     * 退出房间（/mf/chatRoom/joinOrQuit type 2）
     */
    public Observable<ApiResponse> quitRoom(String roomId) {
        return Observable.fromCallable(new JoinOrQuitCall(roomId))
                .flatMap(request -> new PostJoinOrQuitRef(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/joinOrQuit"));
    }
}
