package com.gj.basemodule.route.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播模块对外提供的服务（ARouter 按接口取实现）：美颜资源就绪通知
 */
public interface LiveRouteService extends IProvider {

    /**
     * SenseTime 美颜模型资源已下载并加载完成
     */
    void onSenseResourceReady();
}
