package com.zenlemex.login

import tv.zenlemex.core.util.AppUtils

/**
 * 数字 转换为 dp
 */
val Number.dp: Int
    get() = LoginUtils.dp2px(
        AppUtils.getApplicationContext(),
        this.toFloat()
    )
