/*
 * Stand-in for the Kotlin extension of autodispose-android-archcomponents-ktx 1.4.0 (not served here; the
 * served 1.2.0 lacks it): binds an Observable to a LifecycleOwner through the real AutoDispose classes.
 */
package com.uber.autodispose.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable

fun <T> Observable<T>.autoDisposable(owner: LifecycleOwner, untilEvent: Lifecycle.Event): ObservableSubscribeProxy<T> =
    this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, untilEvent)))
