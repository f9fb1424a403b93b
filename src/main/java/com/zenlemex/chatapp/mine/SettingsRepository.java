package com.zenlemex.chatapp.mine;

import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.network.request.ConfigRequestFactory;
import com.zenlemex.chatapp.mine.setting.model.ChargeSetRequest;
import com.zenlemex.chatapp.mine.setting.model.FeedbackRequest;
import com.zenlemex.chatapp.mine.setting.model.HideFamiliarRankRequest;
import com.zenlemex.chatapp.mine.setting.model.ShowRechargeRecordRequest;

import io.reactivex.z;

import app.security.trust.NetworkService;
import lib.network.core.http.response.ApiResponse;
import lib.network.core.http.response.ApiResponseParser;
import lib.network.core.rx.ResultTransformer;

public class SettingsRepository {

    private static final SettingsRepository INSTANCE = new SettingsRepository();

    private SettingsRepository() {
    }

    public static SettingsRepository getInstance() {
        return INSTANCE;
    }

    public z<ApiResponse> setAudioAllow(boolean allow) {
        return z.Q2(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromAudioAllow(allow);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    public z<ApiResponse> setVideoAllow(boolean allow) {
        return z.Q2(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromVideoAllow(allow);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    public z<ApiResponse> setMessagePrice(int price) {
        return z.Q2(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromMessagePrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    public z<ApiResponse> setAudioPrice(int price) {
        return z.Q2(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromAudioPrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    public z<ApiResponse> setVideoPrice(int price) {
        return z.Q2(() -> {
            ChargeSetRequest request = ChargeSetRequest.createFromVideoPrice(price);
            request.url = ApiUrls.buildServerUrl(ApiUrls.editUserInfo);
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.editUserInfo));
    }

    public z<ApiResponse> setHideLocation(boolean hide) {
        return z.Q2(() -> ConfigRequestFactory.hideLocation(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    public z<ApiResponse> setHideOnline(boolean hide) {
        return z.Q2(() -> ConfigRequestFactory.hideOnline(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/setConfig"));
    }
    public z<ApiResponse> setHideDistance(boolean hide) {
        return z.Q2(() -> ConfigRequestFactory.hideDistance(ApiUrls.buildServerUrl("/mf/user/setConfig"), hide))
                .r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    public z<ApiResponse> submitFeedback(String contact, String content, String device, String system) {
        return z.Q2(() -> {
            FeedbackRequest request = new FeedbackRequest();
            request.url = ApiUrls.buildServerUrl(ApiUrls.feedback);
            request.content = content;
            request.contactWay = contact;
            request.device = device;
            request.system = system;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>(ApiUrls.feedback));
    }

    // 隐藏默契面板
    public z<ApiResponse> setHideAngelRank(boolean isHide) {
        return z.Q2(() -> {
            HideFamiliarRankRequest request = new HideFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/showAngel");
            request.status = isHide ? 1 : 0;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/showAngel"));
    }

    // 隐藏亲密度面板
    public z<ApiResponse> setHideIntimacyRank(boolean isHide) {
        return z.Q2(() -> {
            HideFamiliarRankRequest request = new HideFamiliarRankRequest();
            request.url = ApiUrls.buildServerUrl("/mf/user/showIntimacy");
            request.status = isHide ? 1 : 0;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/showIntimacy"));
    }

    // 展示是否展示充值记录
    public z<ApiResponse> setRechargeRecordVisible(String uid, boolean show) {
        return z.Q2(() -> {
            ShowRechargeRecordRequest request = new ShowRechargeRecordRequest();
            request.url = ApiUrls.buildServerUrl("/recharge/showRecord");
            request.uid = uid;
            request.show = show ? 1 : 0;
            return request;
        }).r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/recharge/showRecord"));
    }

    /**
     * 按类型隐藏/开启设置项
     * @param key 设置项类型
     */
    public z<ApiResponse> setRemindConfig(boolean isHide, String key) {
        return z.Q2(() -> ConfigRequestFactory.hideByType(ApiUrls.buildServerUrl("/mf/user/setConfig"), isHide, key))
                .r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/setConfig"));
    }

    public z<ApiResponse> setRemind(boolean remind) {
        return z.Q2(() -> ConfigRequestFactory.remind(ApiUrls.buildServerUrl("/mf/user/setConfig"), remind))
                .r2(NetworkService.getInstance()::request)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<>())
                .Z1(new UrlErrorObserver<>("/mf/user/setConfig"));
    }
}
