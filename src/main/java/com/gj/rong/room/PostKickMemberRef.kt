/*
 * Function object that hands a GenericRequest to the injected NetworkService's postRequest and
 * returns its Observable of response strings.
 */
package com.gj.rong.room

import com.gj.rong.model.GenericRequest
import app.security.trust.NetworkService

import io.reactivex.Observable

class PostKickMemberRef(private val receiver: NetworkService) : (GenericRequest) -> Observable<String> {

    override fun invoke(request: GenericRequest): Observable<String> = receiver.postRequest(request)
}
