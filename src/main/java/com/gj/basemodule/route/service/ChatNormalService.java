package com.gj.basemodule.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 聊天主模块对外提供的服务（ARouter 按接口取实现）：打开 H5 页面、是否在通话中
 */
public interface ChatNormalService extends IProvider {

    /**
     * 打开 H5 页面
     *
     * @param isLive 是否直播相关页面
     */
    void openWebPage(Context context, String url, boolean isLive);

    /**
     * 打开 H5 页面（全屏 Activity）
     */
    void startWebActivity(Context context, String url, boolean isLive);

    /**
     * 当前是否在 1v1 通话中
     */
    boolean isCalling();
}
