/*
 * Adapts a Kotlin one-argument function to OtherUserFragment. invoke casts its argument to Integer
 * and passes it to onMoreItemSelected. It returns null, and any non-Integer argument throws
 * ClassCastException.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import kotlin.jvm.functions.Function1;

public final class OtherUserMoreItemCallback implements Function1 {
    public final OtherUserFragment fragment;

    public OtherUserMoreItemCallback(OtherUserFragment otherUserFragment) {
        this.fragment = otherUserFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onMoreItemSelected((Integer) obj);
        return null;
    }
}
