/*
 * Builds a new TypedValue2 request on each call. The request goes to the user setConfig endpoint
 * and sets the family_notify option.
 */
package com.gj.rong.room

import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.TypedValue2
import java.util.concurrent.Callable

internal object ConfigSettingRequestProvider : Callable<TypedValue2> {
    @Throws(Exception::class)
    override fun call(): TypedValue2 {
        val request = TypedValue2()
        request.url = ApiUrls.buildServerUrl("/mf/user/setConfig")
        request.type = "family_notify"
        // Requests the opposite of the current family notification setting
        request.value = if (UserInfoConfig.getInstance().hideFamilyNotify != 1) 1 else 0
        return request
    }
}
