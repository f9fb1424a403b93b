package com.zenlemex.login.http;

import android.text.TextUtils;

import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.oauth.AuthInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.utils.CacheUtils;
import com.gj.basemodule.utils.RsaUtils;
import com.zenlemex.login.http.request.RegisterChatRequest;
import com.zenlemex.login.model.CompleteUserResult;
import com.zenlemex.login.model.GetNicknameRequest;
import com.zenlemex.login.model.MFConfig;

import app.repository.UserRepository;
import app.user.account.repository.request.ProfileUpdateRequest;
import app.user.account.repository.response.BindResponse;

import app.security.trust.NetworkService;
import net.base.http.client.request.ChatRoomRequest;
import net.base.http.client.response.ApiResponse;
import net.base.http.client.response.ApiResponseParser;
import net.base.http.client.response.ListResponseMapper;
import net.base.http.client.response.ObjectResponseMapper;

import net.base.http.rx.ResultTransformer;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class LoginRepository {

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
        return UserRepository.getInstance().bindThirdParty(info);
    }

    /**
     * QQ登录
     */
    public Observable<LoginResponse> qqLogin(AuthInfo info) {
        return UserRepository.getInstance().loginWithQq(info, true);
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
        return Observable.Q2(() -> {
                    ChatRoomRequest data = new ChatRoomRequest();
                    data.url = ApiUrls.buildServerUrl(ApiUrls.getIndexConfig);
                    return data;
                })
                .r2(NetworkService.getInstance()::postChatRoom)
                .y0(new ObjectResponseMapper<>(MFConfig.class))
                .G3(response -> (MFConfig) response.data)
                .y0(new ResultTransformer<MFConfig>())
                .e2(config -> MFConfig.getInstance().updateInfo(config))
                .Z1(new UrlErrorObserver<MFConfig>(ApiUrls.getIndexConfig));
    }

    /**
     * 快速登录
     */
    public Observable<LoginResponse> loginQuick(String phone, String password) {
        return UserRepository.getInstance().loginWithCredentials(phone, password);
    }

    public Observable<UserInfoConfig> getMyInfo() {
        return Observable.Q2(() -> {
                    ChatRoomRequest chatRoomRequest = new ChatRoomRequest();
                    chatRoomRequest.url = ApiUrls.buildServerUrl(ApiUrls.getMyInfoDetail);
                    return chatRoomRequest;
                })
                .r2(NetworkService.getInstance()::postRequest)
                .y0(new ObjectResponseMapper<>(UserInfoConfig.class))
                .G3(response -> (UserInfoConfig) response.data)
                .y0(new ResultTransformer<UserInfoConfig>())
                .e2(config -> UserInfoConfig.getInstance().updateFromInfo(config))
                .e2(userInfo -> {
                    if (userInfo.showCleaned) {//是否显示过已清除弹框
                        UserInfoConfig.getInstance().updateNeedShowClean(true);//需要显示
                    }
                })
                .Z1(new UrlErrorObserver<UserInfoConfig>(ApiUrls.getMyInfoDetail));
    }

    /**
     * 极光登录
     */
    public Observable<LoginResponse> jiguangLogin(String token) {
        return UserRepository.getInstance().loginWithToken(token);
    }


    public Observable<LoginResponse> login(String phone, String password) {
        return UserRepository.getInstance().loginByAccount(phone, password);
    }

    public Observable<List<String>> getRandomNickname(final int gender) {
        return Observable.Q2(() -> {
                    GetNicknameRequest data = new GetNicknameRequest();
                    data.url = ApiUrls.buildServerUrl("/mf/user/nicknameList");
                    data.sex = gender;
                    return data;
                })
                .r2(NetworkService.getInstance()::postRequest)
                .y0(new ListResponseMapper<>(String.class))
                .G3(response -> response.data)
                .y0(new ResultTransformer<List<String>>())
                .Z1(new UrlErrorObserver<List<String>>("/mf/user/nicknameList"));
    }

    public Observable<ApiResponse> modifyUserInfo(String nickname, int gender, String signature, String birthday, File headIcon) {
        return Observable.Q2(() -> {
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
                .r2(NetworkService.getInstance()::postMultipart)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<ApiResponse>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.updateInfo));
    }

    public Observable<BindResponse> bindOrRebindMobile(String vcode, String type) {
        return UserRepository.getInstance().bindPhone(vcode, type);
    }

    public Observable<ApiResponse> getBindPhoneVerifyCode(String mobile, String scene) {
        return UserRepository.getInstance().sendSmsCode(mobile, scene);
    }


    public Observable<CompleteUserResult> modifyUserInfo(String nickname, int gender, String birthday, String uriPath,
                                                String invitationCode) {
        return Observable.Q2(() -> {
                    ProfileUpdateRequest request = new ProfileUpdateRequest();
                    request.url = ApiUrls.buildServerUrl(ApiUrls.updateUserInfo);
                    request.nickname = nickname;
                    request.sex = gender;
                    request.birthday = birthday;
                    request.inviteCode = invitationCode;
                    if (!TextUtils.isEmpty(uriPath)) {
                        File headIcon = new File(uriPath);
                        if (headIcon.exists()) {
                            request.headIcon = headIcon;
                        }
                    }
                    return request;
                })
                .r2(NetworkService.getInstance()::postMultipart)
                .y0(new ObjectResponseMapper<>(CompleteUserResult.class))
                .G3(response -> (CompleteUserResult) response.data)
                .y0(new ResultTransformer<CompleteUserResult>())
                .Z1(new UrlErrorObserver<CompleteUserResult>(ApiUrls.updateUserInfo));
    }

    public Observable<ApiResponse> register(String phone, String password) {
        return Observable.Q2(() -> {
                    RegisterChatRequest data = new RegisterChatRequest();
                    data.url = ApiUrls.buildServerUrl(ApiUrls.register);
                    data.password = RsaUtils.encryptWithRsa((String) CacheUtils.get("public_key"), password);
                    data.mobile = phone;
                    return data;
                })
                .r2(NetworkService.getInstance()::postRequest)
                .y0(new ApiResponseParser())
                .y0(new ResultTransformer<ApiResponse>())
                .Z1(new UrlErrorObserver<ApiResponse>(ApiUrls.mobileRegister));
    }
}
