package com.gj.rong.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.gift.GiftItem
import com.gj.rong.model.GiftResponse
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.gj.rong.model.AuthStatusInfo
import im.repository.IMRepository
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.exception.NetworkException

/**
 * 通话中的礼物面板：礼物列表、余额，给通话对方（toUid）送礼；送出的礼物由 [giftSentEvent] 交给播放
 */
class CallGiftPanelViewModel(private val toUid: String) : ViewModel() {

    private val gifts = MutableLiveData<LiveRoomGifts>()
    private val balance = MutableLiveData<String>()
    private val close = MutableLiveData<Void>()
    private val message = MutableLiveData<String>()
    private val defaultMessage = MutableLiveData<Void>()
    private val dismissDialog = MutableLiveData<Void>()
    private val verify = MutableLiveData<Void>()
    private val giftSent = MutableLiveData<GiftItem>()

    fun giftsLiveData(): LiveData<LiveRoomGifts> = gifts

    fun balanceLiveData(): LiveData<String> = balance

    /** 余额不足，面板关闭（去充值） */
    fun closeEvent(): LiveData<Void> = close

    fun messageEvent(): LiveData<String> = message

    /** 网络错误 */
    fun defaultMessageEvent(): LiveData<Void> = defaultMessage

    fun dismissDialogEvent(): LiveData<Void> = dismissDialog

    /** 需要真人认证 */
    fun verifyEvent(): LiveData<Void> = verify

    fun giftSentEvent(): LiveData<GiftItem> = giftSent

    /** 通话中送礼不做超额提醒 */
    fun isExcessCheckNeeded(): Boolean = false

    fun loadData() {
        IMRepository.getInstance().getRoomGifts().subscribe(object : ResponseObserver<LiveRoomGifts>() {
            override fun onNext(roomGifts: LiveRoomGifts) {
                gifts.postValue(roomGifts)
            }
        })
        refresh()
    }

    fun refresh() {
        IMRepository.getInstance().getCoinBalance(0).subscribe(object : ResponseObserver<AuthStatusInfo>() {
            override fun onNext(info: AuthStatusInfo) {
                balance.postValue(info.mfCoin)
            }
        })
    }

    fun sendGift(gift: LiveGift, count: String) {
        IMRepository.getInstance().sendPackageGift(toUid, gift.id, gift.pkgItemsetId, count)
            .subscribe(object : ResponseObserver<GiftResponse>() {
                override fun onNext(response: GiftResponse) {
                    balance.postValue(response.totalMfCoin)
                    val sent = response.gift
                    val user = UserInfoConfig.getInstance()
                    giftSent.postValue(GiftItem(sent.num.toInt(),
                        if (sent.androidEffect.isNullOrEmpty()) sent.androidVapEffect ?: "" else sent.androidEffect,
                        sent.comboNum.toInt(), sent.id.toInt(), sent.name ?: "", sent.price.toDouble().toInt(), sent.imgPreview ?: "",
                        user.id ?: "", user.nickname ?: "", user.headPic ?: "", "", toUid, sent.showType))
                }

                override fun onApiFailed(apiException: ApiException): Boolean {
                    when (apiException.code) {
                        10013 -> close.postValue(null)
                        60003 -> verify.postValue(null)
                        else -> message.postValue(apiException.message)
                    }
                    return false
                }

                override fun onNetworkError(networkException: NetworkException): Boolean {
                    defaultMessage.postValue(null)
                    return false
                }
            })
    }
}

class CallGiftPanelViewModelFactory(private val toUid: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = CallGiftPanelViewModel(toUid) as T
}
