package lib.core.base.sense;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gj.basemodule.model.SenseModel;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Observable;

/**
 * SenseTime 美颜模型资源：本地存放位置（files/sense/模型文件名）、是否已下载、加载
 */
public class SenseResourceManager {

    private static volatile SenseResourceManager instance;

    private final File dir;

    private SenseResourceManager(Context context) {
        dir = new File(context.getFilesDir(), "sense");
    }

    public static SenseResourceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SenseResourceManager.class) {
                if (instance == null) {
                    instance = new SenseResourceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 检查模型在本地的情况：目标文件（按下载地址的文件名）与是否已存在
     */
    public Observable<CheckState> check(SenseModel model) {
        return Observable.fromCallable(() -> {
            File file = new File(dir, fileName(model.getUrl()));
            return new CheckState(file.isFile() && file.length() > 0, file);
        });
    }

    /**
     * 加载本地模型文件
     */
    public Observable<SenseConfig> load(File file) {
        return Observable.fromCallable(() -> {
            if (!file.isFile() || file.length() == 0) {
                throw new FileNotFoundException("sense model missing: " + file);
            }
            return new SenseConfig(file);
        });
    }

    private static String fileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "sense_model" : name;
    }

    /**
     * 检查结果：exists 本地已有可用文件；file 模型文件位置（下载后移动到此）
     */
    public static class CheckState {
        public final boolean exists;
        public final File file;

        public CheckState(boolean exists, File file) {
            this.exists = exists;
            this.file = file;
        }
    }
}
