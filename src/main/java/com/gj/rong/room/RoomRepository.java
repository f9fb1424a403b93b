package com.gj.rong.room;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.rong.model.ChatSquareModel;
import com.gj.rong.model.WheatInfoBean;
import com.gj.rong.room.model.RoomEnterInfo;
import com.gj.rong.room.model.RoomUserRef;
import com.gj.rong.room.model.UserRelation;
import com.gj.rong.room.model.SimpleRoomData;

import app.security.rx.RxTransformer;
import app.security.trust.NetworkService;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;

import java.util.List;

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

    /**
     * 聊天室广场的聊天室（/mf/chatRoom/list）
     */
    public Observable<List<ChatSquareModel>> getRoomList() {
        return Observable.fromCallable(RoomListRequestFactory.INSTANCE)
                .flatMap(request -> NetworkService.getInstance().getRequest(request))
                .compose(new ListParser<>(ChatSquareModel.class))
                .compose(new RxTransformer<>())
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/list"));
    }

    /**
     * 房间的麦位（/room/getMicPos）：0 号为房主位，其余为嘉宾位
     */
    public Observable<List<WheatInfoBean>> getMicPos(String roomId) {
        return Observable.fromCallable(new RoomCall(roomId))
                .flatMap(request -> new GetRoomRef(NetworkService.getInstance()).invoke(request))
                .compose(new ListParser<>(WheatInfoBean.class))
                .compose(new RxTransformer<>())
                .map(response -> response.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getMicPos));
    }

    /**
     * 上麦（/room/enterMicSeat）
     *
     * @param index 麦位
     */
    public Observable<ApiResponse> enterMicSeat(String roomId, int index) {
        return Observable.fromCallable(new RoomOptionRequestProvider(index, Integer.parseInt(roomId)))
                .flatMap(request -> new PostKickMemberRef(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.enterMicSeat));
    }

    /**
     * 下麦（/room/leaveMicSeat）
     */
    public Observable<ApiResponse> leaveMicSeat() {
        return Observable.fromCallable(new ApplyStatusCall(0))
                .flatMap(request -> new PostApplyStatusRef(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.leaveMicSeat));
    }

    /**
     * 把麦上的用户抱下麦（/room/kickMicSeat）
     */
    public Observable<ApiResponse> kickMicSeat(String uid) {
        return Observable.fromCallable(new FamilyMemberCall(1, uid, 0))
                .flatMap(request -> new PostGuestExitRef(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.kickMicSeat));
    }

    /**
     * 开麦/闭麦（/room/changeMicStatus）
     *
     * @param index 自己的麦位
     */
    public Observable<ApiResponse> changeMicStatus(int index, boolean close) {
        return Observable.fromCallable(new RoomSwitchRequestFactory(index, close))
                .flatMap(request -> NetworkService.getInstance().postRequest(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.changeMicStatus));
    }

    /**
     * 关闭语音房（/room/closeVoiceRoom）
     */
    public Observable<ApiResponse> closeVoiceRoom(String roomId) {
        return Observable.fromCallable(new RoomSettingRequestProvider(roomId, 1))
                .flatMap(request -> NetworkService.getInstance().postRequest(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.closeVoiceRoom));
    }

    /**
     * 自己和房间里一个用户的关系（/mf/chatRoom/userInfo）：是否关注、是否被禁言、是否在自己的黑名单里
     */
    public Observable<UserRelation> getUserRelation(String roomId, String uid) {
        return Observable.fromCallable(() -> {
            RoomUserRef request = new RoomUserRef();
            request.url = ApiUrls.buildServerUrl("/mf/chatRoom/userInfo");
            request.roomId = roomId;
            request.uid = uid;
            return request;
        })
                .flatMap(request -> new BaseRequestGetter(NetworkService.getInstance()).invoke(request))
                .compose(new ObjectParser<>(UserRelation.class))
                .map(ResponseUnwrapper.INSTANCE)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/userInfo"));
    }

    /**
     * 关注 / 取消关注
     */
    public Observable<ApiResponse> attention(String uid, boolean follow) {
        Observable<String> request = follow
                ? Observable.fromCallable(new AttentionRequestFactory(uid)).flatMap(AttentionRequestPoster.INSTANCE)
                : Observable.fromCallable(new RemoveAttentionRequestProvider(uid)).flatMap(BaseRequestExecutor.INSTANCE);
        return request.compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(follow ? ApiUrls.attention : ApiUrls.removeAttention));
    }

    /**
     * 拉黑 / 取消拉黑
     */
    public Observable<ApiResponse> blackList(String uid, boolean add) {
        Observable<String> request = add
                ? Observable.fromCallable(new BlackListAddRequestFactory(uid)).flatMap(BlackListAddRequestPoster.INSTANCE)
                : Observable.fromCallable(new BlackListRemoveRequestFactory(uid)).flatMap(BlackListRemoveRequestPoster.INSTANCE);
        return request.compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(add ? "/user/addBlack" : "/user/remBlack"));
    }

    /**
     * 禁言 / 解除禁言（/mf/chatRoom/forbiddenWords）
     */
    public Observable<ApiResponse> forbiddenWords(String roomId, boolean enabled, String uid) {
        return Observable.fromCallable(new ForbiddenWordsRequestFactory(roomId, enabled, uid))
                .flatMap(request -> new ForbiddenWordsPostReference(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/chatRoom/forbiddenWords"));
    }

    /**
     * 把成员踢出家族（/mf/family/kickMember）
     */
    public Observable<ApiResponse> kickMember(String uid) {
        return Observable.fromCallable(new KickMemberCall(uid))
                .flatMap(KickMemberSender.INSTANCE)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/kickMember"));
    }

    /**
     * 游客在房间里申请加入家族：先检查能否申请（/mf/family/canApply），再申请（/mf/family/apply type 1）
     */
    public Observable<ApiResponse> applyFamily(String fid, String reason) {
        return Observable.fromCallable(new CanApplyRequestFactory(fid))
                .flatMap(CanApplyRequestPoster.INSTANCE)
                .compose(new ApiResponseParser())
                .flatMap(canApply -> Observable.fromCallable(new FamilyApplyCall(fid, reason, 1)))
                .flatMap(FamilyApplySender.INSTANCE)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/apply"));
    }

    /**
     * 游客离开家族（/mf/family/guestExit）
     */
    public Observable<ApiResponse> guestExit(String fid) {
        return Observable.fromCallable(new GuestExitCall(fid))
                .flatMap(GuestExitSender.INSTANCE)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/family/guestExit"));
    }

    /**
     * 房主/管理员封麦、解封一个麦位（/room/muteMicSeat）
     *
     * @param mute true 封麦
     */
    public Observable<ApiResponse> muteMicSeat(String roomId, int index, boolean mute) {
        return Observable.fromCallable(new RoomConfigRequestFactory(1, roomId, index, mute))
                .flatMap(request -> new RoomConfigPostReference(NetworkService.getInstance()).invoke(request))
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.muteMicSeat));
    }
}
