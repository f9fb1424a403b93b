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
import com.gj.basemodule.utils.SpUtils;

import com.umeng.commonsdk.UMConfigure;

import app.module.core.repository.request.DeviceIdReportRequest;
import app.module.core.repository.request.DeviceInfoRequest;
import app.module.core.repository.request.JpushRegistrationRequest;
import app.module.core.repository.response.AppConfigResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.u0.f_2;
import io.reactivex.z;

import java.util.concurrent.Callable;

import app.security.trust.NetworkService;
import lib.network.core.http.request.ChatRoomRequest;
import lib.network.core.http.response.ApiResponse;
import lib.network.core.http.response.DataResponse;
import lib.network.core.http.response.JsonParser;
import lib.network.core.http.response.ResponseValidator;
import lib.network.core.log.DebugLog;
import lib.network.core.rx.ResponseTransformer;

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
        return INSTANCE;
    }

    /**
     * 获取OAID，失败时发送空字符串
     *
     * @param oaid OAID结果回调
     */
    private void fetchOaid(f_2<String> oaid) {
        try {
            UMConfigure.getOaid(AppUtils.getContext(), oaidValue -> {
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
    public z<ApiResponse> reportOaid() {
        f_2<String> oaid = f_2.V8();
        fetchOaid(oaid);
        return oaid.O7().G3(new Function<String, DeviceInfoRequest>() {
            public DeviceInfoRequest apply(String oaidValue) {
                String deviceId = DeviceUtils.getDeviceUuid();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                DeviceInfoRequest deviceInfo = new DeviceInfoRequest();
                deviceInfo.deviceId = RsaUtils.encryptWithRsa(
                        (String) SpUtils.get("public_key"),
                        deviceId
                );
                deviceInfo.oaid = RsaUtils.encryptWithRsa(
                        (String) SpUtils.get("public_key"),
                        oaidValue
                );
                deviceInfo.url = ApiUrls.buildServerUrl(ApiUrls.activeDevice);
                return deviceInfo;
            }
        }).r2(NetworkService.getInstance()::post).y0(new ResponseValidator()).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.activeDevice));
    }

    /**
     * 上报设备ID
     *
     * @return 上报结果
     */
    public z<ApiResponse> reportDeviceId() {
        DebugLog.debug("MdidManager", "准备上报 deviceId");
        f_2<String> oaid = f_2.V8();
        fetchOaid(oaid);
        return oaid.O7().G3(new Function<String, DeviceIdReportRequest>() {
            public DeviceIdReportRequest apply(String oaidValue) {
                String deviceId = DeviceUtils.getDeviceId(AppUtils.getContext());
                String macAddress = DeviceUtils.getMacAddress(AppUtils.getContext());
                String imei = DeviceUtils.getImei(AppUtils.getContext());
                String androidId = DeviceUtils.getDeviceUuid();

                // 如果设备ID为空则使用OAID
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = oaidValue;
                }
                DebugLog.verbose("MdidManager", "deviceId: " + deviceId + " ,macAddress: " + macAddress + " ,imei: " + imei + " ,oaid: " + oaidValue);

                DeviceIdReportRequest deviceReportRequest = new DeviceIdReportRequest();
                deviceReportRequest.deviceId = RsaUtils.encryptWithRsa(
                        (String) SpUtils.get("public_key"),
                        deviceId
                );
                deviceReportRequest.macAddress = RsaUtils.encryptWithRsa(
                        (String) SpUtils.get("public_key"),
                        macAddress
                );
                deviceReportRequest.imei = RsaUtils.encryptWithRsa(
                        (String) SpUtils.get("public_key"),
                        imei
                );
                if (!TextUtils.isEmpty(oaidValue)) {
                    deviceReportRequest.oaid = RsaUtils.encryptWithRsa(
                            (String) SpUtils.get("public_key"),
                            oaidValue
                    );
                }
                if (!TextUtils.isEmpty(androidId)) {
                    deviceReportRequest.androidId = RsaUtils.encryptWithRsa(
                            (String) SpUtils.get("public_key"),
                            androidId
                    );
                }
                deviceReportRequest.url = ApiUrls.buildServerUrl(ApiUrls.reportDeviceId);
                return deviceReportRequest;
            }
        }).r2(NetworkService.getInstance()::post).y0(new ResponseValidator()).K5(Schedulers.d())
                .e2(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        DebugLog.debug("AppConfigRepository", "上报成功了 ： ");
                    }
                })
                .c2(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.e("MdidManager", throwable.getMessage() == null ? "error" : throwable.getMessage());
                    }
                })
                .Z1(new UrlErrorObserver<>(ApiUrls.reportDeviceId));
    }

    /**
     * 上报极光推送注册ID
     *
     * @return 上报结果
     */
    public z<ApiResponse> reportJpushRegistrationId() {
        return z.s3("startReportJgId").G3(new Function<Object, JpushRegistrationRequest>() {
            @Override
            public JpushRegistrationRequest apply(Object obj) throws Exception {
                String registerId = JPushInterface.getRegistrationID(AppUtils.getContext());
                DebugLog.debug("MdidManager", "上报$registerId:" + registerId);
                if (TextUtils.isEmpty(registerId)) {
                    throw new IllegalArgumentException("registerId is empty");
                }

                JpushRegistrationRequest jpushRequest = new JpushRegistrationRequest();
                jpushRequest.registrationId = registerId;
                jpushRequest.url = ApiUrls.buildServerUrl(ApiUrls.reportJPushRegistrationId);
                return jpushRequest;
            }
        }).Y4(new RetryWithDelay(3, 5)).r2(NetworkService.getInstance()::post).y0(new ResponseValidator())
                .e2(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        AppConfig.getInstance().updateJpushRegistrationStatus(true);
                    }
                }).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.reportJPushRegistrationId));
    }

    /**
     * 获取应用启动信息
     *
     * @return 应用启动信息
     */
    public z<ApiResponse> fetchAppStartup() {
        return z.Q2(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.appInit);
                return request;
            }
        }).r2(NetworkService.getInstance()::post).y0(new ResponseValidator()).Z1(new UrlErrorObserver<>(ApiUrls.appInit));
    }

    /**
     * 获取应用配置
     *
     * @return 应用配置信息
     */
    public z<AppConfig> fetchAppConfig() {
        return z.Q2(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getAppConfig);
                return request;
            }
        }).r2(NetworkService.getInstance()::get).y0(new JsonParser<>(AppConfig.class)).G3(new Function<DataResponse, AppConfig>() {
            @Override
            public AppConfig apply(DataResponse apiResponse) throws Exception {
                return (AppConfig) apiResponse.data;
            }
        }).G3(AppConfigUpdater.INSTANCE).Z1(new UrlErrorObserver<>(ApiUrls.getAppConfig));
    }

    /**
     * 获取登录配置
     *
     * @return 登录配置响应
     */
    public z<AppConfigResponse> fetchLoginConfig() {
        return z.Q2(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getLatestAndroidVersion);
                return request;
            }
        }).r2(NetworkService.getInstance()::post).y0(new JsonParser<>(AppConfigResponse.class)).G3(new Function<DataResponse, AppConfigResponse>() {
            @Override
            public AppConfigResponse apply(DataResponse apiResponse) throws Exception {
                return (AppConfigResponse) apiResponse.data;
            }
        }).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.getLatestAndroidVersion));
    }

    /**
     * 获取等级图标
     *
     * @param levelConfigVersion 等级配置版本
     * @return 等级图标信息
     */
    public z<AppLevelIcon> fetchLevelIcons(final String levelConfigVersion) {
        return z.s3(new ChatRoomRequest()).G3(RequestUrlAssigner.INSTANCE).r2(NetworkService.getInstance()::get).y0(new JsonParser<>(AppLevelIcon.class)).G3(new Function<DataResponse, AppLevelIcon>() {
            @Override
            public AppLevelIcon apply(DataResponse apiResponse) throws Exception {
                return (AppLevelIcon) apiResponse.data;
            }
        }).e2(new Consumer<AppLevelIcon>() {
            @Override
            public void accept(AppLevelIcon levelIcon) throws Exception {
                AppConfig.getInstance().parseLevelConfigInfo(levelIcon, levelConfigVersion);
            }
        }).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.getLevelConfig));
    }

    /**
     * 获取勋章配置
     *
     * @return 勋章配置信息
     */
    public z<MedalConfig> fetchMedalConfig() {
        return z.Q2(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getMedalsConfig);
                return request;
            }
        }).r2(NetworkService.getInstance()::post).y0(new JsonParser<>(MedalConfig.class)).G3(new Function<DataResponse, MedalConfig>() {
            @Override
            public MedalConfig apply(DataResponse apiResponse) throws Exception {
                return (MedalConfig) apiResponse.data;
            }
        }).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>(ApiUrls.getMedalsConfig));
    }

    /**
     * 获取美容模型
     *
     * @return 美容模型信息
     */
    public z<SenseModel> fetchSenseModel() {
        return z.Q2(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl("/effect/senseTime");
                return request;
            }
        }).r2(NetworkService.getInstance()::get).y0(new JsonParser<>(SenseModel.class)).G3(new Function<DataResponse, SenseModel>() {
            @Override
            public SenseModel apply(DataResponse apiResponse) throws Exception {
                return (SenseModel) apiResponse.data;
            }
        }).y0(new ResponseTransformer<>()).Z1(new UrlErrorObserver<>("/effect/senseTime"));
    }
}
