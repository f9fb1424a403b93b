package com.zenlemex.login.resource;

import com.gj.effect.EffectLoader;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileDownloader;

/**
 * 特效包下载：下载到特效目录，已下载过的直接用
 */
public class EffectDownloader implements EffectLoader.Downloader {

    private static final EffectDownloader instance = new EffectDownloader();

    private EffectDownloader() {
    }

    public static EffectDownloader getInstance() {
        return instance;
    }

    @Override
    public void download(String url, EffectLoader.DownloadCallback callback) {
        FileDownloader.downloadFile(AppUtils.getContext(), FileDownloader.effectDir, url, null, false)
                .subscribe(result -> callback.onSuccess(result.file), callback::onFailure);
    }
}
