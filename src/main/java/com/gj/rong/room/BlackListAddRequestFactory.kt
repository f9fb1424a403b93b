/*
 * Builds a new BlackListRequest on each call, aimed at the add-to-blacklist endpoint and carrying
 * the uid given at construction.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.BlackListRequest
import java.util.concurrent.Callable

class BlackListAddRequestFactory(private val uid: String) : Callable<BlackListRequest> {
    override fun call(): BlackListRequest? = BlackListRequest()
            .apply {
                url = ApiUrls.buildServerUrl("/user/addBlack")
                // The uid is set through the setter, not the URL.
                setUid(this@BlackListAddRequestFactory.uid)
            }
}
