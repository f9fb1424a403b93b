/*
 * Exposes the login module's network calls as RxJava Observables through one lazily created shared
 * instance. Many methods just delegate to UserRepository. The rest build a request object inside
 * fromCallable, post it with NetworkService, parse the reply with an object, list or plain parser,
 * apply RxTransformer and attach a UrlErrorObserver named after the endpoint. The Observables are
 * cold, so nothing is built or sent until a subscriber arrives. getConfig and getMyInfo also write
 * their result into the shared MFConfig and UserInfoConfig instances before it reaches the
 * subscriber.
 */
package com.zenlemex.login.http;

import android.text.TextUtils;

import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.oauth.AuthInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.utils.MemoryCache;
import com.gj.basemodule.utils.RsaUtils;
import com.zenlemex.login.http.request.RegisterChatRequest;
import com.zenlemex.login.model.CompleteUserResult;
import com.zenlemex.login.model.GetNicknameRequest;
import com.zenlemex.login.model.MFConfig;

import app.repository.UserRepository;
import app.module.core.repository.request.ProfileUpdateRequest;
import app.module.core.repository.response.BindResponse;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ApiResponseParser;
import app.security.trust.response.ListParser;
import app.security.trust.response.ObjectParser;

import app.security.rx.RxTransformer;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class LoginRepository {

    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static LoginRepository instance;

    private LoginRepository() {

    }

    public static LoginRepository getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    /**
     * 请求验证码
     */
    public Observable<ApiResponse> getRegisterVerifyCode(String phone) {
        return UserRepository.getInstance().sendVerifyCode(phone);
    }

    /**
     * Goes through UserRepository.sendModifyMobileCode, not the sendVerifyCode call used by
     * getRegisterVerifyCode.
     */
    public Observable<ApiResponse> getModifyPasswordVerifyCode(String phone) {
        return UserRepository.getInstance().sendModifyMobileCode(phone);
    }

    /**
     * 校验验证码
     */
    public Observable<ApiResponse> checkRegisterVerifyCode(String code) {
        return UserRepository.getInstance().verifyCode(code);
    }

    /**
     * 微博第三方登录
     */
    public Observable<ApiResponse> weiboLogin(AuthInfo info) {
        // Binds the third-party account through bindThirdParty and yields a plain ApiResponse,
        // unlike qqLogin and wechatLogin, which return a LoginResponse.
        return UserRepository.getInstance().bindThirdParty(info);
    }

    /**
     * QQ登录
     */
    public Observable<LoginResponse> qqLogin(AuthInfo info) {
        // QQ goes through loginWithOAuth, while wechatLogin below uses loginWithThirdPartyChat;
        // both pass true as the second argument.
        return UserRepository.getInstance().loginWithOAuth(info, true);
    }

    /**
     * 微信登录
     */
    public Observable<LoginResponse> wechatLogin(AuthInfo info) {
        return UserRepository.getInstance().loginWithThirdPartyChat(info, true);
    }

    /**
     * 获取配置
     */
    public Observable<MFConfig> getConfig() {
        // The URL is resolved inside fromCallable, at subscription time. Each config that arrives
        // is copied into MFConfig.getInstance() by doOnNext, so other code reading that instance
        // sees it from then on.
        return Observable.fromCallable(() -> {
                    ChatRoomRequest data = new ChatRoomRequest();
                    data.url = ApiUrls.buildServerUrl(ApiUrls.getIndexConfig);
                    return data;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(MFConfig.class))
                .map(response -> (MFConfig) response.data)
                .compose(new RxTransformer<MFConfig>())
                .doOnNext(config -> MFConfig.getInstance().updateInfo(config))
                .doOnEach(new UrlErrorObserver<MFConfig>(ApiUrls.getIndexConfig));
    }

    /**
     * 快速登录
     */
    public Observable<LoginResponse> loginQuick(String phone, String password) {
        return UserRepository.getInstance().loginWithCredentials(phone, password);
    }

    public Observable<UserInfoConfig> getMyInfo() {
        // Besides copying the info into UserInfoConfig, a true showCleaned sets the
        // need-show-clean flag. A false value leaves any earlier flag as it is.
        return Observable.fromCallable(() -> {
                    ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
                    chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.getMyInfoDetail);
                    return chatRoomRequest;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(UserInfoConfig.class))
                .map(response -> (UserInfoConfig) response.data)
                .compose(new RxTransformer<UserInfoConfig>())
                .doOnNext(config -> UserInfoConfig.getInstance().updateFromInfo(config))
                .doOnNext(userInfo -> {
                    if (userInfo.showCleaned) {//是否显示过已清除弹框
                        UserInfoConfig.getInstance().updateNeedShowClean(true);//需要显示
                    }
                })
                .doOnEach(new UrlErrorObserver<UserInfoConfig>(ApiUrls.getMyInfoDetail));
    }

    /**
     * 极光登录
     */
    public Observable<LoginResponse> jiguangLogin(String token) {
        return UserRepository.getInstance().loginWithToken(token);
    }


    /**
     * Takes the same inputs as loginQuick but uses a different UserRepository call, loginByAccount
     * instead of loginWithCredentials.
     */
    public Observable<LoginResponse> login(String phone, String password) {
        return UserRepository.getInstance().loginByAccount(phone, password);
    }

    public Observable<List<String>> getRandomNickname(final int gender) {
        // Sends the gender as the sex field to the fixed /mf/user/nicknameList path, and the same
        // literal names the endpoint in error reports. The stream emits the returned list of
        // names.
        return Observable.fromCallable(() -> {
                    GetNicknameRequest data = new GetNicknameRequest();
                    data.url = ApiUrls.buildServerUrl("/mf/user/nicknameList");
                    data.sex = gender;
                    return data;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ListParser<>(String.class))
                .map(response -> response.data)
                .compose(new RxTransformer<List<String>>())
                .doOnEach(new UrlErrorObserver<List<String>>("/mf/user/nicknameList"));
    }

    public Observable<ApiResponse> modifyUserInfo(String nickname, int gender, String signature, String birthday, File headIcon) {
        // Profile update sent to ApiUrls.updateInfo with type fixed to "social". The signature
        // travels in the desc field, and headIcon is passed as given, null included.
        return Observable.fromCallable(() -> {
                    ProfileUpdateRequest data = new ProfileUpdateRequest();
                    data.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);
                    data.nickname = nickname;
                    data.sex = gender;
                    data.birthday = birthday;
                    data.desc = signature;
                    data.headIcon = headIcon;
                    data.type = "social";
                    return data;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.updateInfo));
    }

    public Observable<BindResponse> bindOrRebindMobile(String vcode, String type) {
        return UserRepository.getInstance().bindPhone(vcode, type);
    }

    public Observable<ApiResponse> getBindPhoneVerifyCode(String mobile, String scene) {
        return UserRepository.getInstance().sendSmsCode(mobile, scene);
    }


    /**
     * This overload targets ApiUrls.updateUserInfo and returns a CompleteUserResult instead of a
     * bare ApiResponse.
     */
    public Observable<CompleteUserResult> modifyUserInfo(String nickname, int gender, String birthday, String uriPath,
                                                String invitationCode) {
        return Observable.fromCallable(() -> {
                    ProfileUpdateRequest request = new ProfileUpdateRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.updateUserInfo);
                    request.nickname = nickname;
                    request.sex = gender;
                    request.birthday = birthday;
                    request.inviteCode = invitationCode;
                    // The avatar is attached only for a non-empty path to an existing file;
                    // otherwise the request goes out without one and no error is raised. The check
                    // runs at subscription time, not when the method is called.
                    if (!TextUtils.isEmpty(uriPath)) {
                        File headIcon = new File(uriPath);
                        if (headIcon.exists()) {
                            request.headIcon = headIcon;
                        }
                    }
                    return request;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ObjectParser<>(CompleteUserResult.class))
                .map(response -> (CompleteUserResult) response.data)
                .compose(new RxTransformer<CompleteUserResult>())
                .doOnEach(new UrlErrorObserver<CompleteUserResult>(ApiUrls.updateUserInfo));
    }

    public Observable<ApiResponse> register(String phone, String password) {
        // The password is RSA-encrypted with the key cached in MemoryCache under public_key, so
        // that key must be cached before subscribing. Anything thrown inside fromCallable reaches
        // the subscriber as onError.
        return Observable.fromCallable(() -> {
                    RegisterChatRequest data = new RegisterChatRequest();
                    data.url = ApiUrls.buildServerUrl(ApiUrls.register);
                    data.password = RsaUtils.encryptWithRsa((String) MemoryCache.get("public_key"), password);
                    data.mobile = phone;
                    return data;
                })
                .flatMap(NetworkService.getInstance()::postRequest)
                .compose(new ApiResponseParser())
                .compose(new RxTransformer<ApiResponse>())
                .doOnEach(new UrlErrorObserver<ApiResponse>(ApiUrls.mobileRegister));
    }
}
