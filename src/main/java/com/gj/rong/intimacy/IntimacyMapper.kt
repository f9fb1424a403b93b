/*
 * Builds a new HashMap of intimacy entries keyed by uid, after logging how many entries arrived.
 */
package com.gj.rong.intimacy

import app.logging.core.Log2
import com.gj.basemodule.db.model.IntimacyEntity

internal object IntimacyMapper : io.reactivex.functions.Function<List<IntimacyEntity>, HashMap<String, IntimacyEntity?>> {
    override fun apply(it: List<IntimacyEntity>): HashMap<String, IntimacyEntity?> {
        Log2.tag("IntimacyUpdater").info("服务器获取的有效热度条数：${it.size}")
        val map = HashMap<String, IntimacyEntity?>()
        it.forEach { intimacyEntity ->
            val key = intimacyEntity.uid
            // When a uid repeats, the later entry replaces the earlier one, so the map can hold
            // fewer entries than the logged count.
            map[key] = intimacyEntity
        }
        return map
    }
}
