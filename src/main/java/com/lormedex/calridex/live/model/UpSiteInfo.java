/*
 * Holder for a nickname and a new-user flag, both set once through the constructor.
 */
package com.lormedex.calridex.live.model;

public class UpSiteInfo {
    public String nickname;
    public boolean isNew;

    public UpSiteInfo(String nickname, boolean isNew) {
        this.nickname = nickname;
        this.isNew = isNew;
    }
}
