/*
 * Stand-in for the Tencent LiteAV SDK live pusher (com.tencent.rtmp.TXLivePusher): no camera, encoder or RTMP here.
 * It keeps the pusher state (preview view, push url, pushing/paused, mute, front camera) and reports the SDK's push
 * events to its listener on the main thread: connected, then push begun, once a push to an rtmp:// address starts.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private boolean mute;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        previewView = null;
    }

    /** @return 0 when the push starts, -1 for an address that is not rtmp:// */
    public int startPusher(String rtmpURL) {
        if (rtmpURL == null || !rtmpURL.startsWith("rtmp://")) {
            return -1;
        }
        url = rtmpURL;
        pushing = true;
        paused = false;
        notifyEvent(TXLiveConstants.PUSH_EVT_CONNECT_SUCC, "已经连接推流服务器");
        notifyEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "已经与服务器握手完毕,开始推流");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        url = null;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    private void notifyEvent(int event, String description) {
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
        handler.post(() -> {
            if (listener != null) listener.onPushEvent(event, param);
        });
    }
}
