package com.lormedex.calridex.common

import androidx.lifecycle.MutableLiveData

/**
 * 首页「我的」tab 的未读数：值变化时通过 [unreadLiveData] 通知观察者；-1 表示需要重新加载
 */
object UnreadCounter {

    val unreadLiveData = MutableLiveData<Int>()

    var unreadCount: Int = 0
        set(value) {
            field = value
            unreadLiveData.postValue(value)
        }
}
