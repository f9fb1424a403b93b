package com.zenlemex.chatapp.family;

import com.lormedex.calridex.event.FollowChangeEvent;
import com.lormedex.calridex.user.model.AutoPickupSettingResponse;
import com.lormedex.calridex.user.model.AutoPickupVoiceAndTextResponse;
import com.lormedex.calridex.user.model.UserExtraInfo;
import com.lormedex.calridex.user.model.WhoLikeMeResponse;
import com.calridex.audiochat.onevone.models.Person;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.ConfigStore;
import com.gj.basemodule.utils.RsaUtils;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.model.AuthStatusInfo;
import com.gj.rong.model.BlackListRequest;
import com.gj.rong.model.MsgTypeRequest;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.event.RewardResultWrapper;
import com.zenlemex.chatapp.friends.model.DeleteRequest;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.GetAutoPickupVoiceAndTextRequest;
import com.zenlemex.chatapp.friends.model.GetFamiliarRankRequest;
import com.zenlemex.chatapp.friends.model.StatisticsBean;
import com.zenlemex.chatapp.friends.model.UpdateRemarksRequest;
import com.zenlemex.chatapp.http.request.DeleteAccountRequest;
import com.zenlemex.chatapp.http.request.FriendGiftRequest;
import com.zenlemex.chatapp.http.request.RewardShowRequest;
import com.zenlemex.chatapp.http.request.RewardTakeRequest;
import com.zenlemex.chatapp.http.request.SendLockSmsRequest;
import com.zenlemex.chatapp.live.request.RoomUserInfoRequest;
import com.zenlemex.chatapp.live.request.UserExtraInfoRequest;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.RewardResultBean;
import com.zenlemex.chatapp.model.RewardShowBean;

import io.reactivex.z;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.BaseResponseTransformer;
import app.security.trust.response.ListResponseTransformer;
import app.security.trust.response.ObjectResponseTransformer;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.MmkvHelper;

public class UserRepository {
    private static final String TAG = "UserRepository";
    private static final UserRepository INSTANCE = new UserRepository();

    private UserRepository() {

    }

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    public z<ApiResponse> addBlacklist(String uid) {
        return z.Q2(() -> {
                    BlackListRequest blackListRequest = new BlackListRequest();
                    blackListRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
                    blackListRequest.setUid(uid);
                    return blackListRequest;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>("/user/addBlack"));
    }


    public z<ApiResponse> deleteByIds(String ids) {
        return z.Q2(() -> {
                    DeleteRequest request = new DeleteRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.deleteBatchGreet);
                    request.ids = ids;
                    request.type = 3;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.deleteBatchGreet));
    }

