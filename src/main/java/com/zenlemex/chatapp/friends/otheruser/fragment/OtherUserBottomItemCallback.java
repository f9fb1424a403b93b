/*
 * Adapts a Kotlin one-argument function to OtherUserFragment. invoke casts its argument to Integer
 * and passes it to onBottomItemSelected. It returns null, and any non-Integer argument throws
 * ClassCastException.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import kotlin.jvm.functions.Function1;

public final class OtherUserBottomItemCallback implements Function1 {
    public final OtherUserFragment fragment;

    public OtherUserBottomItemCallback(OtherUserFragment otherUserFragment) {
        this.fragment = otherUserFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onBottomItemSelected((Integer) obj);
        return null;
    }
}
