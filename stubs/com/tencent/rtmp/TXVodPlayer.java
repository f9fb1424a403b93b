/*
 * Stand-in for the Tencent LiteAV SDK VOD player (com.tencent.rtmp.TXVodPlayer): there is no decoder here. It keeps
 * the player state (url, playing/paused, loop, mute, render mode, position) and reports the SDK's events to its
 * listener on the main thread: loading, prepared, then begin when auto-play is on (or on resume).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private String url;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean mute;
    private boolean playing;
    private int renderMode;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return -1;
        url = playUrl;
        position = 0;
        playing = false;
        notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING);
        notifyEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            playing = true;
            notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        position = 0;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (url == null || playing) return;
        playing = true;
        notifyEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
    }

    public void seek(int seconds) {
        position = Math.max(0, seconds);
    }

    public void seek(float seconds) {
        position = Math.max(0, seconds);
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public float getDuration() {
        return 0;
    }

    private void notifyEvent(int event) {
        handler.post(() -> {
            if (listener != null) listener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
        });
    }
}
