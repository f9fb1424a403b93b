/*
 * Adapts a Kotlin one-argument function so that a callback receiving a FamilyMemberModel forwards
 * it to the fragment's onMemberApprove and returns null.
 */
package com.zenlemex.chatapp.fragments;

import com.zenlemex.chatapp.model.FamilyMemberModel;

import kotlin.jvm.functions.Function1;

public final class FamilyApplyFunction implements Function1 {
    public final FamilyApplyFragment fragment;

    public FamilyApplyFunction(FamilyApplyFragment familyApplyFragment) {
        this.fragment = familyApplyFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onMemberApprove((FamilyMemberModel) obj);
        return null;
    }
}
