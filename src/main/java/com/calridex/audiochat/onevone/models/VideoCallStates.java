package com.calridex.audiochat.onevone.models;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * 一对一视频通话状态
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\t"}, d2 = {"Lcom/calridex/audiochat/onevone/models/VideoCallStates;", "", "", "state", "Lcom/calridex/audiochat/onevone/models/VideoCallState;", "of", "(I)Lcom/calridex/audiochat/onevone/models/VideoCallState;", "<init>", "()V", "audiochat_release"}, k = 1, mv = {1, 4, 0})
public final class VideoCallStates {
    public static final VideoCallStates INSTANCE = new VideoCallStates();

    private VideoCallStates() {
    }

    @NotNull
    public final VideoCallState of(int state) {
        VideoCallState videocallstate;
        if (state != com.calridex.audiochat.onevone.models.VideoCallState.INCOMING.getValue()) {
            if (state != com.calridex.audiochat.onevone.models.VideoCallState.OUTGOING.getValue()) {
                videocallstate = com.calridex.audiochat.onevone.models.VideoCallState.RUNNING;
            } else {
                videocallstate = com.calridex.audiochat.onevone.models.VideoCallState.OUTGOING;
            }
        } else {
            videocallstate = com.calridex.audiochat.onevone.models.VideoCallState.INCOMING;
        }
        return videocallstate;
    }
}
