/*
 * Declares one accessor for exposing a LifecycleOwner to callers.
 */
package com.gj.basemodule.base;

import androidx.lifecycle.LifecycleOwner;

/**
 * 提供{@link LifecycleOwner}对象
 */
public interface LifecycleProvider {

    LifecycleOwner getLifecycleOwner();
}
