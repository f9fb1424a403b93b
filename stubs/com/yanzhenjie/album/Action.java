/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. Only the result callback the app's pickers call.
 */
package com.yanzhenjie.album;

import androidx.annotation.NonNull;

/**
 * Callback with the result of a pick.
 */
public interface Action<T> {

    void onAction(@NonNull T result);
}
