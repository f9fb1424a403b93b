/*
 * Adapts a Kotlin one-argument function to the activity: each invoke casts its argument to String,
 * passes it to S4 and returns null.
 */
package com.zenlemex.chatapp.live.activities;

import kotlin.jvm.functions.Function1;

public final class ActivityStringCallback implements Function1 {
    public final LiveBaseActivity activity;

    public ActivityStringCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        this.activity.S4((String) value);
        return null;
    }
}
