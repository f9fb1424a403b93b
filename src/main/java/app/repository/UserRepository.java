/*
 * Wraps each user-account call in a cold RxJava Observable: password, SMS, token and OAuth logins,
 * registration, phone and third-party binding, profile, password and location updates, and logout.
 * Each method builds its request inside fromCallable, so field copying and any RSA encryption
 * happen only on subscription and again on every resubscription. The request is sent through
 * NetworkService, parsed by ApiResponseParser or by an ObjectParser for the expected class,
 * composed with RxTransformer, and ended with a UrlErrorObserver keyed by the endpoint. Encrypted
 * fields read the "public_key" string from MemoryCache when the callable runs.
 */
package app.repository;

import android.text.TextUtils;

import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.user.oauth.AuthInfo;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.utils.RsaUtils;
import com.gj.basemodule.utils.MemoryCache;

import app.module.core.repository.request.BindPhoneRequest;
import app.module.core.repository.request.BindThirdPartyRequest;
import com.zenlemex.chatapp.http.request.UploadUserLocationRequest;
import app.module.core.repository.request.LoginRequest;
import app.module.core.repository.request.LoginSmsCheckRequest;
import app.module.core.repository.request.OAuthLoginRequest;
import app.module.core.repository.request.PasswordUpdateRequest;
import app.module.core.repository.request.ProfileUpdateRequest;
import app.module.core.repository.request.RegisterRequest;
import app.module.core.repository.request.SmsCodeRequest;
import app.module.core.repository.request.SmsLoginRequest;
import app.module.core.repository.request.TokenLoginRequest;
import app.module.core.repository.request.VerifyCodeRequest;
import app.module.core.repository.response.BindResponse;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ResponseWrapper;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ApiResponseParser;

import app.security.rx.RxTransformer;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 用户仓库类 - 负责用户相关的网络请求和数据处理
 */
public class UserRepository {
    // 单例实例
    private static final UserRepository INSTANCE = new UserRepository();

    /**
     * 获取用户仓库实例
     *
     * @return UserRepository实例
     */
    public static UserRepository getInstance() {
        // The instance is created eagerly and the constructor is private, so getInstance always
        // returns the same object, and the class holds no mutable fields.
        return INSTANCE;
    }


