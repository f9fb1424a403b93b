package com.zenlemex.chatapp.match.manager;

import android.content.Context;
import android.text.TextUtils;

import com.gj.basemodule.network.EmptyObserver;
import com.zenlemex.chatapp.match.model.VideoSpeedDatingBean;
import com.zenlemex.chatapp.match.video.MatchRepository;

import image.loader.log.DebugLog;

/**
 * 视频速配管理：记住当前速配会话，离开首页（onStop）或延迟启动时结束正在进行的速配
 */
public class VideoMatchManager {

    private static final String TAG = "VideoMatchManager";

    /** 结束速配的动作 */
    private static final String ACTION_STOP = "stop";

    private static final VideoMatchManager INSTANCE = new VideoMatchManager();

    /** 正在进行的速配会话 id，没有速配时为 null */
    private String sessionId;

    private VideoMatchManager() {
    }

    public static VideoMatchManager getInstance() {
        return INSTANCE;
    }

    /**
     * 结束当前速配：通知服务端停止该会话，并清掉本地会话
     */
    public void stop(Context context) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String current = sessionId;
        sessionId = null;
        DebugLog.e(TAG, "stop video match, session: " + current);
        MatchRepository.getInstance()
                .submitVideoSpeedDating(new VideoSpeedDatingBean(current, ACTION_STOP))
                .subscribe(new EmptyObserver<>());
    }
}
