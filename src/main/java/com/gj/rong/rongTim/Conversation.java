package com.gj.rong.rongTim;

/**
 * Conversation kinds the chat screens tell apart (1-on-1, family group, system notices, official assistant).
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE,
        DISCUSSION,
        GROUP,
        SYSTEM
    }
}
