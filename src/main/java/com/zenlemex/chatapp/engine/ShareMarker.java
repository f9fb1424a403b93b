/*
 * Declares an empty final class with no fields or methods at all.
 */
package com.zenlemex.chatapp.engine;

public final class ShareMarker {
}
