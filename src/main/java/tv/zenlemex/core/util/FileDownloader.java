/*
 * Turns a URL into a local file and fetches it from the network only when no usable local copy
 * exists, with each step exposed as an RxJava Observable. downloadFile and getCachedFile take the
 * file name from the URL's last path segment. LocalFileLookup then picks an internal or external
 * app directory, keeps an existing file only if its MD5 matches, and deletes it otherwise.
 * downloadFile downloads through NetworkService when that file is empty. downloadToPath instead
 * takes an explicit path, downloads into a sibling ".temp" file and renames it when the download
 * succeeds.
 */
package tv.zenlemex.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import image.loader.log.DebugLog;
import app.security.trust.NetworkService;
import app.security.rx.RxTransformer;
import okhttp3.HttpUrl;

import java.io.File;
import java.util.List;

public class FileDownloader {

    /**
     * The same tag string UrlPathCallable logs under, so all download logging shares one tag.
     */
    private static final String logTag = "FileProviders";
    /**
     * Directory names a caller can pass as dirName; they are resolved under the app's internal or
     * external files directory.
     */
    public static final String effectDir = "effect";
    public static final String videoDir = "videos";

    /**
     * The cached-or-download path: emits one DownloadResult whose fromNetwork is false when a
     * verified local copy was reused. When md5 is null or differs from the file's digest, the file
     * is fetched again.
     */
    public static Observable<DownloadResult> downloadFile(Context act, String dirName, String url,
            String md5, boolean downloadToExternal) {
        return Observable
                .fromCallable(() -> {
                    Logger.t(logTag).e("url = " + url + " , md5:" + md5);
                    String name = fileNameFromUrl(url);
                    // A null (unparseable URL) or empty (URL ending in "/") name fails the stream
                    // with IllegalArgumentException before any directory is touched.
                    if (TextUtils.isEmpty(name)) {
                        throw new IllegalArgumentException("url = " + url + " 对应的文件名非法...");
                    }
                    Logger.t(logTag).e("url fileName = " + name);
                    return name;
                })
                .compose(new LocalFileLookup(act, md5, url, dirName, downloadToExternal))
                .flatMap(r -> {
                    File file = r.file;
                    // LocalFileLookup deletes a file that fails the MD5 check, and a missing file
                    // reports length 0, so a nonzero length here means the cached copy passed.
                    if (file.length() > 0) {
                        return Observable.just(new DownloadResult(file, false));
                    } else {
                        Logger.t(logTag).e("从网络下载");
                        // Downloads into the exact file LocalFileLookup resolved, so the next call
                        // finds it under the same name.
                        return NetworkService
                                .getInstance()
                                .download(url, file).map(x -> new DownloadResult(x, true));
                    }
        }).compose(new RxTransformer<>())
                .doOnNext(result -> Logger.t(logTag).e("文件下载有结果了，来自网络 ？" + result.fromNetwork));
    }

    /**
     * Runs the same name derivation and MD5 lookup as downloadFile but stops there. It emits a
     * CacheResult whose valid flag tells the caller whether a download is still needed.
     */
    public static Observable<CacheResult> getCachedFile(Context act, String dirName, String url,
            String md5, boolean downloadToExternal) {
        return Observable
                .fromCallable(() -> {
                    DebugLog.info(logTag, "url = " + url + " , md5:" + md5);
                    String name = fileNameFromUrl(url);
                    if (TextUtils.isEmpty(name)) {
                        throw new IllegalArgumentException("url = " + url + " 对应的文件名非法...");
                    }
                    DebugLog.d(logTag, "url fileName = " + name, true);
                    return name;
                })
                .compose(new LocalFileLookup(act, md5, url, dirName, downloadToExternal));
    }

    /**
     * Downloads to a caller-chosen path instead of a name derived from the URL, and performs no
     * MD5 check. An existing file at that path is reused as is.
     */
    public static Observable<DownloadResult> downloadToPath(String path, String url) {
        return Observable.fromCallable(new UrlPathCallable(url, path))
                .compose(new DownloadTransformer(url))
                .compose(new RxTransformer<>())
                .doOnNext(result -> Logger.t(logTag).e("文件下载有结果了，来自网络 ？" + result.fromNetwork));
    }

    /**
     * Only builds the File and does not create the directory; LocalFileLookup creates it on first
     * use.
     */
    public static File getInternalDir(Context act, String dirName) {
        File filesDir = act.getFilesDir();
        return new File(filesDir, dirName);
    }

    public static File getExternalDir(Context act, String dirName) {
        return act.getExternalFilesDir(dirName);
    }

    public static String fileNameFromUrl(String urlString) {
        HttpUrl url = HttpUrl.parse(urlString);
        if (null == url) {
            return null;
        }
        List<String> segments = url.pathSegments();
        if (segments.size() == 0) {
            return null;
        }
        return segments.get(segments.size() - 1);
    }

    /**
     * valid is true only when the file existed, was non-empty and its digest equalled the expected
     * md5.
     */
    public static final class CacheResult {

        public CacheResult(File file, boolean valid) {
            this.file = file;
            this.valid = valid;
        }

        public File file;
        public boolean valid;
    }

