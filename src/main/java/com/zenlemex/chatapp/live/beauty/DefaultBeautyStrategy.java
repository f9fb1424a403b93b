package com.zenlemex.chatapp.live.beauty;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.tencent.rtmp.TXLivePusher;
import com.zenlemex.chatapp.live.model.LiveBeautyEffect;
import com.zenlemex.chatapp.live.push.LivePushController;

import java.util.List;

/**
 * 默认美颜策略（没有第三方美颜 SDK 时）：不处理画面，只管推流器的推流、暂停、静音和释放
 */
public class DefaultBeautyStrategy implements LivePushController {
    private TXLivePusher pusher;

    @Override
    public void register(Context context) {
    }

    @Override
    public void bindPusher(TXLivePusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void startPush(TXLivePusher pusher, FragmentManager fragmentManager) {
        bindPusher(pusher);
    }

    @Override
    public void stopPush() {
        if (pusher != null) {
            pusher.stopPusher();
        }
    }

    @Override
    public void setBeautyEffects(List<LiveBeautyEffect> effects) {
        // 没有美颜引擎，特效不生效
    }

    @Override
    public void release() {
        stopPush();
        if (pusher != null) {
            pusher.stopCameraPreview(true);
            pusher = null;
        }
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void pause() {
        if (pusher != null) {
            pusher.pausePusher();
        }
    }

    @Override
    public void setMuted(boolean muteAudio, boolean muteVideo) {
        if (pusher != null) {
            pusher.setMute(muteAudio);
            if (muteVideo) {
                pusher.pausePusher();
            } else {
                pusher.resumePusher();
            }
        }
    }
}
