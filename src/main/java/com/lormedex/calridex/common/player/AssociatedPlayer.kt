package com.lormedex.calridex.common.player

import android.content.Context

/**
 * 关联播放器：由 [PlayerManager] 统一管理，开始播放时停止其他正在播放的关联播放器，同一时间只有一个在播放
 */
class AssociatedPlayer(context: Context) : PlayerWrapper(context) {

    override fun play(uriString: String) {
        PlayerManager.stopAll()
        PlayerManager.addPlayer(this)
        super.play(uriString)
    }

    override fun release() {
        PlayerManager.removePlayer(this)
        super.release()
    }
}
