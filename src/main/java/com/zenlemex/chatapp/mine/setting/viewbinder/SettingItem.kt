package com.zenlemex.chatapp.mine.setting.viewbinder

import com.lormedex.calridex.R
import tv.zenlemex.core.util.UIUtils

/**
 * 消息接收设置页的一行：标题、说明、权限是否已开启、右侧文案和点击动作
 */
data class SettingItem(
    val title: String,
    val tips: String,
    /** 对应的系统权限是否已开启 */
    var switchEnabled: Boolean = false,
    val action: (() -> Unit)? = null,
    /** 未开启时右侧的文案 */
    val subTitle: String = UIUtils.getString(R.string.set_go)
)
