/*
 * Exposes one no-argument close call for live components.
 */
package com.zenlemex.chatapp.live.push;

public interface LiveCloseable {
    void close();
}
