/*
 * Holds the state for a home top screen and fills it from FriendsRepository requests. Each public
 * method subscribes to one repository call with a ResponseObserver and writes the result into a
 * private MutableLiveData behind a getter; youMayAlsoLikeList and videoRecommendStatus are exposed
 * as mutable. getRecommendUser, getZeroMatchIds and switchVideoRecommend(status) return early,
 * emitting nothing, when UserPrefs reports no logged-in user. Both switch methods change
 * UserInfoConfig and their LiveData only after the server answers with code 0.
 */
package com.zenlemex.chatapp.friends.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.common.OnSerialDialogDismissEvent
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs
import com.zenlemex.chatapp.friends.FriendsRepository
import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

class HomeTopViewModel : ViewModel() {

	private val _isAutoGreetOpened = MutableLiveData<Boolean>()
	val isAutoGreetOpened: LiveData<Boolean>
		get() = _isAutoGreetOpened

	private val _recommendUserList = MutableLiveData<List<RecommendUserBean>>()
	private val _canMatch = MutableLiveData<ApiResponse>()
	private val _disMatch = MutableLiveData<Int>()
	private val _zeroMatchIds = MutableLiveData<List<String>>()

	private val _youMayAlsoLikeList = MutableLiveData<List<String>>()

	val recommendUserList: LiveData<List<RecommendUserBean>>
		get() = _recommendUserList
	val canMatch: LiveData<ApiResponse>
		get() = _canMatch
	val disMatch: LiveData<Int>
		get() = _disMatch
	val zeroMatchIds: LiveData<List<String>>
		get() = _zeroMatchIds
	val youMayAlsoLikeList: MutableLiveData<List<String>>
		get() = _youMayAlsoLikeList

	/**
	 * Seeded from the stored autoCallStatus (true gives 1, false gives 0), so the toggle has a
	 * starting value before any request; afterwards it changes only on a confirmed switch.
	 */
	private var _videoRecommendStatus: MutableLiveData<Int> = MutableLiveData<Int>().apply {
		value = if (UserInfoConfig.getInstance().autoCallStatus) 1 else 0
	}
	val videoRecommendStatus: MutableLiveData<Int>
		get() = _videoRecommendStatus

	private val friendsRepository = FriendsRepository.getInstance()

	fun checkCouldBeStartVideo() {
		friendsRepository.fetchNoticeStatus().subscribe(object :
			ResponseObserver<ApiResponse>() {
			override fun onApiFailed(e: ApiException?): Boolean {
				// The code is published before the handling decision, so observers of disMatch see
				// every failure; a null exception posts null and falls through to the default
				// handling.
				_disMatch.value = e?.code

				// These codes are reported through disMatch only, skipping the default failure handling
				when (e?.code) {
					50203, 60003, 50202, 50215, 50214, 50213 -> {
						return false
					}
				}
				return super.onApiFailed(e)
			}

			override fun onNext(o: ApiResponse) {
				// Any successful response, whatever its code field, is forwarded unchanged for the
				// observer to inspect.
				_canMatch.value = o
			}
		})
	}


	fun getCommonHobbiesAvatar() {
		FriendsRepository.getInstance().getTags().subscribe(object : ResponseObserver<List<String>>() {
			override fun onError(e: Throwable) {
				// Every error yields an empty list, so observers always receive a value and can
				// clear the view instead of waiting.
				_youMayAlsoLikeList.value = arrayListOf()
			}

			override fun onNext(o: List<String>) {
				_youMayAlsoLikeList.value = o
			}
		})
	}


	fun getRecommendUser() {
		if (!UserPrefs.getInstance().logged) {
			return
		}
		friendsRepository.getRecommendUsers()
			.subscribe(object : ResponseObserver<List<RecommendUserBean>>() {
				override fun onError(e: Throwable) {
					super.onError(e)
					AppUtils.showTextToast(e.message)
					DebugLog.e("mmmm", "发送下一个事件123")
					// Besides the toast, a failure posts OnSerialDialogDismissEvent on the default
					// EventBus, so that event's subscribers are notified even when no list
					// arrives.
					EventBus.getDefault().post(OnSerialDialogDismissEvent())
				}

				override fun onNext(o: List<RecommendUserBean>) {
					_recommendUserList.value = o
				}
			})
	}

	fun getZeroMatchIds() {
		if (!UserPrefs.getInstance().logged) {
			return
		}
		friendsRepository.getZeroMatch().subscribe(object : ResponseObserver<ZeroMatchBean>() {
			override fun onError(e: Throwable) {
				super.onError(e)
				AppUtils.showTextToast(e.message)
				// An empty list is posted on error so observers of zeroMatchIds still get a
				// result.
				_zeroMatchIds.value = ArrayList()
			}

			override fun onNext(o: ZeroMatchBean) {
				_zeroMatchIds.value = o.uids
			}
		})
	}

	fun openOrCloseAutoPickup(open: Boolean) {
		friendsRepository.switchAutoPickup(open)
			.subscribe(object : ResponseObserver<ApiResponse>() {
				override fun onError(e: Throwable) {
					super.onError(e)
					AppUtils.showTextToast(e.message)
				}

				override fun onNext(o: ApiResponse) {
					// Only code 0 counts as success; otherwise the server message is shown and the
					// local switch state stays unchanged.
					if (o.code == 0) {
						AppUtils.showToastRes(
							if (open) R.string.auto_pickup_is_open else R.string.auto_pickup_is_close
						)
						UserInfoConfig.getInstance().updateAutoPickupSwitch(open)
						_isAutoGreetOpened.value = open
					} else {
						AppUtils.showTextToast(o.msg)
					}
				}
			})
	}

	fun switchVideoRecommend() {
		// Value 1 requests false; 0 or null requests true. For example, a status of 0 sends true,
		// and after code 0 it becomes 1.
		if (_videoRecommendStatus.value?.equals(1) == true) {
			switchVideoRecommend(false)
		} else {
			switchVideoRecommend(true)
		}
	}

	fun switchVideoRecommend(status: Boolean) {
		if (!UserPrefs.getInstance().logged) {
			return
		}
		friendsRepository.switchVideoRecommend(status).subscribe(object : ResponseObserver<ApiResponse>() {
			override fun onError(e: Throwable) {
				super.onError(e)
				AppUtils.showTextToast(e.message)
			}

			override fun onNext(o: ApiResponse) {
				if (o.code == 0) {
					UserInfoConfig.getInstance().autoCallStatus = status
					// Kept in step with UserInfoConfig.autoCallStatus, which seeds this value on
					// the next ViewModel creation.
					_videoRecommendStatus.value = if (status) 1 else 0
					AppUtils.showToastRes(if (status) R.string.video_setting_open_auto_call else R.string.video_setting_close_auto_call)
				} else {
					AppUtils.showTextToast(o.msg)
				}
			}
		})
	}

}
