/*
 * Function object that posts an ApplyStatusRequest through the injected NetworkService's
 * postRequest and returns the resulting Observable of strings.
 */
package com.gj.rong.room

import com.gj.rong.model.ApplyStatusRequest
import app.security.trust.NetworkService

import io.reactivex.Observable

class PostApplyStatusRef(private val receiver: NetworkService) : (ApplyStatusRequest) -> Observable<String> {

    override fun invoke(request: ApplyStatusRequest): Observable<String> = receiver.postRequest(request)
}
