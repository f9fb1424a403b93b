/*
 * Singleton that turns each settings change into a POST request. Each method builds a request
 * object lazily inside fromCallable and sends it with NetworkService.postRequest. The reply is
 * parsed by ApiResponseParser and passed through RxTransformer, and a UrlErrorObserver tagged with
 * the endpoint path watches it. Price and call-permission changes use ChargeSetRequest factories
 * against editUserInfo. Hide and remind toggles go through ConfigRequestFactory to
 * /mf/user/setConfig, while panel visibility, feedback and recharge-record display each have their
 * own endpoint. Nothing is sent until a caller subscribes, and each subscription builds and sends
 * a fresh request.
 */
package com.zenlemex.chatapp.mine;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.network.request.ConfigRequestFactory;
import com.zenlemex.chatapp.mine.setting.model.ChargeSetRequest;
import com.zenlemex.chatapp.mine.setting.model.FeedbackRequest;
import com.zenlemex.chatapp.mine.setting.model.HideFamiliarRankRequest;
import com.zenlemex.chatapp.mine.setting.model.ShowRechargeRecordRequest;

import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.rx.RxTransformer;

public class SettingsRepository {

    /**
     * Single instance, created eagerly when the class loads. The private constructor prevents
     * other instances.
     */
    private static final SettingsRepository INSTANCE = new SettingsRepository();

    private SettingsRepository() {
    }

    public static SettingsRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The request is built inside fromCallable, so its URL and body are computed on each
     * subscription. An exception from the factory arrives as onError instead of being thrown to
     * the caller.
     */
    public Observable<ApiResponse> setAudioAllow(boolean allow) {
        return Observable.fromCallable(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromAudioAllow(allow);
            // The factory fills only the payload, so the URL has to be set afterwards. The same
            // editUserInfo path also tags error reporting at the end of the chain.
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    /**
     * Same pipeline and endpoint as setAudioAllow; only the ChargeSetRequest factory differs.
     */
    public Observable<ApiResponse> setVideoAllow(boolean allow) {
        return Observable.fromCallable(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromVideoAllow(allow);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    /**
     * The price goes to the factory unchanged; no range or sign check happens in this method.
     */
    public Observable<ApiResponse> setMessagePrice(int price) {
        return Observable.fromCallable(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromMessagePrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    /**
     * Same editUserInfo pipeline as setMessagePrice, using the audio-price factory.
     */
    public Observable<ApiResponse> setAudioPrice(int price) {
        return Observable.fromCallable(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromAudioPrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    /**
     * Same editUserInfo pipeline as setMessagePrice, using the video-price factory.
     */
    public Observable<ApiResponse> setVideoPrice(int price) {
        return Observable.fromCallable(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromVideoPrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    /**
     * The full setConfig URL is built and passed to ConfigRequestFactory, which creates the whole
     * request. The raw path, not the full URL, labels error reporting.
     */
    public Observable<ApiResponse> setHideLocation(boolean hide) {
        return Observable.fromCallable(() -> ConfigRequestFactory.hideLocation(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    /**
     * Same setConfig pipeline as setHideLocation, with the hideOnline factory choosing the
     * request.
     */
    public Observable<ApiResponse> setHideOnline(boolean hide) {
        return Observable.fromCallable(() -> ConfigRequestFactory.hideOnline(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }
    /**
     * Same setConfig pipeline as setHideLocation, with the hideDistance factory choosing the
     * request.
     */
    public Observable<ApiResponse> setHideDistance(boolean hide) {
        return Observable.fromCallable(() -> ConfigRequestFactory.hideDistance(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    /**
     * The four arguments are copied verbatim, and contact is sent as contactWay. Null strings are
     * set as they are.
     */
    public Observable<ApiResponse> submitFeedback(String contact, String content, String device, String system) {
        return Observable.fromCallable(() -> {
            FeedbackRequest request = new FeedbackRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.feedback);
            request.content = content;
            request.contactWay = contact;
            request.device = device;
            request.system = system;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>(ApiUrls.feedback));
    }

    // 隐藏默契面板
    public Observable<ApiResponse> setHideAngelRank(boolean isHide) {
        return Observable.fromCallable(() -> {
            HideFamiliarRankRequest request = new HideFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/showAngel");
            // A true isHide becomes status 1 and false becomes status 0, the integer form the
            // request carries.
            request.status = isHide ? 1 : 0;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/showAngel"));
    }

    // 隐藏亲密度面板
    public Observable<ApiResponse> setHideIntimacyRank(boolean isHide) {
        // Same HideFamiliarRankRequest mapping as setHideAngelRank, where hide true gives status
        // 1, but posted to /mf/user/showIntimacy.
        return Observable.fromCallable(() -> {
            HideFamiliarRankRequest request = new HideFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/showIntimacy");
            request.status = isHide ? 1 : 0;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/showIntimacy"));
    }

    // 展示是否展示充值记录
    public Observable<ApiResponse> setRechargeRecordVisible(String uid, boolean show) {
        return Observable.fromCallable(() -> {
            ShowRechargeRecordRequest request = new ShowRechargeRecordRequest();
            request.url = ApiUrls.buildServerUrl("/recharge/showRecord");
            request.uid = uid;
            // A true show sends 1 and false sends 0. uid is passed through without checks, so a
            // null uid is set as it is.
            request.show = show ? 1 : 0;
            return request;
        }).flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/recharge/showRecord"));
    }

    /**
     * 按类型隐藏/开启设置项
     * @param key 设置项类型
     */
    public Observable<ApiResponse> setHideConfig(boolean isHide, String key) {
        // isHide and key are forwarded to ConfigRequestFactory.hideByType, which builds the
        // request for the setConfig URL.
        return Observable.fromCallable(() -> ConfigRequestFactory.hideByType(ApiUrls.buildServerUrl("/mf/user/setConfig"), isHide, key))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    public Observable<ApiResponse> setRemindConfig(boolean remind) {
        // Uses the same setConfig endpoint and error tag as the hide toggles, with the remind
        // factory building the request.
        return Observable.fromCallable(() -> ConfigRequestFactory.remind(ApiUrls.buildServerUrl("/mf/user/setConfig"), remind))
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<>())
                .doOnEach(new UrlErrorObserver<>("/mf/user/setConfig"));
    }
}
