/*
 * Ignores the incoming map and returns the model list given at construction, so a chain can go on
 * with those models.
 */
package com.gj.rong.intimacy

import com.gj.basemodule.db.model.IntimacyEntity
import com.gj.rong.bean.RongModel

internal class ModelListSupplier(private val models: List<RongModel>) : io.reactivex.functions.Function<HashMap<String, IntimacyEntity?>, List<RongModel>> {

    override fun apply(it: HashMap<String, IntimacyEntity?>): List<RongModel> {
        return models
    }
}
