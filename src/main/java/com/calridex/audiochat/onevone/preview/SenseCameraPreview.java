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
    public void start(TRTCCloud trtcCloud, boolean frontCamera) {
        this.trtcCloud = trtcCloud;
        this.frontCamera = frontCamera;
        trtcCloud.startLocalPreview(frontCamera, videoView);
    }

    @Override
    public void stop() {
        if (trtcCloud != null) {
            trtcCloud.stopLocalPreview();
        }
    }

    @Override
    public void switchCamera(boolean frontCamera) {
        if (this.frontCamera == frontCamera) {
            return;
        }
        this.frontCamera = frontCamera;
        if (trtcCloud != null) {
            trtcCloud.switchCamera();
        }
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
        stop();
        videoView.onDestroy();
    }

    @Override
    public View get() {
        return videoView;
    }
}
