/*
 * Gates auto-dial on the current user's isFemale flag from UserInfoConfig combined with the given
 * sex code.
 */
package com.gj.basemodule.utils

import com.gj.basemodule.model.UserInfoConfig

/**
 * 当前用户不是女性且对方性别为 2 时返回 true。
 */
object AutoDialEligibility {

    fun isAutoDialAllowed(sex: Int): Boolean {
        val userInfo = UserInfoConfig.getInstance()
        return !userInfo.isFemale && sex == 2
    }
}
