/*
 * Lifecycle hooks around a TXLivePusher: Context-based register and unregister, binding and
 * release, pausing, and separate audio and video muting.
 */
package com.zenlemex.chatapp.live.push;

import android.content.Context;

import com.tencent.rtmp.TXLivePusher;

public interface LivePushLifecycle {

    void register(Context context);

    void bindPusher(TXLivePusher pusher);

    void release();

    void unregister(Context context);

    void pause();

    void setMuted(boolean muteAudio, boolean muteVideo);
}