    /**
     * Maps a file name to a CacheResult in the chosen storage directory, deleting a stale or empty
     * copy as a side effect.
     */
    private static class LocalFileLookup implements ObservableTransformer<String, CacheResult> {

        private String md5;
        private Context context;
        private String url;
        private String dirName;
        private boolean downloadToExternal;

        /**
         * Defaults to internal storage.
         */
        public LocalFileLookup(Context act, String md5, String url, String dirName) {
            this(act, md5, url, dirName, false);
        }

        public LocalFileLookup(Context act, String md5, String url, String dirName, boolean downloadToExternal) {
            context = act;
            this.md5 = md5;
            this.url = url;
            this.dirName = dirName;
            this.downloadToExternal = downloadToExternal;
        }

        @Override
        public ObservableSource<CacheResult> apply(Observable<String> upstream) {
            return upstream.map(s -> {
                File effectDir;
                if (downloadToExternal) {
                    effectDir = getExternalDir(context, dirName);
                } else {
                    effectDir = getInternalDir(context, dirName);
                }
                // Creates the directory so that a later download into the returned File has a
                // parent to write into.
                if (!effectDir.exists()) {
                    effectDir.mkdirs();
                }
                File file = new File(effectDir, s);
                if (file.exists()) {
                    // The comparison is an exact String.equals, so md5 must be in the same form
                    // FileUtils.fileMd5 returns. An empty file is rejected without hashing it.
                    if (file.length() > 0 && FileUtils.fileMd5(file.getAbsolutePath()).equals(md5)) {
                        DebugLog.d(logTag, "文件存在，md5 校验通过", true);
                        return new CacheResult(file, true);
                    } else {
                        // Removing the bad copy makes its length 0, which is the signal
                        // downloadFile uses to fetch again.
                        file.delete();
                        DebugLog.d(logTag, "文件存在，MD5 校验不通过，删除已存在的文件", true);
                    }
                }
                DebugLog.d(logTag, "文件不存在:"+ file.getAbsolutePath(), true);

                // The file returned here may not exist; it is the target path for a download.
                return new CacheResult(file, false);
            });
        }
    }

    /**
     * fromNetwork is true only when the file was just written by NetworkService.download.
     */
    public static final class DownloadResult {

        public DownloadResult(File file, boolean fromNetwork) {
            this.file = file;
            this.fromNetwork = fromNetwork;
        }

        public File file;
        public boolean fromNetwork;
    }

    /**
     * 将指定的文件下载到本地目录
     */
    private static class DownloadTransformer implements ObservableTransformer<String, DownloadResult> {

        private static final String tempSuffix = ".temp";    // 下载未完成的临时文件名的后缀

        private String url;

        public DownloadTransformer(String url) {
            this.url = url;
        }

        /**
         * 如果文件在本地没有cache，则去网络下载并存入本地
         *
         * @return rx
         */
        private ObservableSource downloadTemp(File file) throws Exception {
            // Non-zero only when apply handed over an existing final file, because a leftover temp
            // file is deleted before it gets here.
            if (file.length() > 0) {
                return Observable.just(new DownloadResult(file, false));
            }
            Logger.t(logTag).e("从网络下载 --> " + url);
            return NetworkService.getInstance()
                    .download(url, file).map(x -> {
                        String path = x.getName();     // ends with .temp
                        Logger.t(logTag).e("重命名前文件名：" + path);
                        // Example: "v.mp4.temp" loses its five-character suffix and becomes
                        // "v.mp4" in the same parent directory. A name without the suffix is kept
                        // unchanged.
                        String realPath = path.endsWith(tempSuffix) ? path.substring(0, path.length() - tempSuffix.length()) : path;
                        File newFile = new File(x.getParent(), realPath);
                        // The returned DownloadResult points at newFile, the name without the
                        // suffix.
                        x.renameTo(newFile);
                        Logger.t(logTag).d("重命名后的文件：" + newFile.getAbsolutePath());
                        return new DownloadResult(newFile, true);
                    });
        }

        @Override
        public ObservableSource<DownloadResult> apply(Observable<String> upstream) {
            // Decides which File to hand to downloadTemp. That is either the finished file itself
            // or a fresh temp sibling, so a partial download never sits under the final name.
            return upstream.map(s -> {
                File finalFile = new File(s);
                // An existing final file is passed on even if it is empty; downloadTemp then
                // downloads straight into it, and the rename step leaves the name unchanged.
                if (finalFile.exists()) {
                    Logger.t(logTag).e("文件之前已经下载好了：" + s);
                    return finalFile;
                } else {
                    if (finalFile.getParentFile() != null && !finalFile.getParentFile().exists()) {
                        finalFile.getParentFile().mkdirs();
                    }
                    // Example: "/x/v.mp4" uses "/x/v.mp4.temp" as its download target.
                    File temp = new File(finalFile.getParent(), finalFile.getName() + tempSuffix);
                    // A temp file left by an interrupted earlier download is removed so that
                    // downloadTemp sees length 0 and starts over.
                    if (temp.exists()) {
                        temp.delete();
                        Logger.t(logTag).e("删除未下载完成的的文件：" + temp);
                    }
                    Logger.t(logTag).e("文件不存在");
                    return temp;
                }
            }).flatMap(this::downloadTemp);
        }
    }
}
