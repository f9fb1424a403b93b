package com.zenlemex.chatapp.event;

/**
 * 家族变化事件（EventBus）：撤回申请、解散家族后发出，带家族 id
 */
public class FamilyChangeEvent2 {

    private final String familyId;

    public FamilyChangeEvent2(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }
}
