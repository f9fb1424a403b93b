/*
 * Copies intimacy values from a uid-keyed map onto the given models by looking up each model's
 * targetId as the key.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity
import com.gj.rong.bean.RongModel

internal class IntimacyAssigner(private val models: List<RongModel>) :
    io.reactivex.functions.Consumer<HashMap<String, IntimacyEntity?>> {
    override fun accept(map: HashMap<String, IntimacyEntity?>) {
        models.forEach { model ->
            val intimacyEntity = map[model.targetId]
            // Models with no matching entry, or whose userInfo is null, keep their current
            // intimacy.
            if (intimacyEntity != null) {
                model.userInfo?.intimacy = intimacyEntity.intimacy
            }
        }
    }
}
