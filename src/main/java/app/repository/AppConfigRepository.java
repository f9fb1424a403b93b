/*
 * Builds and sends the app's configuration and device-registration requests as RxJava Observables.
 * Most methods follow one chain: create a request holding a full server URL, send it through
 * NetworkService, parse the reply with ApiResponseParser or a typed ObjectParser, then attach a
 * UrlErrorObserver keyed by the endpoint. The two device reports first wait for an OAID that the
 * Umeng SDK delivers through a callback into a ReplayProcessor. They then RSA-encrypt identifiers
 * with the "public_key" string held in MemoryCache. Some fetches also write their results into the
 * global AppConfig singleton before emitting them.
 */
package app.repository;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AppLevelIcon;
import com.gj.basemodule.model.MedalConfig;
import com.gj.basemodule.model.SenseModel;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;
import com.gj.basemodule.utils.DeviceUtils;
import com.gj.basemodule.utils.RsaUtils;
import com.gj.basemodule.utils.MemoryCache;

import com.umeng.commonsdk.UMConfigure;

import app.module.core.repository.request.DeviceIdReportRequest;
import app.module.core.repository.request.DeviceInfoRequest;
import app.module.core.repository.request.JpushRegistrationRequest;
import app.data.remote.repository.model.AppLatestVersion;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.processors.ReplayProcessor;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ApiResponse;
import app.security.trust.response.ResponseWrapper;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ApiResponseParser;
import image.loader.log.DebugLog;
import app.security.rx.RxTransformer;

import tv.zenlemex.core.network.exception.RetryWithDelay;
import tv.zenlemex.core.util.AppUtils;

/**
 * 应用配置仓库 - 负责应用配置相关的网络请求和数据处理
 */
public class AppConfigRepository {
    // 单例实例
    private static final AppConfigRepository INSTANCE = new AppConfigRepository();

    /**
     * 获取应用配置仓库实例
     *
     * @return AppConfigRepository实例
     */
    public static AppConfigRepository getInstance() {
        // The instance is created when the class loads, so every caller shares one repository, and
        // the repository holds no per-instance state.
        return INSTANCE;
    }

    /**
     * 获取OAID，失败时发送空字符串
     *
     * @param oaid OAID结果回调
     */
    private void fetchOaid(ReplayProcessor<String> oaid) {
        // Each path emits one value and then completes. The SDK callback turns a null OAID into
        // "", and a synchronous exception from getOaid emits "" instead, so downstream maps never
        // receive null. If the callback never runs and nothing is thrown, the processor stays open
        // and the stream emits nothing.
        try {
            UMConfigure.getOaid(AppUtils.getApplicationContext(), oaidValue -> {
                DebugLog.i("MdidManager", "umeng SDK getOaid =" + oaidValue, true);
                if (oaidValue == null) {
                    oaidValue = "";
                }
                oaid.onNext(oaidValue);
                oaid.onComplete();
            });
        } catch (Exception e) {
            DebugLog.i("MdidManager", "umeng SDK getOaid Failed", true);
            oaid.onNext("");
            oaid.onComplete();
        }
    }

