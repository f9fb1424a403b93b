package com.calridex.audiochat.onevone.preview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import sensetime.senseme.com.effects.SenseBeautyFragment;
import sensetime.senseme.com.effects.display.CameraDisplaySingleInputMultiThread;

/**
 * 摄像头预览：TRTC 本地预览画在 TXCloudVideoView 上
 */
public class SenseCameraPreview implements CallPreviewView {

    private final TXCloudVideoView videoView;
    private TRTCCloud trtcCloud;
    private boolean frontCamera = true;
    private final CameraDisplaySingleInputMultiThread cameraDisplay = new CameraDisplaySingleInputMultiThread();
    private boolean beautyPanelShown;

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
     * 美颜面板：SenseTime 的 SenseBeautyFragment，显示在预览上（同 SenseCameraView）
     */
    @Override
    public void showBeautyPanel() {
        if (beautyPanelShown || !(videoView.getContext() instanceof FragmentActivity)) {
            return;
        }
        if (videoView.getId() == View.NO_ID) {
            videoView.setId(View.generateViewId());
        }
        SenseBeautyFragment panel = new SenseBeautyFragment();
        panel.setCameraDisplay(cameraDisplay);
        ((FragmentActivity) videoView.getContext()).getSupportFragmentManager().beginTransaction()
                .add(videoView.getId(), panel).commitAllowingStateLoss();
        beautyPanelShown = true;
    }

    @Override
    public boolean isBeautyPanelShown() {
        return beautyPanelShown;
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
