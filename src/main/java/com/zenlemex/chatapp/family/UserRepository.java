/*
 * Wraps the app's user-related server calls as RxJava Observables behind one shared singleton,
 * plus two helpers that keep timestamps in the default MMKV store. Most network methods follow one
 * path: a fromCallable builds a request object whose url comes from ApiUrls.buildServerUrl,
 * flatMap hands it to NetworkService's getRequest or postRequest, a parser turns the reply into an
 * ApiResponse or typed data, RxTransformer is composed in, and a UrlErrorObserver tagged with the
 * endpoint path watches every signal. A few methods add side effects on success: EventBus posts
 * for follow changes and rewards, and updates to the shared UserInfoConfig. downloadFile is the
 * exception, going straight to NetworkService.download with no parser or error observer.
 */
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
import com.gj.basemodule.utils.MemoryCache;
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
import app.module.core.repository.request.SmsCodeRequest;
import com.lormedex.calridex.live.model.http.request.GetRoomUserInfoRequest;
import com.lormedex.calridex.user.api.request.UserIdRequest;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.RewardResultBean;
import com.zenlemex.chatapp.model.RewardShowBean;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;
import app.security.rx.RxTransformer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.MmkvHelper;

/**
 * Holds no per-instance state, so the single instance can be shared by every caller; each returned
 * Observable is cold and does nothing until subscribed.
 */
public class UserRepository {
    private static final String TAG = "UserRepository";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final UserRepository INSTANCE = new UserRepository();

    /**
     * Private so INSTANCE stays the only object of this class.
     */
    private UserRepository() {

    }

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the uid to /user/addBlack and emits the parsed ApiResponse; removeBlacklist is the
     * matching call on /user/remBlack.
     */
    public Observable<ApiResponse> addBlacklist(String uid) {
        return Observable.fromCallable(() -> {
                    // Built inside fromCallable, so a new request is made on every subscription,
                    // and any exception thrown here reaches the subscriber as onError instead of
                    // escaping the method.
                    BlackListRequest blackListRequest = new BlackListRequest();
                    blackListRequest.url = ApiUrls.buildServerUrl("/user/addBlack");
                    blackListRequest.setUid(uid);
                    return blackListRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/user/addBlack"));
    }


    /**
     * Sends the ids string exactly as the caller formatted it; no splitting or joining happens
     * here.
     */
    public Observable<ApiResponse> deleteByIds(String ids) {
        return Observable.fromCallable(() -> {
                    DeleteRequest request = new DeleteRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.deleteBatchGreet);
                    request.ids = ids;
                    // The batch delete always sends type 3, while deleteById never sets type and
                    // leaves whatever DeleteRequest holds by default.
                    request.type = 3;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.deleteBatchGreet));
    }

    /**
     * Deletes a single entry by numeric id on the deleteGreet endpoint, using a separate path from
     * the batch call above.
     */
    public Observable<ApiResponse> deleteById(int id) {
        return Observable.fromCallable(() -> {
                    DeleteRequest request = new DeleteRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.deleteGreet);
                    request.id = id;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.deleteGreet));
    }

    /**
     * Follows the user with this id and, once a parsed response is emitted, posts
     * FollowChangeEvent(true, id) on the default EventBus.
     */
    public Observable<ApiResponse> addAttention(String id) {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    // The id is concatenated onto the URL as the attentionUid query value,
                    // unchanged, so the request carries no body fields.
                    request.url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + id;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnNext(s -> EventBus.getDefault().post(new FollowChangeEvent(true, id)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.attention));
    }

