package tv.zenlemex.core.util;

import e.o.a.j_2;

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
        j_2.k("FileProviders").e("url = " + url + " , path:" + path);
        return path;
    }
}
