/*
 * Function object that hands a FamilyMemberRequest to the injected NetworkService's postRequest
 * and returns its Observable of response strings.
 */
package com.gj.rong.room

import com.gj.rong.model.FamilyMemberRequest
import app.security.trust.NetworkService

import io.reactivex.Observable

class PostGuestExitRef(private val receiver: NetworkService) : (FamilyMemberRequest) -> Observable<String> {

    override fun invoke(request: FamilyMemberRequest): Observable<String> = receiver.postRequest(request)
}
