/*
 * Material kinds, each with a fixed integer code from 1 to 8 returned by getValue; each code
 * equals ordinal() plus one.
 */
package com.sensetime.sensearsourcemanager;

public enum SenseArMaterialType {
    BroadcasterCptAd(1),
    AudienceNsAd(2),
    Effect(3),
    ShortVideoEffectAd(4),
    CameraNsAd(5),
    CameraEffectAd(6),
    LiveEffectAd(7),
    ShortVideoNsAd(8);
    private int value;

    SenseArMaterialType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
