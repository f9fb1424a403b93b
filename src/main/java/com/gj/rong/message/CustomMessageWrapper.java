package com.gj.rong.message;

import androidx.annotation.Nullable;

import com.gj.rong.room.message.RoomCustomExtra;

/**
 * What a message keeps in its local custom data (V2TIMMessage.localCustomData as JSON, see MessageIntimacyKt.localExtra):
 * the send status (1 sending, 2 sent, 3 failed), the room extra of a room message and the text that was sent.
 */
public class CustomMessageWrapper {
    private int sendStatus;
    @Nullable
    private RoomCustomExtra extra;
    @Nullable
    private String content;

    public CustomMessageWrapper(int sendStatus, @Nullable RoomCustomExtra extra, @Nullable String content) {
        this.sendStatus = sendStatus;
        this.extra = extra;
        this.content = content;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Nullable
    public RoomCustomExtra getExtra() {
        return extra;
    }

    @Nullable
    public String getContent() {
        return content;
    }
}
