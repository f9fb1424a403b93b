/*
 * A single shared, stateless callback; invoking it calls the static ChatMainActivity method
 * access$27500 and always returns null.
 */
package com.zenlemex.chatapp.activity;

import kotlin.jvm.functions.Function0;

public final class ChatMainStartAction implements Function0 {
    public static final ChatMainStartAction INSTANCE = new ChatMainStartAction();

    private ChatMainStartAction() {
    }

    @Override
    public final Object invoke() {
        ChatMainActivity.access$27500();
        return null;
    }
}
