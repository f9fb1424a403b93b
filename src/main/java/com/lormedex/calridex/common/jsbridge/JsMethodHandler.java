/*
 * Callback contract whose implementers receive a non-null method name to act on.
 */
package com.lormedex.calridex.common.jsbridge;

import org.jetbrains.annotations.NotNull;

public interface JsMethodHandler {
    void invokeMethod(@NotNull String method);
}
