package com.calridex.audiochat.onevone.preview;

import android.content.Context;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

/**
 * 摄像头预览：TRTC 本地预览画在 TXCloudVideoView 上
 */
public class SenseCameraPreview implements CallPreviewView {

    private final TXCloudVideoView videoView;
    private TRTCCloud trtcCloud;
    private boolean frontCamera = true;

    public SenseCameraPreview(Context context) {
        videoView = new TXCloudVideoView(context);
    }

    @Override
    public void startPreview(TRTCCloud trtcCloud, boolean frontCamera) {
        this.trtcCloud = trtcCloud;
        this.frontCamera = frontCamera;
        trtcCloud.startLocalPreview(frontCamera, videoView);
    }

    @Override
    public void stopPreview() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
        }
    }

    @Override
    public void setFrontCamera(boolean frontCamera) {
        if (this.frontCamera == frontCamera) {
            return;
        }
        this.frontCamera = frontCamera;
        if (trtcCloud != null) {
            trtcCloud.switchCamera();
        }
    }

    /**
     * 美颜面板（SenseTime 的 SenseBeautyFragment）不在构建中：美颜引擎是不画图的替身，这里没有面板可开
     */
    @Override
    public void showBeautyPanel() {
    }

    @Override
    public boolean isBeautyPanelShown() {
        return false;
    }

    @Override
    public void onResume() {
        videoView.onResume();
    }

    @Override
    public void onPause() {
        videoView.onPause();
    }

    @Override
    public void onDestroy() {
        stopPreview();
        videoView.onDestroy();
    }

    @Override
    public View get() {
        return videoView;
    }
}
