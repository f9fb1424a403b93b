/*
 * The same id-only test: true when a candidate's id equals the captured companion's id.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion

class CompanionIdMatchPredicateB(private val cmp: IMVoiceMsgCompanion):(IMVoiceMsgCompanion) -> Boolean{

    override fun invoke(t: IMVoiceMsgCompanion): Boolean {
        return t.id == cmp.id
    }
}
