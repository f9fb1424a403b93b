package com.zenlemex.chatapp.match

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.PermissionUtils
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.VideoDateBean
import com.zenlemex.chatapp.match.activity.VideoSpeedDatingActivity
import com.zenlemex.login.model.MFConfig
import io.reactivex.disposables.CompositeDisposable

/**
 * 视频约会列表（一个 tab）：按页加载的用户（累计到当前页），加载结束通知；列表头部卡片；进入视频速配
 */
class VideoDateViewModel : ViewModel() {
    private val dateList = MutableLiveData<List<VideoDateBean>>()
    private val loadFinished = MutableLiveData<Boolean>()
    private val users = mutableListOf<VideoDateBean>()
    private val disposables = CompositeDisposable()
    private var page = 1

    fun getDateList(): LiveData<List<VideoDateBean>> = dateList

    fun getLoadFinished(): LiveData<Boolean> = loadFinished

    fun resetPage() {
        page = 1
    }

    /** refresh: 第一页重新加载；否则加载下一页 */
    fun loadData(refresh: Boolean, tab: Int) {
        if (refresh) {
            page = 1
        }
        val requested = page
        disposables.add(FriendsRepository.getInstance().getVideoDateList(requested, tab).subscribe({ list ->
            if (requested == 1) {
                users.clear()
            }
            users.addAll(list)
            if (list.isNotEmpty()) {
                page = requested + 1
            }
            dateList.value = ArrayList(users)
            loadFinished.value = true
        }, {
            loadFinished.value = false
        }))
    }

    /** 列表头部卡片：一分钟奖励、通知未开启提示；女性另有速配入口和约会设置（isOpen 是否已开启） */
    fun headerItems(context: Context, isOpen: Boolean): List<Any> {
        val items = mutableListOf<Any>()
        if (MFConfig.getInstance().vdReward) {
            items.add(VideoDateOneMinuteRewardBinder.Item)
        }
        if (!PermissionUtils.isNotificationEnabled(context)) {
            items.add(NotificationTipsBinder.Item)
        }
        if (UserInfoConfig.getInstance().isFemale) {
            items.add(VideoSpeedDatingBinder.Item)
            items.add(isOpen)
        } else {
            items.add(VideoDateSettingMaleBinder.Item)
        }
        return items
    }

    /** 视频速配页（女性） */
    fun startSpeedDating(context: Context) {
        VideoSpeedDatingActivity.start(context)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
