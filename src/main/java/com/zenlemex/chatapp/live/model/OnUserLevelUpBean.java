package com.zenlemex.chatapp.live.model;

/** the room socket's "onUserLevelUp": a user's new level (the handler updates the own level) */
public class OnUserLevelUpBean {
    public String uid;
    public int level;
}
