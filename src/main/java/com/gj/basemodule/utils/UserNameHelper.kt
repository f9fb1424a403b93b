/*
 * Picks a display name for a user from a remark, a nickname and a uid, preferring the first
 * non-empty one.
 */
package com.gj.basemodule.utils

import com.gj.basemodule.db.AppDatabase

object UserNameHelper {

    /** 优先级: 备注 > 昵称 > uid > 空字符串 */
    @JvmStatic
    @JvmOverloads
    fun chooseName(
        nickname: String? = null,
        remark: String? = null,
        uid: String? = null
    ): String =
        when {
            !remark.isNullOrEmpty() -> remark
            !nickname.isNullOrEmpty() -> nickname
            // Example: remark "", nickname null and uid "42" yield "42".
            !uid.isNullOrEmpty() -> uid
            else -> ""
        }

    /**
     * 根据uid查询本地用户信息
     * 优先级：传入备注 > 本地数据库备注 > 传入昵称 > 本地数据库昵称 > uid
     */
    @JvmStatic
    @JvmOverloads
    fun resolveDisplayName(
        uid: String,
        nickname: String? = null,
        remark: String? = null
    ): String {
        // 传入备注优先
        if (!remark.isNullOrEmpty()) {
            return remark
        }
        // 查询本地数据库中的用户信息
        val dao = AppDatabase.getAppDataBase().getVoiceDao()
        // The lookup runs synchronously on the calling thread. A null info skips both stored
        // fields, which leaves the passed nickname or the uid.
        val info = dao.findByUid(uid)
        // 优先级：本地备注 > 传入昵称 > 本地昵称 > 兜底uid
        return when {
            !info?.remark.isNullOrEmpty() -> info?.remark
            !nickname.isNullOrEmpty() -> nickname
            !info?.nickname.isNullOrEmpty() -> info?.nickname
            else -> uid
        } ?: uid
    }

}
