package com.zenlemex.chatapp.event;

/**
 * 家族成员列表第一页加载后，当前用户在家族中的身份（1 族长 4 副族长 5 长老 3 成员）
 */
public class FamilyIdentityEvent {
    public final int identity;

    public FamilyIdentityEvent(int identity) {
        this.identity = identity;
    }
}
