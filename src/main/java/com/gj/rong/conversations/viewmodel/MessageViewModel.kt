package com.gj.rong.conversations.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lormedex.calridex.event.LikeCountEvent
import im.repository.IMRepository
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * 消息页（MessageFragment）与其“看过我”页（WhoSeenMeFragment）共用的数据，由 Activity 持有：
 * 新增的看过我的人数、“看过我”页是否选中
 */
class MessageViewModel : ViewModel() {

    private val seenMeNum = MutableLiveData<Int>()
    private val seenMeTabSelected = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    fun getSeenMeNum(): LiveData<Int> = seenMeNum

    fun getSeenMeTabSelected(): LiveData<Boolean> = seenMeTabSelected

    fun setSeenMeTabSelected(selected: Boolean) {
        seenMeTabSelected.value = selected
    }

    /** 读取新增的看过我的人数（/mf/getUnreadMsgNum），并通知开通会员提示 */
    fun loadSeenMeNum() {
        disposables.add(IMRepository.getInstance().getSessionList().subscribe({
            seenMeNum.value = it.num
            EventBus.getDefault().post(LikeCountEvent(it.num))
        }, { }))
    }

    /** 已看过列表：新增人数清零 */
    fun resetSeenMeNum() {
        seenMeNum.value = 0
    }

    override fun onCleared() {
        disposables.clear()
    }
}
