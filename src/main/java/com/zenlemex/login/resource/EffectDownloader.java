package com.zenlemex.login.resource;

/**
 * 特效包下载（登录页、礼物特效共用的 EffectFileLoader）
 */
public class EffectDownloader extends EffectFileLoader {

    private static final EffectDownloader instance = new EffectDownloader();

    private EffectDownloader() {
    }

    public static EffectDownloader getInstance() {
        return instance;
    }
}
