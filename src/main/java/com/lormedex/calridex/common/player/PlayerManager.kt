/*
 * Keeps one process-wide list of Player instances that internal code registers and unregisters;
 * createPlayer builds AssociatedPlayer or PlayerWrapper instances, and stopAll stops the
 * registered ones that are currently playing.
 */
package com.lormedex.calridex.common.player

import android.content.Context
import kotlin.jvm.JvmOverloads

/**
 * 对 [Player] 的统一管理
 */
object PlayerManager {

    /**
     * 所有 [Player] 管理数组
     */
    private val players = ArrayList<Player>()

    /**
     * Duplicates are ignored, so a player is listed at most once.
     */
    internal fun addPlayer(player: Player) {
        if (!players.contains(player)) {
            players.add(player)
        }
    }

    internal fun removePlayer(player: Player) {
        if (players.contains(player)) {
            players.remove(player)
        }
    }

    /**
     * 创建客户端播放实现类
     */
    @JvmOverloads
    fun createPlayer(context: Context, associated: Boolean = true) = if (associated) AssociatedPlayer(context) else PlayerWrapper(context)

    internal fun stopAll() = players.filter { it.isPlaying }.forEach { it.stop() }
}