    public z<ApiResponse> deleteById(int id) {
        return z.Q2(() -> {
                    DeleteRequest request = new DeleteRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.deleteGreet);
                    request.id = id;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.deleteGreet));
    }

    public z<ApiResponse> addAttention(String id) {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + id;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .e2(s -> EventBus.getDefault().post(new FollowChangeEvent(true, id)))
                .Z1(new UrlErrorObserver<>(ApiUrls.attention));
    }

    public z<File> downloadFile(String url, String filePath) {
        return z.s3(filePath)
                .r2(path -> NetworkService.getInstance().download(url, new File(path)))
                .y0(new RxTransformer<>());
    }
    public z<List<FamiliarRankBean>> getFamiliarRankList(int page, String uid) {
        return z.Q2(()->{
            GetFamiliarRankRequest request = new GetFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/intimacyList");
            request.page = page;
            request.uid = uid;
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ListResponseTransformer<>(FamiliarRankBean.class))
                .G3(it-> it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/intimacyList"));
    }
    public z<List<MyGiftModel>> getReceivedGifts(String uid, boolean fromPerson) {
        return z.Q2(()->{
            FriendGiftRequest request = new FriendGiftRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged
                    ? "/mf/user/getReceivedGifts" : "/mf/visitor/getReceivedGifts");
            request.isOther = fromPerson ? 1 : 0;
            request.uid = uid;
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ListResponseTransformer<>(MyGiftModel.class))
                .G3(it ->it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(UserPrefs.getInstance().logged
                        ? "/mf/user/getReceivedGifts" : "/mf/visitor/getReceivedGifts"));
    }
    public z<UserInfoConfig> getUserInfoConfig() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.userInfoConfig);
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectResponseTransformer<>(UserInfoConfig.class))
                .G3(it -> (UserInfoConfig) it.data)
                .y0(new RxTransformer<>())
                .e2(userInfoConfig -> UserInfoConfig.getInstance().updateFromInfo(userInfoConfig))
                .e2(userInfoConfig -> {
                    if (userInfoConfig.showCleaned) {
                        UserInfoConfig.getInstance().updateNeedShowClean(true);
                    }
                })
                .Z1(new UrlErrorObserver<>(ApiUrls.userInfoConfig));
    }
    public z<AuthStatusInfo> fetchConfigByType(int type) {
        return z.Q2(() -> {
                    MsgTypeRequest request = new MsgTypeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getInfoColumn);
                    request.type = type;
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(AuthStatusInfo.class))
                .y0(new RxTransformer<>())
                .G3(it -> (AuthStatusInfo) it.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getInfoColumn));
    }

    public z<DynamicDetail> getDynamicInfo(String uid ) {
        return z.Q2(()->{
            FriendGiftRequest request = new FriendGiftRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged
                    ? ApiUrls.userExtraInfo : ApiUrls.getVisitorUserExtraInfo);
            request.uid = uid;
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(DynamicDetail.class))
                .G3(it->(DynamicDetail) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(UserPrefs.getInstance().logged ? ApiUrls.userExtraInfo : ApiUrls.getVisitorUserExtraInfo));
    }

    public z<RewardShowBean> getRewardTaskShow(int taskId) {
        return z.Q2(()->{
            RewardShowRequest request = new RewardShowRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRewards);
            request.taskId = taskId;
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(RewardShowBean.class))
                .y0(new RxTransformer<>())
                .G3(it-> (RewardShowBean) it.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getRewards));
    }

    public z<Person> getPerson(String mid, String uid, String rid) {
        return z.Q2(()->{
            RoomUserInfoRequest request = new RoomUserInfoRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomUserInfo);
            request.mid = mid;
            request.uid = uid;
            request.rid = rid;
            return request;
        }).r2(NetworkService.getInstance()::post)
                .y0(new ObjectResponseTransformer<>(Person.class))
                .G3(it-> (Person) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getRoomUserInfo));
    }

    public z<StatisticsBean> getStatistics() {
        return z.Q2(()->{
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.userStatistics);
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(StatisticsBean.class))
                .G3(it-> (StatisticsBean) it.data)
                .y0(new RxTransformer<>())
                 .Z1(new UrlErrorObserver<>(ApiUrls.userStatistics));
    }

    public z<UserExtraInfo> getUserExtraInfo(String uid ) {
        return z.Q2(()->{
            UserExtraInfoRequest request = new UserExtraInfoRequest();
            request.url = ApiUrls.buildServerUrl("/user/getUserExtraInfo");
            request.uid = uid;
            return request;
        }).r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(UserExtraInfo.class))
                .G3(it-> (UserExtraInfo) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>("/user/getUserExtraInfo"));
    }



    public z<Person> getPersonInfo(String uid) {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getUserInfo) + "?uid=" + uid;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new ObjectResponseTransformer<>(Person.class))
                .G3(it -> (Person) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getUserInfo));
    }


    public z<AuthStatusInfo> getDefaultConfig() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getInfoColumn);
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(AuthStatusInfo.class))
                .y0(new RxTransformer<>())
                .G3(it -> (AuthStatusInfo) it.data)
                .Z1(new UrlErrorObserver<>(ApiUrls.getInfoColumn));
    }


    public z<AutoPickupSettingResponse> getAutoPickupSetting() {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getGreetSettings);
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(AutoPickupSettingResponse.class))
                .G3(it -> (AutoPickupSettingResponse) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.getGreetSettings));
    }

    public z<ApiResponse> removeBlacklist(String uid) {
        return z.Q2(() -> {
                    BlackListRequest blackListRequest = new BlackListRequest();
                    blackListRequest.url = ApiUrls.buildServerUrl("/user/remBlack");
                    blackListRequest.setUid(uid);
                    return blackListRequest;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>("/user/remBlack"));
    }

    public z<AutoPickupVoiceAndTextResponse> getAutoPickupVoiceAndText(int type) {
        return z.Q2(() -> {
                    GetAutoPickupVoiceAndTextRequest request = new GetAutoPickupVoiceAndTextRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.greetList);
                    request.type = type;
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(AutoPickupVoiceAndTextResponse.class))
                .G3(it -> (AutoPickupVoiceAndTextResponse) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.greetList));
    }

    public z<ApiResponse> deleteAccount(String vcode) {
        return z.Q2(() -> {
                    DeleteAccountRequest request = new DeleteAccountRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.lockAccount);
                    request.setVcode(vcode);
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.lockAccount));
    }


    public z<WhoLikeMeResponse> getWhoLikeMe(int page) {
        return z.Q2(() -> {
                    GetFamiliarRankRequest request = new GetFamiliarRankRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.likeList);
                    request.page = page;
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(WhoLikeMeResponse.class))
                .G3(it -> (WhoLikeMeResponse) it.data)
                .y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.likeList));
    }

    public z<ApiResponse> sendLockSms(String account) {
        return z.Q2(() -> {
                    SendLockSmsRequest request = new SendLockSmsRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendLockSms);
                    // the mobile number is sent encrypted with the stored public key
                    request.mobile = RsaUtils.encryptWithRsa((String) ConfigStore.get("public_key"), account);
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.sendLockSms));
    }


    public z<RewardResultBean> takeReward(String taskIds) {
        return z.Q2(() -> {
                    RewardTakeRequest request = new RewardTakeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.goRewards);
                    request.taskId = taskIds;
                    return request;
                })
                .r2(NetworkService.getInstance()::get)
                .y0(new ObjectResponseTransformer<>(RewardResultBean.class))
                .y0(new RxTransformer<>())
                .G3(it -> (RewardResultBean) it.data)
                .e2(it -> EventBus.getDefault().post(new RewardResultWrapper(it)))
                .Z1(new UrlErrorObserver<>(ApiUrls.goRewards));
    }

    public z<ApiResponse> submitForm(Map<String, String> params) {
        return z.Q2(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.saveBaseInfo);
                    request.getParams().putAll(params);
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.saveBaseInfo));
    }

    public boolean isRecentlyShown(String key) {
        long lastTime = MmkvHelper.INSTANCE.getStorage().getLong(key, 0);
        return TimeUtils.isRecent(lastTime);
    }

    public void recordShownTime(String uid) {
        MmkvHelper.INSTANCE.getStorage().putLong(uid, new Date().getTime());
    }

    public z<ApiResponse> removeAttention(String id) {
        return z.Q2(() -> {
                    String uri = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + id;
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = uri;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .e2(s -> EventBus.getDefault().post(new FollowChangeEvent(false, id)))
                .Z1(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    public z<ApiResponse> updateRemarks(int id, String remark) {
        return z.Q2(() -> {
                    UpdateRemarksRequest request = new UpdateRemarksRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.updateAudioRemark);
                    request.id = id;
                    request.remark = remark;
                    return request;
                })
                .r2(NetworkService.getInstance()::post)
                .y0(new BaseResponseTransformer()).y0(new RxTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.updateAudioRemark));
    }


}
