package com.sdk.xmwebviewsdk.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * 通话音频设置（模式、扬声器、麦克风静音），作用于系统 AudioManager
 */
public class CommonAudioManager {
    private final AudioManager audioManager;

    public CommonAudioManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMode(int mode) {
        audioManager.setMode(mode);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public void setMicrophoneMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
    }
}
