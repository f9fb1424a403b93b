/*
 * Holds one message-receive settings row: title, tips, a mutable switch state, a switch label
 * defaulting to a string resource, and an optional callback receiving the row.
 */
package com.zenlemex.chatapp.mine.setting.viewbinder

import com.lormedex.calridex.R
import tv.zenlemex.core.util.UIUtils

data class MsgReceiveSettingsData(
    val title: String,
    /**
     * 提示文案
     */
    val tips: String,
    /**
     * switch 是否勾选
     */
    var switch: Boolean = false,
    /**
     * switch 提示文案
     */
    val switchTips: String = UIUtils.getString(R.string.set_go),
    val block: ((data: MsgReceiveSettingsData) -> Unit)? = null
)
