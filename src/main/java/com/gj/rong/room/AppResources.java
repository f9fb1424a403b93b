package com.gj.rong.room;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.room.model.RoomInfoRequest;
import com.gj.rong.room.model.SimpleRoomData;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

/**
 * 聊天室服务入口
 */
public final class AppResources {
    private static final RoomService ROOM_SERVICE = new RoomService();

    private AppResources() {
    }

    public static RoomService getRoomService() {
        return ROOM_SERVICE;
    }

    public static final class RoomService {

        /**
         * 获取聊天室信息（/mf/chatRoom/info）
         *
         * @param roomId 房间id
         * @param type   房间类型
         */
        public Observable<SimpleRoomData> fetchRoom(String roomId, int type) {
            return Observable.fromCallable(() -> {
                RoomInfoRequest request = new RoomInfoRequest();
                request.url = ApiUrls.buildServerUrl("/mf/chatRoom/info");
                request.roomId = roomId;
                request.type = type;
                return request;
            })
                    .flatMap(NetworkService.getInstance()::getRequest)
                    .compose(new ObjectParser<>(SimpleRoomData.class))
                    .map(result -> (SimpleRoomData) result.data)
                    .compose(new RxTransformer<>())
                    .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/info"));
        }
    }
}
