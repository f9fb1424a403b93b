/*
 * Builds a UserProfile whose constructor arguments are all fixed literals, so every instance
 * carries the same preset values.
 */
package com.zenlemex.chatapp.match.model;

public class DefaultMatchFilter extends UserProfile {
    public DefaultMatchFilter() {
        super("", "", "", 1, 1, "", false, false, null, 1, 1, "", "",
                "", "", "", "", "0", "0", "0", true, false);
    }
}