    /**
     * Wraps filePath in a File and lets NetworkService.download write to it, emitting that File;
     * the url is passed through untouched and failures are not reported to any UrlErrorObserver.
     */
    public Observable<File> downloadFile(String url, String filePath) {
        return Observable.just(filePath)
                .flatMap(path -> NetworkService.getInstance().download(url, new File(path)))
                .compose(new RxTransformer<>());
    }
    /**
     * Fetches one page of the intimacy list for uid with a GET and unwraps the parsed list from
     * its data field, so subscribers receive the List itself.
     */
    public Observable<List<FamiliarRankBean>> getFamiliarRankList(int page, String uid) {
        return Observable.fromCallable(()->{
            GetFamiliarRankRequest request = new GetFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/intimacyList");
            request.page = page;
            request.uid = uid;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(FamiliarRankBean.class))
                .map(it-> it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/intimacyList"));
    }
    /**
     * Picks the logged-in or visitor endpoint from UserPrefs.logged; the request path is chosen
     * when subscribed, but the UrlErrorObserver path is chosen when this method is called.
     */
    public Observable<List<MyGiftModel>> getReceivedGifts(String uid, boolean fromPerson) {
        return Observable.fromCallable(()->{
            FriendGiftRequest request = new FriendGiftRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged
                    ? "/mf/user/getReceivedGifts" : "/mf/visitor/getReceivedGifts");
            // fromPerson true sends isOther=1, false sends isOther=0.
            request.isOther = fromPerson ? 1 : 0;
            request.uid = uid;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ListParser<>(MyGiftModel.class))
                .map(it ->it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(UserPrefs.getInstance().logged
                        ? "/mf/user/getReceivedGifts" : "/mf/visitor/getReceivedGifts"));
    }
    /**
     * Posts for the user info config, then copies the result into the shared UserInfoConfig
     * singleton before subscribers see it, so later reads of UserInfoConfig.getInstance() reflect
     * the fresh values.
     */
    public Observable<UserInfoConfig> getUserInfoConfig() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.userInfoConfig);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserInfoConfig.class))
                .map(it -> (UserInfoConfig) it.data)
                .compose(new RxTransformer<>())
                .doOnNext(userInfoConfig -> UserInfoConfig.getInstance().updateFromInfo(userInfoConfig))
                .doOnNext(userInfoConfig -> {
                    // Only a true showCleaned sets the clean flag; a false value leaves whatever
                    // flag the singleton already holds.
                    if (userInfoConfig.showCleaned) {
                        UserInfoConfig.getInstance().updateNeedShowClean(true);
                    }
                })
                .doOnEach(new UrlErrorObserver<>(ApiUrls.userInfoConfig));
    }
    /**
     * Queries getInfoColumn with a type parameter; getDefaultConfig hits the same endpoint without
     * one, and both cast the parsed data to AuthStatusInfo after RxTransformer rather than before.
     */
    public Observable<AuthStatusInfo> fetchConfigByType(int type) {
        return Observable.fromCallable(() -> {
                    MsgTypeRequest request = new MsgTypeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getInfoColumn);
                    request.type = type;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(AuthStatusInfo.class))
                .compose(new RxTransformer<>())
                .map(it -> (AuthStatusInfo) it.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getInfoColumn));
    }

    /**
     * Reuses FriendGiftRequest only to carry uid, choosing the logged-in or visitor extra-info
     * endpoint, and casts the parsed data to DynamicDetail.
     */
    public Observable<DynamicDetail> getDynamicInfo(String uid ) {
        return Observable.fromCallable(()->{
            FriendGiftRequest request = new FriendGiftRequest();
            request.url = ApiUrls.buildServerUrl(UserPrefs.getInstance().logged
                    ? ApiUrls.userExtraInfo : ApiUrls.getVisitorUserExtraInfo);
            // isOther is not set here, so the request carries its default value.
            request.uid = uid;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(DynamicDetail.class))
                .map(it->(DynamicDetail) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(UserPrefs.getInstance().logged ? ApiUrls.userExtraInfo : ApiUrls.getVisitorUserExtraInfo));
    }

    /**
     * Looks up the reward display for one task id; takeReward is the call that actually claims
     * rewards.
     */
    public Observable<RewardShowBean> getRewardTaskShow(int taskId) {
        return Observable.fromCallable(()->{
            RewardShowRequest request = new RewardShowRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRewards);
            request.taskId = taskId;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(RewardShowBean.class))
                .compose(new RxTransformer<>())
                .map(it-> (RewardShowBean) it.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getRewards));
    }

    /**
     * Posts mid, uid and rid together to getRoomUserInfo and returns the parsed Person.
     */
    public Observable<Person> getPerson(String mid, String uid, String rid) {
        return Observable.fromCallable(()->{
            GetRoomUserInfoRequest request = new GetRoomUserInfoRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.getRoomUserInfo);
            request.mid = mid;
            request.uid = uid;
            request.rid = rid;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(Person.class))
                .map(it-> (Person) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getRoomUserInfo));
    }

    /**
     * GET with no parameters beyond the URL; the reply is parsed into StatisticsBean and unwrapped
     * from data.
     */
    public Observable<StatisticsBean> getStatistics() {
        return Observable.fromCallable(()->{
            ChatRoomRequest request = new ChatRoomRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.userStatistics);
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(StatisticsBean.class))
                .map(it-> (StatisticsBean) it.data)
                .compose(new RxTransformer<>())
                 .doOnEach(new UrlErrorObserver<>(ApiUrls.userStatistics));
    }

    /**
     * Uses a literal /user/getUserExtraInfo path rather than an ApiUrls constant, with uid as the
     * only field.
     */
    public Observable<UserExtraInfo> getUserExtraInfo(String uid ) {
        return Observable.fromCallable(()->{
            UserIdRequest request = new UserIdRequest();
            request.url = ApiUrls.buildServerUrl("/user/getUserExtraInfo");
            request.uid = uid;
            return request;
        }).flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(UserExtraInfo.class))
                .map(it-> (UserExtraInfo) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/user/getUserExtraInfo"));
    }



    /**
     * Unlike getPerson, passes uid in the query string of a POST and sends no room or member ids.
     */
    public Observable<Person> getPersonInfo(String uid) {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getUserInfo) + "?uid=" + uid;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(Person.class))
                .map(it -> (Person) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getUserInfo));
    }


    /**
     * Same endpoint and parsing as fetchConfigByType, but no type field is set on the request.
     */
    public Observable<AuthStatusInfo> getDefaultConfig() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getInfoColumn);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(AuthStatusInfo.class))
                .compose(new RxTransformer<>())
                .map(it -> (AuthStatusInfo) it.data)
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getInfoColumn));
    }


    /**
     * Reads the greeting settings with a plain GET and returns them as AutoPickupSettingResponse.
     */
    public Observable<AutoPickupSettingResponse> getAutoPickupSetting() {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.getGreetSettings);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(AutoPickupSettingResponse.class))
                .map(it -> (AutoPickupSettingResponse) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.getGreetSettings));
    }

    /**
     * Counterpart of addBlacklist; the uid goes through setUid on BlackListRequest in the same
     * way.
     */
    public Observable<ApiResponse> removeBlacklist(String uid) {
        return Observable.fromCallable(() -> {
                    BlackListRequest blackListRequest = new BlackListRequest();
                    blackListRequest.url = ApiUrls.buildServerUrl("/user/remBlack");
                    blackListRequest.setUid(uid);
                    return blackListRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/user/remBlack"));
    }

    /**
     * Fetches the greet list filtered by type; the type value is forwarded unchanged.
     */
    public Observable<AutoPickupVoiceAndTextResponse> getAutoPickupVoiceAndText(int type) {
        return Observable.fromCallable(() -> {
                    GetAutoPickupVoiceAndTextRequest request = new GetAutoPickupVoiceAndTextRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.greetList);
                    request.type = type;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(AutoPickupVoiceAndTextResponse.class))
                .map(it -> (AutoPickupVoiceAndTextResponse) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.greetList));
    }

    /**
     * Sends the verification code with a GET to lockAccount; the code travels as given, with no
     * encryption applied here.
     */
    public Observable<ApiResponse> deleteAccount(String vcode) {
        return Observable.fromCallable(() -> {
                    DeleteAccountRequest request = new DeleteAccountRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.lockAccount);
                    request.setVcode(vcode);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.lockAccount));
    }


    /**
     * Reuses GetFamiliarRankRequest for paging only, leaving uid unset, so the server sees just
     * the page number.
     */
    public Observable<WhoLikeMeResponse> getWhoLikeMe(int page) {
        return Observable.fromCallable(() -> {
                    GetFamiliarRankRequest request = new GetFamiliarRankRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.likeList);
                    request.page = page;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(WhoLikeMeResponse.class))
                .map(it -> (WhoLikeMeResponse) it.data)
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.likeList));
    }

    /**
     * Posts the account to sendLockSms and emits the parsed ApiResponse.
     */
    public Observable<ApiResponse> sendLockSms(String account) {
        return Observable.fromCallable(() -> {
                    SmsCodeRequest request = new SmsCodeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.sendLockSms);
                    // the mobile number is sent encrypted with the stored public key
                    request.mobile = RsaUtils.encryptWithRsa((String) MemoryCache.get("public_key"), account);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.sendLockSms));
    }


    /**
     * Claims the rewards for taskIds, a single string sent as-is, and after a parsed result is
     * emitted posts it wrapped in RewardResultWrapper on the default EventBus.
     */
    public Observable<RewardResultBean> takeReward(String taskIds) {
        return Observable.fromCallable(() -> {
                    RewardTakeRequest request = new RewardTakeRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.goRewards);
                    // The request field is taskId but holds the whole taskIds string, so any list
                    // must already be formatted by the caller.
                    request.taskId = taskIds;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::getRequest)
                .compose(new ObjectParser<>(RewardResultBean.class))
                .compose(new RxTransformer<>())
                .map(it -> (RewardResultBean) it.data)
                .doOnNext(it -> EventBus.getDefault().post(new RewardResultWrapper(it)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.goRewards));
    }

    /**
     * Posts every entry of params as a form field to saveBaseInfo.
     */
    public Observable<ApiResponse> submitForm(Map<String, String> params) {
        return Observable.fromCallable(() -> {
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.saveBaseInfo);
                    // An empty map adds no fields and a null map throws inside the callable, which
                    // reaches subscribers as onError; keys already in the request's params are
                    // overwritten by the caller's values.
                    request.getParams().putAll(params);
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.saveBaseInfo));
    }

    /**
     * Reads the last shown time stored under key, with 0 when nothing was stored, and leaves the
     * recency rule entirely to TimeUtils.isRecent.
     */
    public boolean isRecentlyShown(String key) {
        // Only a matching recordShownTime call writes this key, so both must be given the same
        // string.
        long lastTime = MmkvHelper.INSTANCE.getDefaultMmkv().getLong(key, 0);
        return TimeUtils.isRecent(lastTime);
    }

    /**
     * Stores the current time in epoch milliseconds under uid, overwriting any earlier value; it
     * writes synchronously and makes no network call.
     */
    public void recordShownTime(String uid) {
        MmkvHelper.INSTANCE.getDefaultMmkv().putLong(uid, new Date().getTime());
    }

    /**
     * Unfollows the user with this id and posts FollowChangeEvent(false, id) once a parsed
     * response is emitted, mirroring addAttention.
     */
    public Observable<ApiResponse> removeAttention(String id) {
        return Observable.fromCallable(() -> {
                    // The id goes into the removeAttentionUid query value as given, and the
                    // request has no body fields.
                    String uri = ApiUrls.buildServerUrl(ApiUrls.removeAttention) + "?removeAttentionUid=" + id;
                    ChatRoomRequest request = new ChatRoomRequest();
                    request.url = uri;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnNext(s -> EventBus.getDefault().post(new FollowChangeEvent(false, id)))
                .doOnEach(new UrlErrorObserver<>(ApiUrls.removeAttention));
    }

    /**
     * Posts the remark text for the entry with this numeric id to updateAudioRemark; the remark is
     * forwarded unchanged.
     */
    public Observable<ApiResponse> updateRemarks(int id, String remark) {
        return Observable.fromCallable(() -> {
                    UpdateRemarksRequest request = new UpdateRemarksRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.updateAudioRemark);
                    request.id = id;
                    request.remark = remark;
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser()).compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.updateAudioRemark));
    }


}
