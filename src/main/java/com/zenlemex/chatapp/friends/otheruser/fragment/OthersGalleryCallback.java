/*
 * Adapts a Kotlin one-argument function to OthersGalleryFragment. invoke casts its argument to
 * Integer and passes it to onImageClick. It returns null, and any non-Integer argument throws
 * ClassCastException.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import kotlin.jvm.functions.Function1;

public final class OthersGalleryCallback implements Function1 {
    public final OthersGalleryFragment fragment;

    public OthersGalleryCallback(OthersGalleryFragment othersGalleryFragment) {
        this.fragment = othersGalleryFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onImageClick((Integer) obj);
        return null;
    }
}
