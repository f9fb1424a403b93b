/*
 * Holds two display switches, floatScreen and publicityCard, reachable only through their getters
 * and setters. Both start false until they are set.
 */
package com.lormedex.calridex.live.model;

/**
 * Pk 说明的展示控制
 */

public class LiveRoomPKExplainControl {

    private boolean floatScreen;
    private boolean publicityCard;

    public boolean isFloatScreen() {
        return floatScreen;
    }

    public void setFloatScreen(boolean floatScreen) {
        this.floatScreen = floatScreen;
    }

    public boolean isPublicityCard() {
        return publicityCard;
    }

    public void setPublicityCard(boolean publicityCard) {
        this.publicityCard = publicityCard;
    }
}
