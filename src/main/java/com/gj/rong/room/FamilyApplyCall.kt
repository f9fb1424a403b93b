/*
 * Each call builds a fresh ReportRequest2 for the family apply path, filled with the three values
 * given to the constructor.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.ReportRequest2

import java.util.concurrent.Callable

class FamilyApplyCall(private val fid: String, private val reason: String, private val reportType: Int) : Callable<ReportRequest2> {

    override fun call(): ReportRequest2 = ReportRequest2().apply {
        url = ApiUrls.buildServerUrl("/mf/family/apply")
        // The qualified names read the constructor values rather than the request's own properties
        // of the same name.
        fid = this@FamilyApplyCall.fid
        reason = this@FamilyApplyCall.reason
        reportType = this@FamilyApplyCall.reportType
    }
}
