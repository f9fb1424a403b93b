/*
 * Event carrying a single int position, set once through its constructor.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 我要连线
 */

public class SocialLiveCameraIWantLinkEvent {
    public int position;

    public SocialLiveCameraIWantLinkEvent(int position) {
        this.position = position;
    }
}
