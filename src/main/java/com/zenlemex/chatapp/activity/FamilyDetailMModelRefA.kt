/*
 * Exposes one FamilyDetailActivity's mModel as a bound, read-write property reference: get reads
 * the field straight from the activity, and set writes it.
 */
package com.zenlemex.chatapp.activity

import com.zenlemex.chatapp.model.FamilyDetailWrapModel

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FamilyDetailMModelRefA(activity: FamilyDetailActivity) : MutablePropertyReference0Impl(
    activity,
    FamilyDetailActivity::class.java,
    "mModel",
    "getMModel()Lcom/zenlemex/chatapp/model/FamilyDetailWrapModel;",
    0
) {
    override fun get(): Any? {
        return (receiver as FamilyDetailActivity).mModel
    }

    /**
     * A value that is not a FamilyDetailWrapModel, null included, fails the cast and is never
     * stored.
     */
    override fun set(value: Any?) {
        (receiver as FamilyDetailActivity).mModel = value as FamilyDetailWrapModel
    }
}
