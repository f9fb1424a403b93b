/*
 * Holds two on/off flags behind getters and setters; both start false, and the class is
 * Serializable so the pair can be stored or passed as one object.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

public class LiveRoomPKExplainControl implements Serializable {

    private boolean floatScreen;

    private boolean publicityCard;

    public boolean isFloatScreen() {
        return floatScreen;
    }

    public boolean isPublicityCard() {
        return publicityCard;
    }

    public void setFloatScreen(boolean floatScreen) {
        this.floatScreen = floatScreen;
    }

    public void setPublicityCard(boolean publicityCard) {
        this.publicityCard = publicityCard;
    }
}
