package com.lormedex.calridex;

/**
 * 打开家族详情（EventBus）
 */
public class OpenFamilyDetailEvent {

    private final String familyId;

    public OpenFamilyDetailEvent(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }
}
