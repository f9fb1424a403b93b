/*
 * Empty final class with no fields, methods or explicit constructor.
 */
package com.zenlemex.chatapp.engine;

public final class DanmakuMarker {
}
