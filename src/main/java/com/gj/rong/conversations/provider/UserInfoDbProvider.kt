/*
 * Reads and writes IM user info through the app database's user-info DAO. Lookups go through
 * getUserInfo, which substitutes an unsaved placeholder when no usable row exists, and
 * fetchUserInfos gathers one result per uid. updateUserInfos copies a few locally kept fields from
 * stored rows into incoming records before inserting them.
 */
package com.gj.rong.conversations.provider

import android.text.TextUtils

import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.dao.IMUserInfoDao
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.network.EmptyObserver
import com.gj.rong.fragment.RongConversationFragment
import com.zenlemex.login.model.MFConfig

import image.loader.log.DebugLog

import io.reactivex.Observable

/**
 * 基于数据库的用户信息提供类
 */
class UserInfoDbProvider : UserInfoProvider3, UserInfoCache {

    private fun getUserInfoDao(): IMUserInfoDao {
        return AppDatabase.getAppDataBase().voiceDao
    }

    override fun deleteUserInfo(uid: String) {
        DebugLog.log(TAG, "从数据库中删除 $uid 的用户信息", true)
        getUserInfoDao().deleteByUid(uid)
    }

    override fun deleteUserInfoEntry(userInfo: IMUserInfo) {
        DebugLog.log(TAG, "从数据库中删除 ${userInfo.nickname} 的用户信息", true)
        getUserInfoDao().deleteByUid(userInfo.uid)
    }

    override fun saveUserInfos(vararg userInfoList: IMUserInfo) {
        getUserInfoDao().insert(*userInfoList)
    }

    /**
     * toList waits for every inner Observable, so one entry per uid comes out, placeholders
     * included.
     */
    override fun fetchUserInfos(uids: List<String>): Observable<List<IMUserInfo>> {
        return Observable
            .fromIterable(uids)
            .flatMap(StringToObservableMapper)
            .flatMap {
                fetchUserInfo(it)
            }.toList().toObservable()
    }

    override fun fetchUserInfo(uid: String): Observable<IMUserInfo> {
        return Observable.fromCallable {
            getUserInfo(uid).also {
                // Stored rows with infoType -1 are flagged as holders too.
                it.isHolder = it.isHolder || it.infoType == -1
            }
        }
    }

    fun getUserInfo(uid: String): IMUserInfo {
        return getUserInfoDao().findByUid(uid).let {
            // An empty nickname counts as missing; the placeholder has isHolder set and shows the
            // uid as its nickname.
            if (it == null || TextUtils.isEmpty(it.nickname)) {
                IMUserInfo().run {
                    isHolder = true
                    this.uid = uid
                    nickname = uid
                    DebugLog.warn(TAG, "从数据库未加载到用户信息：$uid", true)
                    this
                }
            } else
                it
        }
    }

    override fun updateUserInfos(userInfoList: List<IMUserInfo>) {
        // Intimacy and isSend are merged only when a conversation is open and its user is in the
        // incoming list.
        RongConversationFragment.currentConversationId?.takeIf {
            it.isNotEmpty()
        }?.run {
            userInfoList.firstOrNull {
                it.uid == this
            }?.run {
                // 亲密度不需要置0，只保存最新的亲密度
                val intimacy = RongConversationFragment.intimacyValue
                // A zero fragment value leaves the incoming intimacy untouched.
                if (intimacy != 0) {
                    this.intimacy = intimacy
                }
                //最后一次载入这个用户信息的时候,要保存已发送消息的状态
                AppDatabase.getAppDataBase().voiceDao?.findByUid(uid)?.let {
                    isSend = it.isSend
                }
            }
        }
        // Each record that already has a row keeps the stored isCloseFriend flag over the incoming
        // one.
        userInfoList.forEach {
            AppDatabase.getAppDataBase().voiceDao?.findByUid(it.uid)?.let {  oldInfo->
                // 关系状态，保存，防止数据被冲刷掉
                it.isCloseFriend = oldInfo.isCloseFriend

            }
        }
        getUserInfoDao().insertAll(userInfoList)
    }

    fun getRecentIntimateUsers(offset: Int, pageSize: Int): Observable<List<IMUserInfo>> {
        // Passes a cutoff of now minus three days; at 300,000,000 ms that is 40,800,000.
        return getUserInfoDao().getRecentPage(
            MFConfig.getInstance().intimacySet, 1,
            offset, pageSize, System.currentTimeMillis() - UPDATE_TIME_PASSED_MILLS
        ).let { Observable.just(it) }
    }


    fun getCloseFriends(offset: Int, pageSize: Int): Observable<List<IMUserInfo>> {
        return getUserInfoDao().getPage(
            MFConfig.getInstance().intimacySet, 1,
                offset, pageSize
               ).let { Observable.just(it) }
    }

    fun observeIntimacy(uid: String, intimacy: Int, timeMills: Long): Observable<Int> {

        // The DAO update runs when this is called, not on subscription; the Observable just
        // carries its Int result.
        return getUserInfoDao().updateIntimacy(uid, intimacy, timeMills)
            .let { Observable.just(it) }
    }

    /**
     * Same update as observeIntimacy, returning the result synchronously.
     */
    fun queryIntimacy(uid: String, intimacy: Int, timeMills: Long): Int {
        return getUserInfoDao().updateIntimacy(uid, intimacy, timeMills)

    }

    fun updateLastChatTime(uid: String, lastTime: Long) {
        // The update runs immediately; the EmptyObserver subscription only discards the wrapped
        // result.
        getUserInfoDao().updateLastMsgTimeMills(uid, lastTime)
            .let {
                Observable.just(it)
            }.subscribe(EmptyObserver())
    }

    companion object {
        private const val TAG = "DBUserInfoProvider"
        /**
         * 259,200,000 ms; 3*24*60*60 fits in Int and the final 1000L factor makes the product
         * Long.
         */
        private const val UPDATE_TIME_PASSED_MILLS = 3 * 24 * 60 * 60 * 1000L
    }
}
