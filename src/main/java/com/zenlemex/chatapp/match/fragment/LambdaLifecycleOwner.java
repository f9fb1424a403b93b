/*
 * Adapts a Kotlin supplier function into a LifecycleOwner, so a Lifecycle can be supplied lazily
 * wherever an owner is expected.
 */
package com.zenlemex.chatapp.match.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

final class LambdaLifecycleOwner implements LifecycleOwner {
    private final Function0<Lifecycle> block;

    LambdaLifecycleOwner(Function0<Lifecycle> block) {
        this.block = block;
    }

    @NonNull
    @Override
    public final Lifecycle getLifecycle() {
        // The block is invoked on every call and nothing is cached.
        return block.invoke();
    }
}
