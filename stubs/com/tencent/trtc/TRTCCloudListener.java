/*
 * Stand-in for the Tencent TRTC SDK (com.tencent.liteav:LiteAVSDK_TRTC): TRTCCloudListener with the SDK's
 * callback names; every callback is empty by default, as in the SDK.
 */
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /** result > 0: time taken to enter the room in ms; result < 0: error code. */
    public void onEnterRoom(long result) {
    }

    /** reason 0: exitRoom() was called; 1: kicked out; 2: room dismissed. */
    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onCameraDidReady() {
    }

    public void onMicDidReady() {
    }

    /** Receives the SDK's own log lines (TRTCCloud.setLogListener). */
    public abstract static class TRTCLogListener {
        public abstract void onLog(String log, int level, String module);
    }
}