    /**
     * 上报OAID信息
     *
     * @return 上报结果
     */
    public Observable<ApiResponse> reportOaid() {
        // fetchOaid starts the SDK lookup here, when reportOaid is called, not when someone
        // subscribes. A ReplayProcessor is used because it buffers the OAID and the completion and
        // replays them to a subscriber that arrives after the callback has fired.
        ReplayProcessor<String> oaid = ReplayProcessor.create();
        fetchOaid(oaid);
        return oaid.toObservable().map(new Function<String, DeviceInfoRequest>() {
            public DeviceInfoRequest apply(String oaidValue) {
                // A null or empty device UUID becomes "" so encryptWithRsa always gets a string.
                // The OAID needs no such check because fetchOaid already replaces null with "".
                String deviceId = DeviceUtils.getDeviceUuid();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                DeviceInfoRequest deviceInfo = new DeviceInfoRequest();
                // The key is read from MemoryCache each time this map runs, so "public_key" must
                // be cached before the OAID is emitted. A non-String entry fails the cast and ends
                // the stream with an error.
                deviceInfo.deviceId = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        deviceId
                );
                deviceInfo.oaid = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        oaidValue
                );
                deviceInfo.url = ApiUrls.buildServerUrl(ApiUrls.activeDevice);
                return deviceInfo;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.activeDevice));
    }

    /**
     * 上报设备ID
     *
     * @return 上报结果
     */
    public Observable<ApiResponse> reportDeviceId() {
        DebugLog.debug("MdidManager", "准备上报 deviceId");
        // This uses the same ReplayProcessor pattern as reportOaid: the lookup starts immediately
        // and the value waits in the processor until the returned Observable is subscribed.
        ReplayProcessor<String> oaid = ReplayProcessor.create();
        fetchOaid(oaid);
        return oaid.toObservable().map(new Function<String, DeviceIdReportRequest>() {
            public DeviceIdReportRequest apply(String oaidValue) {
                // All four identifiers are read inside the map, when the OAID is emitted, not when
                // reportDeviceId is called.
                String deviceId = DeviceUtils.getDeviceId(AppUtils.getApplicationContext());
                String macAddress = DeviceUtils.getMacAddress(AppUtils.getApplicationContext());
                String imei = DeviceUtils.getImei(AppUtils.getApplicationContext());
                String androidId = DeviceUtils.getDeviceUuid();

                // 如果设备ID为空则使用OAID
                if (TextUtils.isEmpty(deviceId)) {
                    // For example, an empty device ID with OAID "abc" sends encrypt("abc") as
                    // deviceId. If both are empty, fetchOaid's "" substitution means "" is
                    // encrypted.
                    deviceId = oaidValue;
                }
                DebugLog.verbose("MdidManager", "deviceId: " + deviceId + " ,macAddress: " + macAddress + " ,imei: " + imei + " ,oaid: " + oaidValue);

                DeviceIdReportRequest deviceReportRequest = new DeviceIdReportRequest();
                // macAddress and imei are encrypted whatever DeviceUtils returned. oaid and
                // androidId below are filled only when non-empty; otherwise they keep the
                // request's default value.
                deviceReportRequest.deviceId = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        deviceId
                );
                deviceReportRequest.macAddress = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        macAddress
                );
                deviceReportRequest.imei = RsaUtils.encryptWithRsa(
                        (String) MemoryCache.get("public_key"),
                        imei
                );
                // This check matters because fetchOaid emits "" on failure. Skipping the field
                // keeps an encrypted empty string out of the request.
                if (!TextUtils.isEmpty(oaidValue)) {
                    deviceReportRequest.oaid = RsaUtils.encryptWithRsa(
                            (String) MemoryCache.get("public_key"),
                            oaidValue
                    );
                }
                if (!TextUtils.isEmpty(androidId)) {
                    deviceReportRequest.androidId = RsaUtils.encryptWithRsa(
                            (String) MemoryCache.get("public_key"),
                            androidId
                    );
                }
                deviceReportRequest.url = ApiUrls.buildServerUrl(ApiUrls.reportDeviceId);
                return deviceReportRequest;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<ApiResponse>() {
                    // subscribeOn(Schedulers.io()) above moves subscription onto an IO thread. An
                    // OAID already buffered in the processor is therefore replayed, and the map
                    // run, on that thread. Unlike the other methods here, this chain composes no
                    // RxTransformer.
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        DebugLog.debug("AppConfigRepository", "上报成功了 ： ");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage can be null, so a fixed "error" text is logged instead.
                        // doOnError does not consume the error; it still reaches the subscriber.
                        DebugLog.e("MdidManager", throwable.getMessage() == null ? "error" : throwable.getMessage());
                    }
                })
                .doOnEach(new UrlErrorObserver<>(ApiUrls.reportDeviceId));
    }

    /**
     * 上报极光推送注册ID
     *
     * @return 上报结果
     */
    public Observable<ApiResponse> reportJpushRegistrationId() {
        // The emitted string only triggers the chain; the map ignores it and reads the JPush
        // registration ID each time it runs. An empty ID throws, and retryWhen with RetryWithDelay
        // sits before flatMap. Resubscription therefore re-runs only the ID lookup, while errors
        // from the network post are not retried.
        return Observable.just("startReportJgId").map(new Function<Object, JpushRegistrationRequest>() {
            @Override
            public JpushRegistrationRequest apply(Object obj) throws Exception {
                String registerId = JPushInterface.getRegistrationID(AppUtils.getApplicationContext());
                DebugLog.debug("MdidManager", "上报$registerId:" + registerId);
                if (TextUtils.isEmpty(registerId)) {
                    throw new IllegalArgumentException("registerId is empty");
                }

                JpushRegistrationRequest jpushRequest = new JpushRegistrationRequest();
                jpushRequest.registrationId = registerId;
                jpushRequest.url = ApiUrls.buildServerUrl(ApiUrls.reportJPushRegistrationId);
                return jpushRequest;
            }
        }).retryWhen(new RetryWithDelay(3, 5)).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser())
                .doOnNext(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        // The flag is set only when a response reaches doOnNext. An error anywhere
                        // upstream skips this step and leaves the flag as it was.
                        AppConfig.getInstance().updateJpushRegistrationStatus(true);
                    }
                }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.reportJPushRegistrationId));
    }

    /**
     * 获取应用启动信息
     *
     * @return 应用启动信息
     */
    public Observable<ApiResponse> fetchAppStartup() {
        // fromCallable builds a fresh request on each subscription, so resubscribing sends the
        // init call again. The raw ApiResponse is returned without RxTransformer.
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.appInit);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ApiResponseParser()).doOnEach(new UrlErrorObserver<>(ApiUrls.appInit));
    }

    /**
     * 获取应用配置
     *
     * @return 应用配置信息
     */
    public Observable<AppConfig> fetchAppConfig() {
        // Sent with getRequest. The parsed AppConfig then goes through AppConfigUpdater, which
        // copies it into AppConfig.getInstance() before the same object is emitted. Subscribers
        // therefore see the value only after the global config holds it.
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getAppConfig);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(AppConfig.class)).map(new Function<ResponseWrapper, AppConfig>() {
            @Override
            public AppConfig apply(ResponseWrapper apiResponse) throws Exception {
                return (AppConfig) apiResponse.data;
            }
        }).map(AppConfigUpdater.INSTANCE).doOnEach(new UrlErrorObserver<>(ApiUrls.getAppConfig));
    }

    /**
     * 获取登录配置
     *
     * @return 登录配置响应
     */
    public Observable<AppLatestVersion> fetchLoginConfig() {
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getLatestAndroidVersion);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(AppLatestVersion.class)).map(new Function<ResponseWrapper, AppLatestVersion>() {
            @Override
            public AppLatestVersion apply(ResponseWrapper apiResponse) throws Exception {
                return (AppLatestVersion) apiResponse.data;
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getLatestAndroidVersion));
    }

    /**
     * 获取等级图标
     *
     * @param levelConfigVersion 等级配置版本
     * @return 等级图标信息
     */
    public Observable<AppLevelIcon> fetchLevelIcons(final String levelConfigVersion) {
        // Observable.just creates the ChatRoomRequest when fetchLevelIcons is called, so a
        // resubscription reuses that same object. RequestUrlAssigner stamps the level-config URL
        // onto it. After parsing, doOnNext passes the icons to AppConfig.parseLevelConfigInfo
        // before they are emitted.
        return Observable.just(new ChatRoomRequest()).map(RequestUrlAssigner.INSTANCE).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(AppLevelIcon.class)).map(new Function<ResponseWrapper, AppLevelIcon>() {
            @Override
            public AppLevelIcon apply(ResponseWrapper apiResponse) throws Exception {
                return (AppLevelIcon) apiResponse.data;
            }
        }).doOnNext(new Consumer<AppLevelIcon>() {
            @Override
            public void accept(AppLevelIcon levelIcon) throws Exception {
                // levelConfigVersion is the caller's argument, captured by the closure, not a
                // value read from the response.
                AppConfig.getInstance().parseLevelConfigInfo(levelIcon, levelConfigVersion);
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getLevelConfig));
    }

    /**
     * 获取勋章配置
     *
     * @return 勋章配置信息
     */
    public Observable<MedalConfig> fetchMedalConfig() {
        // This has the same shape as fetchAppConfig, but it posts instead of gets and only emits
        // the MedalConfig; no global state is written here.
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getMedalsConfig);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::postRequest).compose(new ObjectParser<>(MedalConfig.class)).map(new Function<ResponseWrapper, MedalConfig>() {
            @Override
            public MedalConfig apply(ResponseWrapper apiResponse) throws Exception {
                return (MedalConfig) apiResponse.data;
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getMedalsConfig));
    }

    /**
     * 获取美容模型
     *
     * @return 美容模型信息
     */
    public Observable<SenseModel> fetchSenseModel() {
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                // The endpoint is a literal path rather than an ApiUrls constant. The same literal
                // is repeated for UrlErrorObserver, so both strings must change together.
                request.url = ApiUrls.buildServerUrl("/effect/senseTime");
                return request;
            }
        }).flatMap(NetworkService.getInstance()::getRequest).compose(new ObjectParser<>(SenseModel.class)).map(new Function<ResponseWrapper, SenseModel>() {
            @Override
            public SenseModel apply(ResponseWrapper apiResponse) throws Exception {
                return (SenseModel) apiResponse.data;
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>("/effect/senseTime"));
    }
}
