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
    void startPreview(TRTCCloud trtcCloud, boolean frontCamera);

    /**
     * 停止本地预览
     */
    void stopPreview();

    /**
     * 切换前置/后置摄像头
     */
    void setFrontCamera(boolean frontCamera);

    /**
     * 打开美颜面板
     */
    void showBeautyPanel();

    /**
     * 美颜面板是否正在显示
     */
    boolean isBeautyPanelShown();

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * 预览视图本身（可在容器间移动，如通话页与悬浮窗）
     */
    View get();
}
