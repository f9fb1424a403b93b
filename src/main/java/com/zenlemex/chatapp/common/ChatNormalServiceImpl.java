package com.zenlemex.chatapp.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.websocket.service.SocketManager;
import com.zenlemex.chatapp.activity.SimpleUrlActivity;

/**
 * 聊天主模块对 {@link ChatNormalService} 的实现（ARouter 按接口取到）
 */
@Route(path = "/chat/ChatNormalService")
public class ChatNormalServiceImpl implements ChatNormalService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openWebPage(Context context, String url, boolean isLive) {
        SimpleUrlActivity.start(context, url);
    }

    @Override
    public void startWebActivity(Context context, String url, boolean isLive) {
        SimpleUrlActivity.start(context, url);
    }

    @Override
    public boolean isCalling() {
        return SocketManager.getInstance().isCallShowing();
    }
}
