/*
 * A single shared, stateless callback; invoking it calls the static ChatMainActivity method
 * access$27800 and always returns null.
 */
package com.zenlemex.chatapp.activity;

import kotlin.jvm.functions.Function0;

public final class ChatMainStopAction implements Function0 {
    public static final ChatMainStopAction INSTANCE = new ChatMainStopAction();

    private ChatMainStopAction() {
    }

    @Override
    public final Object invoke() {
        ChatMainActivity.access$27800();
        return null;
    }
}
