package app.data.remote.repository;

import com.gj.basemodule.model.SenseModel;

import app.data.remote.repository.model.AppLatestVersion;
import app.repository.AppConfigRepository;
import io.reactivex.Observable;

/**
 * 应用信息：最新安卓版本（交给 AppConfigRepository.fetchLoginConfig）、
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
        return AppConfigRepository.getInstance().fetchLoginConfig();
    }
}
