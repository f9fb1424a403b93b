/*
 * Each call builds a new FamilyMemberRequest aimed at the kickMicSeat server URL and sets its
 * member type, member id and status from the constructor; it sends nothing itself.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.FamilyMemberRequest

import java.util.concurrent.Callable

class FamilyMemberCall(private val memberType: Int, private val memberId: String, private val status: Int) : Callable<FamilyMemberRequest> {

    override fun call(): FamilyMemberRequest = FamilyMemberRequest().apply {
        url = ApiUrls.buildServerUrl(ApiUrls.kickMicSeat)
        setMemberType(this@FamilyMemberCall.memberType)
        setMemberId(this@FamilyMemberCall.memberId)
        setStatus(this@FamilyMemberCall.status)
    }
}
