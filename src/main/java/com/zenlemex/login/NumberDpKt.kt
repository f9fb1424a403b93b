package com.zenlemex.login

import tv.zenlemex.core.util.AppUtils

/**
 * 数字 转换为 dp
 */
val Number.dp: Int
    get() = DensityUtils.dpToPx(
        AppUtils.getApplicationContext(),
        this.toFloat()
    )
