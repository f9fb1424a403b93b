/*
 * Each call builds a new UidRequest for the family kick-member path, holding the user id passed to
 * the constructor.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.UidRequest

import java.util.concurrent.Callable

class KickMemberCall(private val uid: String) : Callable<UidRequest> {

    override fun call(): UidRequest = UidRequest().apply {
        url = ApiUrls.buildServerUrl("/mf/family/kickMember")
        uid = this@KickMemberCall.uid
    }
}
