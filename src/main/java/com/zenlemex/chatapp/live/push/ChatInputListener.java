/*
 * Receives submitted chat text, flagged when it was pasted.
 */
package com.zenlemex.chatapp.live.push;

public interface ChatInputListener {
    void onTextSubmitted(String text, boolean contentFromPaste);
}
