package com.zenlemex.chatapp.event;

import androidx.annotation.Nullable;

import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

/**
 * 当前用户所在家族（EventBus）：家族广场第一页加载后发出，没有家族时为 null
 */
public class FamilyChangeEvent {

    @Nullable
    private final FamilyCreateResponse familyResponse;

    public FamilyChangeEvent(@Nullable FamilyCreateResponse familyResponse) {
        this.familyResponse = familyResponse;
    }

    @Nullable
    public FamilyCreateResponse getFamilyResponse() {
        return familyResponse;
    }
}
