package com.gj.rong.room.span;

import org.jetbrains.annotations.NotNull;

/**
 * 可以被 @ 的房间成员
 */
public abstract class RoomMemberBase {

    @NotNull
    public abstract String getUserKey();

    @NotNull
    public abstract String getUserId();

    @NotNull
    public abstract String getDisplayName();
}