    /**
     * 检查登录验证码
     *
     * @param code 验证码
     * @return 检查结果
     */
    public Observable<ApiResponse> checkLoginSmsCode(final String code) {
        // The code is copied into the request as given under a literal path, which
        // UrlErrorObserver repeats. The caller receives the raw ApiResponse.
        return Observable.fromCallable(new Callable<LoginSmsCheckRequest>() {
            @Override
            public LoginSmsCheckRequest call() throws Exception {
                LoginSmsCheckRequest request = new LoginSmsCheckRequest();
                request.url = ApiUrls.buildServerUrl("/user/checkLoginMobileVCode");
                request.code = code;
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/user/checkLoginMobileVCode"));
    }

    /**
     * 第三方登录
     *
     * @param data 授权信息
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithThirdParty(AuthInfo data) {
        // Delegates with isChat false, so the request's source stays at its default value.
        return loginWithThirdPartyChat(data, false);
    }

    /**
     * 第三方登录 - 带聊天标志
     *
     * @param data   授权信息
     * @param isChat 是否为聊天登录
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithThirdPartyChat(final AuthInfo data, final boolean isChat) {
        return Observable.fromCallable(new Callable<OAuthLoginRequest>() {
            @Override
            public OAuthLoginRequest call() throws Exception {
                // The five token fields are read from AuthInfo when the callable runs. A null data
                // fails inside the callable and reaches the subscriber as onError, not as an
                // exception from this method.
                OAuthLoginRequest request = new OAuthLoginRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.wxLogin);
                request.accessToken = data.getAccessToken();
                request.openId = data.getOpenId();
                request.refreshToken = data.getRefreshToken();
                request.unionId = data.getUnionId();
                request.expireIn = data.getExpireIn();
                if (isChat) {
                    // source is set to "social" only for chat logins.
                    request.source = "social";
                }
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(LoginResponse.class)).compose(new RxTransformer<>()).map(new Function<ResponseWrapper, LoginResponse>() {
            @Override
            public LoginResponse apply(ResponseWrapper apiResponse) throws Exception {
                // The cast relies on ObjectParser having been built with LoginResponse.class. Data
                // of another type ends the stream with a ClassCastException.
                return (LoginResponse) apiResponse.data;
            }
        }).doOnEach(new UrlErrorObserver<>(ApiUrls.wxLogin));
    }

    /**
     * 绑定第三方平台
     *
     * @param data 授权信息
     * @return 绑定结果
     */
    public Observable<ApiResponse> bindThirdParty(final AuthInfo data) {
        return Observable.fromCallable(new Callable<BindThirdPartyRequest>() {
            @Override
            public BindThirdPartyRequest call() throws Exception {
                // Unlike the OAuth logins, this request carries appId and no openId. It posts to
                // ApiUrls.weiboLogin and returns only the raw ApiResponse.
                BindThirdPartyRequest thirdPartyRequest = new BindThirdPartyRequest();
                thirdPartyRequest.url = ApiUrls.buildServerUrl(ApiUrls.weiboLogin);
                thirdPartyRequest.accessToken = data.getAccessToken();
                thirdPartyRequest.appId = data.getAppId();
                thirdPartyRequest.expireIn = data.getExpireIn();
                return thirdPartyRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.weiboLogin));
    }

    /**
     * 用户登出
     *
     * @return 登出结果
     */
    public Observable<ApiResponse> logout() {
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                // The request carries nothing but the logout URL, and no local state is cleared in
                // this chain.
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.logout);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.logout));
    }

    /**
     * 绑定微信账号
     *
     * @param accessToken  访问令牌
     * @param openId       微信openId
     * @param refreshToken 刷新令牌
     * @param unionId      微信unionId
     * @param expireIn     过期时间
     * @return 绑定结果
     */
    public Observable<ApiResponse> bindOpenAccount(final String accessToken, final String openId, final String refreshToken, final String unionId, final String expireIn) {
        return Observable.fromCallable(new Callable<OAuthLoginRequest>() {
            @Override
            public OAuthLoginRequest call() throws Exception {
                // Reuses OAuthLoginRequest with the wxBind URL and copies all five arguments
                // unchanged; expireIn stays the string the caller passed. source is never set
                // here.
                OAuthLoginRequest oAuthRequest = new OAuthLoginRequest();
                oAuthRequest.url = ApiUrls.buildServerUrl(ApiUrls.wxBind);
                oAuthRequest.accessToken = accessToken;
                oAuthRequest.openId = openId;
                oAuthRequest.refreshToken = refreshToken;
                oAuthRequest.unionId = unionId;
                oAuthRequest.expireIn = expireIn;
                return oAuthRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.wxBind));
    }

    /**
     * 校验验证码
     *
     * @param verifyCode 验证码
     * @return 校验结果
     */
    public Observable<ApiResponse> verifyCode(final String verifyCode) {
        return Observable.fromCallable(new Callable<VerifyCodeRequest>() {
            @Override
            public VerifyCodeRequest call() throws Exception {
                // The only call in this class sent with getRequest. The verify code is copied as
                // given, not encrypted.
                VerifyCodeRequest codeRequest = new VerifyCodeRequest();
                codeRequest.url = ApiUrls.buildServerUrl(ApiUrls.checkMobileVCode);
                codeRequest.verifyCode = verifyCode;
                return codeRequest;
            }
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.checkMobileVCode));
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     * @return 发送结果
     */
    public Observable<ApiResponse> sendVerifyCode(final String mobile) {
        return Observable.fromCallable(new Callable<SmsCodeRequest>() {
            @Override
            public SmsCodeRequest call() throws Exception {
                SmsCodeRequest codeRequest = new SmsCodeRequest();
                codeRequest.url = ApiUrls.buildServerUrl(ApiUrls.sendLoginSms);
                // The mobile number is encrypted when the callable runs. A non-String entry under
                // "public_key" fails the cast and ends the stream with an error.
                codeRequest.mobile = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        mobile
                );
                return codeRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.sendLoginSms));
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     * @param scene  验证码场景
     * @return 发送结果
     */
    public Observable<ApiResponse> sendSmsCode(final String mobile, final String scene) {
        return Observable.fromCallable(new Callable<SmsCodeRequest>() {
            @Override
            public SmsCodeRequest call() throws Exception {
                SmsCodeRequest codeRequest = new SmsCodeRequest();
                // The encryption matches sendVerifyCode, but this targets getMobileBindVCode and
                // adds the caller's scene as given.
                codeRequest.url = ApiUrls.buildServerUrl(ApiUrls.getMobileBindVCode);
                codeRequest.mobile = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        mobile
                );
                codeRequest.scene = scene;
                return codeRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getMobileBindVCode));
    }

    /**
     * 发送修改手机号的验证码
     *
     * @param mobile 手机号码
     * @return 发送结果
     */
    public Observable<ApiResponse> sendModifyMobileCode(final String mobile) {
        return Observable.fromCallable(new Callable<SmsCodeRequest>() {
            @Override
            public SmsCodeRequest call() throws Exception {
                SmsCodeRequest codeRequest = new SmsCodeRequest();
                // A literal path repeated for UrlErrorObserver, so the two strings must change
                // together.
                codeRequest.url = ApiUrls.buildServerUrl("/user/getMobileModifyVCode2");
                codeRequest.mobile = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        mobile
                );
                return codeRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/user/getMobileModifyVCode2"));
    }

    /**
     * 发送绑定手机号的验证码
     *
     * @param mobile 手机号码
     * @return 发送结果
     */
    public Observable<ApiResponse> sendBindCode(final String mobile) {
        return Observable.fromCallable(new Callable<SmsCodeRequest>() {
            @Override
            public SmsCodeRequest call() throws Exception {
                SmsCodeRequest codeRequest = new SmsCodeRequest();
                // Posts to getMobileRegisterVCode with only the encrypted mobile and no scene.
                codeRequest.url = ApiUrls.buildServerUrl(ApiUrls.getMobileRegisterVCode);
                codeRequest.mobile = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        mobile
                );
                return codeRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getMobileRegisterVCode));
    }

    /**
     * 一键登录
     *
     * @param token 一键登录token
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithToken(final String token) {
        return Observable.fromCallable(new Callable<TokenLoginRequest>() {
            @Override
            public TokenLoginRequest call() throws Exception {
                TokenLoginRequest tokenRequest = new TokenLoginRequest();
                // The token is sent unchanged, and the reply is parsed as a LoginResponse like the
                // other login calls.
                tokenRequest.token = token;
                tokenRequest.url = ApiUrls.buildServerUrl(ApiUrls.mobileLoginByToken_JiGuang);
                return tokenRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(LoginResponse.class)).compose(new RxTransformer<>()).map(new Function<ResponseWrapper, LoginResponse>() {
            @Override
            public LoginResponse apply(ResponseWrapper apiResponse) throws Exception {
                return (LoginResponse) apiResponse.data;
            }
        }).doOnEach(new UrlErrorObserver<>(ApiUrls.mobileLoginByToken_JiGuang));
    }

    /**
     * 通过短信验证码登录
     *
     * @param phone 手机号
     * @param code  验证码
     * @return 登录响应
     */
    public Observable<LoginResponse> loginBySms(final String phone, final String code) {
        return Observable.fromCallable(new Callable<SmsLoginRequest>() {
            @Override
            public SmsLoginRequest call() throws Exception {
                SmsLoginRequest smsRequest = new SmsLoginRequest();
                smsRequest.url = ApiUrls.buildServerUrl(ApiUrls.mobileLoginBySmsVCode);
                // Only the phone number is encrypted; the SMS code is copied as given.
                smsRequest.phone = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        phone
                );
                smsRequest.code = code;
                return smsRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(LoginResponse.class)).compose(new RxTransformer<>()).map(new Function<ResponseWrapper, LoginResponse>() {
            @Override
            public LoginResponse apply(ResponseWrapper apiResponse) throws Exception {
                return (LoginResponse) apiResponse.data;
            }
        }).doOnEach(new UrlErrorObserver<>(ApiUrls.mobileLoginBySmsVCode));
    }

    /**
     * 更新位置信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 更新结果
     */
    public Observable<ApiResponse> reportLocation(final double longitude, final double latitude) {
        return Observable.fromCallable(new Callable<UploadUserLocationRequest>() {
            @Override
            public UploadUserLocationRequest call() throws Exception {
                UploadUserLocationRequest locationRequest = new UploadUserLocationRequest();
                locationRequest.url = ApiUrls.buildServerUrl(ApiUrls.updateLocation);
                // The parameters arrive longitude first but are assigned by name, so swapping the
                // arguments at a call site would swap the coordinates sent.
                locationRequest.latitude = latitude;
                locationRequest.longitude = longitude;
                return locationRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.updateLocation));
    }

    /**
     * 注册用户
     *
     * @param password 密码
     * @param nickname 昵称
     * @param inviteId 邀请ID
     * @param gender   性别
     * @return 注册结果
     */
    public Observable<ApiResponse> registerUser(final String password, final String nickname, final String inviteId, final int gender) {
        return Observable.fromCallable(new Callable<RegisterRequest>() {
            @Override
            public RegisterRequest call() throws Exception {
                RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.url = ApiUrls.buildServerUrl(ApiUrls.mobileRegister);
                // Only the password is encrypted; nickname, inviteId and gender are copied as
                // given, so a null inviteId is sent as null.
                registerRequest.password = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        password
                );
                registerRequest.nickname = nickname;
                registerRequest.inviteId = inviteId;
                registerRequest.gender = gender;
                return registerRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.mobileRegister));
    }

    /**
     * 绑定手机号
     *
     * @param vcode    验证码
     * @param bindType 绑定类型
     * @return 绑定结果
     */
    public Observable<BindResponse> bindPhone(final String vcode, final String bindType) {
        // 按绑定类型选择接口与验证码类型
        String url;
        String vcodeType;
        // Example: "bind" selects modifyMobile with vcodeType "mf_bind", and "rebind" selects
        // modifyMobile with "mf_unbind". Any other value selects bindMobile with a null vcodeType;
        // this includes null, because TextUtils.equals accepts it. The choice is made when
        // bindPhone is called, not on subscription, because finalUrl also keys the
        // UrlErrorObserver. That observer therefore receives a full URL rather than a bare path.
        if (TextUtils.equals(bindType, "bind")) {
            url = ApiUrls.buildServerUrl(ApiUrls.modifyMobile);
            vcodeType = "mf_bind";
        } else if (TextUtils.equals(bindType, "rebind")) {
            url = ApiUrls.buildServerUrl(ApiUrls.modifyMobile);
            vcodeType = "mf_unbind";
        } else {
            url = ApiUrls.buildServerUrl(ApiUrls.bindMobile);
            vcodeType = null;
        }
        final String finalUrl = url;
        final String finalVcodeType = vcodeType;
        return Observable.fromCallable(new Callable<BindPhoneRequest>() {
            @Override
            public BindPhoneRequest call() throws Exception {
                BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
                // Each subscription builds a new request from the values chosen above.
                bindPhoneRequest.url = finalUrl;
                bindPhoneRequest.vcode = vcode;
                bindPhoneRequest.vcodeType = finalVcodeType;
                return bindPhoneRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(BindResponse.class)).map(new Function<ResponseWrapper, BindResponse>() {
            @Override
            public BindResponse apply(ResponseWrapper apiResponse) throws Exception {
                return (BindResponse) apiResponse.data;
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(finalUrl));
    }

    /**
     * 密码登录
     *
     * @param username 用户名
     * @param password 密码
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithCredentials(final String username, final String password) {
        // An alias that returns the same chain as loginByAccount.
        return loginByAccount(username, password);
    }

    /**
     * 使用账号密码登录
     *
     * @param username 用户名
     * @param password 密码
     * @return 登录响应
     */
    public Observable<LoginResponse> loginByAccount(final String username, final String password) {
        return Observable.fromCallable(new Callable<LoginRequest>() {
            @Override
            public LoginRequest call() throws Exception {
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.url = ApiUrls.buildServerUrl(ApiUrls.login);
                // Username and password are copied as given, and remember is always true.
                loginRequest.username = username;
                loginRequest.password = password;
                loginRequest.remember = true;
                return loginRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(LoginResponse.class)).compose(new RxTransformer<>()).map(new Function<ResponseWrapper, LoginResponse>() {
            @Override
            public LoginResponse apply(ResponseWrapper apiResponse) throws Exception {
                return (LoginResponse) apiResponse.data;
            }
        }).doOnEach(new UrlErrorObserver<>(ApiUrls.login));
    }

    /**
     * 获取用户资料
     *
     * @return 用户资料
     */
    public Observable<ApiResponse> fetchUserProfile() {
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                // Posts rather than gets and returns the raw ApiResponse for the caller to parse.
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getUserInfo);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getUserInfo));
    }

    /**
     * 更新密码
     *
     * @param newPassword 新密码
     * @return 更新结果
     */
    public Observable<ApiResponse> updatePassword(final String newPassword) {
        return Observable.fromCallable(new Callable<PasswordUpdateRequest>() {
            @Override
            public PasswordUpdateRequest call() throws Exception {
                PasswordUpdateRequest passwordRequest = new PasswordUpdateRequest();
                passwordRequest.url = ApiUrls.buildServerUrl(ApiUrls.modifyPassword);
                // Only the URL and the new password are set on this request.
                passwordRequest.newPassword = newPassword;
                return passwordRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.modifyPassword));
    }

    /**
     * 更新用户资料
     *
     * @param nickname 昵称
     * @param sex      性别
     * @param desc     个人简介
     * @param birthday 生日
     * @param headIcon 头像文件
     * @return 更新结果
     */
    public Observable<ApiResponse> updateProfile(final String nickname, final int sex, final String desc, final String birthday, final File headIcon) {
        return Observable.fromCallable(new Callable<ProfileUpdateRequest>() {
            @Override
            public ProfileUpdateRequest call() throws Exception {
                ProfileUpdateRequest profileRequest = new ProfileUpdateRequest();
                profileRequest.url = ApiUrls.buildServerUrl(ApiUrls.updateInfo);
                profileRequest.nickname = nickname;
                profileRequest.sex = sex;
                profileRequest.birthday = birthday;
                profileRequest.desc = desc;
                // headIcon is passed as a File reference, and source is always "social", whereas
                // the login methods set it only when isChat is true.
                profileRequest.headIcon = headIcon;
                profileRequest.source = "social";
                return profileRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.updateInfo));
    }

    /**
     * 第三方登录
     *
     * @param data 授权信息
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithOAuth(AuthInfo data) {
        // Delegates with isChat false. This overload targets qqLogin, while loginWithThirdParty
        // targets wxLogin.
        return loginWithOAuth(data, false);
    }

    /**
     * 第三方登录 - 带聊天标志
     *
     * @param data   授权信息
     * @param isChat 是否为聊天登录
     * @return 登录响应
     */
    public Observable<LoginResponse> loginWithOAuth(final AuthInfo data, final boolean isChat) {
        return Observable.fromCallable(new Callable<OAuthLoginRequest>() {
            @Override
            public OAuthLoginRequest call() throws Exception {
                OAuthLoginRequest oAuthRequest = new OAuthLoginRequest();
                // Unlike loginWithThirdPartyChat, this request sends no refreshToken. source is
                // "social" only when isChat is true.
                oAuthRequest.url = ApiUrls.buildServerUrl(ApiUrls.qqLogin);
                oAuthRequest.accessToken = data.getAccessToken();
                oAuthRequest.openId = data.getOpenId();
                oAuthRequest.expireIn = data.getExpireIn();
                oAuthRequest.unionId = data.getUnionId();
                if (isChat) {
                    oAuthRequest.source = "social";
                }
                return oAuthRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(LoginResponse.class)).compose(new RxTransformer<>()).map(new Function<ResponseWrapper, LoginResponse>() {
            @Override
            public LoginResponse apply(ResponseWrapper apiResponse) throws Exception {
                return (LoginResponse) apiResponse.data;
            }
        }).doOnEach(new UrlErrorObserver<>(ApiUrls.qqLogin));
    }

    /**
     * Private, so INSTANCE stays the only UserRepository.
     */
    private UserRepository() {
    }
}
