/*
 * Lists short source tag strings and a normaliser for them.
 */
package com.zenlemex.chatapp.live.event;

public class EntrySource {

    public static final String SOURCE_NEW = "new";
    public static final String SOURCE_HOT = "hot";
    public static final String SOURCE_ATTENTION = "att";
    public static final String SOURCE_LOCATION = "loc";
    public static final String SOURCE_RECOMMEND = "rec";
    public static final String SOURCE_VIA = "via";
    public static final String SOURCE_BOX = "box";

    /**
     * Returns its argument unchanged, null included; values outside the SOURCE_ constants are
     * neither mapped nor rejected.
     */
    public static String normalizeSource(String via) {
        return via;
    }

}
