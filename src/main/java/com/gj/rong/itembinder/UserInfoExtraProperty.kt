package com.gj.rong.itembinder

import com.gj.rong.message.CustomUserInfoExtra

/**
 * Reads and writes the holder's user info extra.
 */
internal class UserInfoExtraProperty(private val holder: UserInfoMessageItemBinder.Holder) {
    /**
     * Holds no state of its own; reads and writes go straight to the holder.
     */
    var userInfoExtra: CustomUserInfoExtra?
        get() = holder.userInfoExtra
        set(value) {
            holder.userInfoExtra = value
        }
}
