package com.zenlemex.chatapp.live.model;

/** the room socket's "onPlatformAnimation": a platform-wide SVGA animation with the user's and the anchor's names and avatars */
public class OnPlatformAnimationBean {
    public String animationUrl;
    public String userNickname;
    public String liverNickname;
    public String userAvatar;
    public String liverAvatar;
}
