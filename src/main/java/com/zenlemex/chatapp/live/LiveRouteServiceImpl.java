package com.zenlemex.chatapp.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.route.service.LiveRouteService;

import image.loader.log.DebugLog;

/**
 * 直播模块对 {@link LiveRouteService} 的实现（ARouter 按接口取到）：美颜资源就绪时只记一笔（就绪标志
 * SenseModelManager.isReady 已由首页设好，美颜设置页与视频速配按它判断）
 */
@Route(path = "/live/LiveRouteService")
public class LiveRouteServiceImpl implements LiveRouteService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void onSenseResourceReady() {
        DebugLog.info("LiveRouteService", "SenseTime 美颜资源已就绪");
    }
}
