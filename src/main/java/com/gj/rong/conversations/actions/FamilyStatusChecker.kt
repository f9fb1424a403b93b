package com.gj.rong.conversations.actions

import app.security.rx.RxTransformer
import app.security.trust.NetworkService
import app.security.trust.response.ApiResponse
import app.security.trust.response.ApiResponseParser
import app.security.trust.response.ObjectParser
import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.BaseRequestPoster
import com.gj.rong.room.ConfigSettingRequestProvider
import com.gj.rong.room.RoomRequestPoster
import com.gj.rong.room.model.RoomTypeRequest
import com.gj.rong.room.model.SimpleRoomData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * 会话列表中的家族会话：切换家族消息免打扰（/mf/user/setConfig family_notify），打开前检查家族聊天室状态（/mf/chatRoom/check）
 */
class FamilyStatusChecker {

    private val disposables = CompositeDisposable()

    fun requestDisturb(): Observable<ApiResponse> {
        return Observable.fromCallable(ConfigSettingRequestProvider)
            .flatMap { BaseRequestPoster(NetworkService.getInstance()).invoke(it) }
            .compose(ApiResponseParser())
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
    }

    fun checkFamilyStatus(groupId: String, type: Int): Observable<SimpleRoomData> {
        return Observable.fromCallable {
            RoomTypeRequest().apply {
                url = ApiUrls.buildServerUrl("/mf/chatRoom/check")
                roomId = groupId
                this.type = type
            }
        }
            .flatMap(RoomRequestPoster)
            .compose(ObjectParser(SimpleRoomData::class.java))
            .map { it.data }
            .compose(RxTransformer())
            .doOnSubscribe { disposables.add(it) }
    }

    fun dispose() {
        disposables.dispose()
    }
}
