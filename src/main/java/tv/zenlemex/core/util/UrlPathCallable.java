/*
 * Callable that logs the URL and target path, then returns the path; downloadToPath runs it as the
 * lazy first step of its chain.
 */
package tv.zenlemex.core.util;

import com.orhanobut.logger.Logger;

import java.util.concurrent.Callable;

final class UrlPathCallable implements Callable<String> {
    private final String url;
    private final String path;

    UrlPathCallable(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public final String call() {
        Logger.t("FileProviders").e("url = " + url + " , path:" + path);
        return path;
    }
}
