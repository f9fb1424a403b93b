/*
 * Holder of a first-flower sender's identity, levels, medals and guard state. level,
 * moderatorLevel, type and isGuard are strings here.
 */
package com.lormedex.calridex.live.model;

public class OnSendFirstFlowerBean {

    public String uid;
    public String nickname;
    public String level;
    public String moderatorLevel;
    public String[] medals;

    public String guardType;//2白银  3黄金
    public String isGuard;
    public boolean isNew;
    public String type;
}
