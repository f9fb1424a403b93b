/*
 * Adapts a Kotlin one-argument function to OtherUserHeaderFragment. invoke casts its argument to
 * Integer and passes it to onTipsResult. It returns null, and any non-Integer argument throws
 * ClassCastException.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import kotlin.jvm.functions.Function1;

public final class OtherUserHeaderCallback implements Function1 {
    public final OtherUserHeaderFragment fragment;

    public OtherUserHeaderCallback(OtherUserHeaderFragment otherUserHeaderFragment) {
        this.fragment = otherUserHeaderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onTipsResult((Integer) obj);
        return null;
    }
}
