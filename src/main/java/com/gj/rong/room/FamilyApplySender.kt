/*
 * Rx function, usable with flatMap, that hands a ReportRequest2 to NetworkService.getRequest and
 * emits the resulting response strings.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.model.ReportRequest2

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object FamilyApplySender : Function<ReportRequest2?, ObservableSource<out String>> {

    override fun apply(request: ReportRequest2): ObservableSource<out String> = NetworkService.getInstance().getRequest(request)
}
