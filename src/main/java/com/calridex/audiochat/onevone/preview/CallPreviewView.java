package com.calridex.audiochat.onevone.preview;

import android.view.View;

import com.tencent.trtc.TRTCCloud;

/**
 * 通话本地摄像头预览
 */
public interface CallPreviewView {

    /**
     * 开始本地预览
     */
    void start(TRTCCloud trtcCloud, boolean frontCamera);

    /**
     * 停止本地预览
     */
    void stop();

    void switchCamera(boolean frontCamera);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * 预览视图本身（可在容器间移动，如通话页与悬浮窗）
     */
    View get();
}
