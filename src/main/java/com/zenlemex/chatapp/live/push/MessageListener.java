package com.zenlemex.chatapp.live.push;

import tv.zenlemex.core.message.Message2;

/**
 * Callback for live messages.
 */
public interface MessageListener {
    /**
     * @param msg the received message.
     */
    void onMessage(Message2 msg);
}
