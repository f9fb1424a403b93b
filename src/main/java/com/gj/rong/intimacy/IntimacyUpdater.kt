/*
 * Refreshes stored intimacy values for recent users page by page, and attaches server intimacy
 * data to conversation models. startUpdate subscribes to a relay tied to the owner's lifecycle,
 * then calls updatePage. Each page reads users from the local database at offset updatedCount,
 * fetches their intimacy from the server and adds them to updatedIntimacyList. It then emits true
 * to request the next page. A false emission, a completed daily timestamp or 100 collected users
 * makes the subscriber save the list and notify updatedIntimacyCompletedPublisher.
 */
package com.gj.rong.intimacy

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lormedex.calridex.common.ThreadSchedulers
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import com.gj.basemodule.utils.TimeUtils
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.provider.UserInfoDbProvider
import com.zenlemex.login.model.MFConfig
import com.jakewharton.rxrelay2.PublishRelay
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import tv.zenlemex.core.network.exception.NetworkException

class IntimacyUpdater {

    companion object IntimacyHelper {
        private const val TAG = "IntimacyUpdater"
        private const val PAGE_SIZE = 20
        private const val UPDATE_TOTAL = 100

        /**
         * Emits true after a batch has been written to the database; being in the companion, it is
         * shared by every instance.
         */
        val updatedIntimacyCompletedPublisher: PublishRelay<Boolean> = PublishRelay.create()

        @JvmStatic
        fun isCloseFriend(intimacy: Int, isCloseFriend: Int): Boolean {
            // Because && binds tighter than ||, flag 1 always counts as a close friend, while flag
            // -1 defers to the intimacy threshold; for example intimacy 50 with threshold 30 and
            // flag -1 gives true, but flag 0 gives false.
            return intimacy >= (MFConfig.getInstance().intimacySet) && isCloseFriend == -1 || isCloseFriend == 1
        }
    }

    private val db = UserInfoDbProvider()
    private val http = IntimacyRepository()

    /**
     * Users collected across all pages, saved in one batch when the update finishes.
     */
    private val updatedIntimacyList = ArrayList<IMUserInfo>()
    private val publisher: PublishRelay<Boolean> = PublishRelay.create()

    /**
     * Number of database rows read so far; it is the offset for the next page query.
     */
    private var updatedCount = 0

    /**
     * Copies the server's intimacy onto the same user objects by uid; users missing from the
     * response keep their old value, and the input list is returned.
     */
    private fun queryIntimacy(userInfos: List<IMUserInfo>): Observable<List<IMUserInfo>> {
        val uidList = userInfos.map { it.uid }
        return http.fetchIntimacies(uidList)
                .map { list -> list.map { it.uid to it }.toMap() }
                .map { map ->
                    userInfos.forEach { user ->
                        map[user.uid]?.let {
                            user.intimacy = it.intimacy
                        }
                    }
                    userInfos
                }
    }

    /**
     * 更新这一页并且在之后获取下一页
     */
    private fun updatePage() {
        // Pages advance by rows read, so after five full pages updatedCount is 100.
        db.getRecentIntimateUsers(updatedCount, PAGE_SIZE)
                .doOnNext { list ->
                    updatedCount += list.size
                    Logger.t(TAG).d("开始更新第${updatedCount / PAGE_SIZE}页，本次${list.size}条")
                    // A short page or reaching 100 rows marks today as done, so the subscriber
                    // stops after this page.
                    if (list.size < PAGE_SIZE || updatedCount >= UPDATE_TOTAL) {
                        AppLocalConfig.getInstance().lastUpdateIntimacyTime = System.currentTimeMillis()
                    }
                    // An empty page is dropped by the filter below, so this emission is what lets
                    // the subscriber finish.
                    if (list.isEmpty()) {
                        publisher.accept(true)
                    }
                }
                .filter { it.isNotEmpty() }
                .flatMap { list ->
                    Logger.t(TAG).d("从服务器加载... ${list.size}条")
                    queryIntimacy(list)
                }.doOnNext { list ->
                    Logger.t(TAG).d("待保存数据库... ${list.size}条")
                    updatedIntimacyList.addAll(list)
                }
                .observeOn(ThreadSchedulers.getIoScheduler())
                .doOnNext { list ->
                    Logger.t(TAG).d("成功 ${list.size}条 通知更新下一页...")
                    //通知更新下一页
                    publisher.accept(true)
                }
                .doOnError {
                    Logger.t(TAG).d("失败 通知保存已更新数据...")
                    // Only error code 60001 marks today as done; other errors leave the timestamp,
                    // so a later startUpdate runs again.
                    if (it is NetworkException && it.code == 60001) {
                        AppLocalConfig.getInstance().lastUpdateIntimacyTime = System.currentTimeMillis()
                    }
                    //通知保存已更新数据
                    publisher.accept(false)
                }.subscribe({ }, { })
    }

    fun loadIntimacyForRongModels(
        rongModels: List<RongModel>
    ): Observable<List<RongModel>> {
        Logger.t(TAG).i("没有热度会话条数 ---> ${rongModels.size}")
        return Observable.fromCallable {
            // Only conversations with a non-null timConversation contribute target ids to the
            // request.
            rongModels.filter { it.timConversation != null }.map { it.targetId }
        }
            //请求服务器获取亲密度数据
            .flatMap { http.fetchIntimacies(it) }
            .flatMap(IntimacyListSource)
            .filter(IntimacyFilter)
            .toList()
            .toObservable()
            .map(IntimacyMapper)
            //将 亲密度信息分配给热度会话
            .doOnNext(IntimacyAssigner(rongModels))
            //最终返回热度会话
            .map(ModelListSupplier(rongModels))
    }

    @SuppressLint("CheckResult")
    fun startUpdate(ower: LifecycleOwner) {
        val lastTime = AppLocalConfig.getInstance().lastUpdateIntimacyTime
        // Limits the full refresh to once per calendar day.
        if (TimeUtils.isToday(lastTime)) {
            Logger.t(TAG).d("今天已经更新过热度了")
            return
        }

        val observable = publisher.subscribeOn(ThreadSchedulers.getIoScheduler())
            .doOnSubscribe(UpdateStartLogger)

        // The subscription is disposed when the owner reaches ON_DESTROY.
        val untilEvent: Lifecycle.Event? = Lifecycle.Event.ON_DESTROY
        val proxy: ObservableSubscribeProxy<Boolean> = if (untilEvent == null) {
            observable.`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ower))
            )
        } else {
            observable.`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ower, untilEvent))
            )
        }
        proxy.subscribe {
                Logger.t(TAG).d("onNext -->  尝试加载下一页 当前已更新${updatedIntimacyList.size}条")
                val lastTime = AppLocalConfig.getInstance().lastUpdateIntimacyTime
                // Finishes on a failed page, on the daily timestamp having been set by the last
                // page, or once 100 users are collected.
                if (!it || TimeUtils.isToday(lastTime) || updatedIntimacyList.size >= UPDATE_TOTAL) {
                    Logger.t(TAG).i("更新完成，保存数据库 共更新 --> ${updatedIntimacyList.size}条")
                    Logger.t(TAG).i(updatedIntimacyList.toString())
                    db.updateUserInfos(updatedIntimacyList)
                    updatedIntimacyCompletedPublisher.accept(true)
                    return@subscribe
                }
                updatePage()
            }

        // Starts the first page only after the subscription exists, so its emission on the relay
        // is received.
        updatePage()
    }


}
