package app.data.remote.repository;

import com.gj.basemodule.model.SenseModel;
import com.gj.basemodule.network.ApiUrls;
import com.gj.basemodule.network.UrlErrorObserver;

import java.util.concurrent.Callable;

import app.data.remote.repository.model.AppLatestVersion;
import app.repository.AppConfigRepository;
import app.security.rx.RxTransformer;
import app.security.trust.NetworkService;
import app.security.trust.request.ChatRoomRequest;
import app.security.trust.response.ObjectParser;
import app.security.trust.response.ResponseWrapper;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 应用信息：最新安卓版本（与 AppConfigRepository.fetchLoginConfig 同一接口 getLatestAndroidVersion，按 AppLatestVersion 解析）、
 * 美颜模型（交给 AppConfigRepository.fetchSenseModel）
 */
public class AppInfoRepository {

    private static final AppInfoRepository instance = new AppInfoRepository();

    public static AppInfoRepository getInstance() {
        return instance;
    }

    public Observable<SenseModel> getSenseModel() {
        return AppConfigRepository.getInstance().fetchSenseModel();
    }

    public Observable<AppLatestVersion> getLatestVersion() {
        return Observable.fromCallable(new Callable<ChatRoomRequest>() {
            @Override
            public ChatRoomRequest call() throws Exception {
                ChatRoomRequest request = new ChatRoomRequest();
                request.url = ApiUrls.buildServerUrl(ApiUrls.getLatestAndroidVersion);
                return request;
            }
        }).flatMap(NetworkService.getInstance()::post).compose(new ObjectParser<>(AppLatestVersion.class)).map(new Function<ResponseWrapper, AppLatestVersion>() {
            @Override
            public AppLatestVersion apply(ResponseWrapper apiResponse) throws Exception {
                return (AppLatestVersion) apiResponse.data;
            }
        }).compose(new RxTransformer<>()).doOnEach(new UrlErrorObserver<>(ApiUrls.getLatestAndroidVersion));
    }
}
