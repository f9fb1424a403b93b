/*
 * Runs a multi-step profile setup that collects gender, birthday, nickname, avatar path and invite
 * code into one InitInfoLocalData draft held in localData. On creation it restores that draft from
 * MMKV as JSON, keyed by user id. It then requests random nicknames for the stored gender, or 1
 * when there is none. Nickname lists are cached per gender in memory and in MMKV, and the MMKV
 * copy is used when a request fails. modifyUserInfo checks the avatar's size, submits the draft
 * and reports progress through confirmStateChange. Every subscription is added to disposables,
 * which onCleared clears.
 */
package com.zenlemex.login

import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.Constants
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.BitmapUtils
import com.gj.basemodule.utils.TimeUtils
import com.zenlemex.login.http.LoginRepository
import com.zenlemex.login.model.InitInfoLocalData
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.GsonUtils
import tv.zenlemex.core.util.MmkvHelper
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class InitInfoViewModel : ViewModel() {

    /**
     * These are per-gender caches: gender 2 fills the female list and any other value fills the
     * male list. setGender reuses a non-empty cache instead of sending another request.
     */
    internal var nicknameListFemale: List<String>? = null
    internal var nicknameListMale: List<String>? = null

    /**
     * This is the position of the next nickname that nextNickname returns. It is set to 1 whenever
     * a list arrives, because element 0 has already been posted through _randomNicknameSuccess.
     */
    internal var currentNicknameIndex = 0
    /**
     * Each request in this class adds its Disposable here through doOnSubscribe, so onCleared can
     * drop them all together.
     */
    internal val disposables = io.reactivex.disposables.CompositeDisposable()

    var threePartLogin: Boolean = false
    fun isThreePartLogin(): Boolean = threePartLogin
    /**
     * The draft is null until it is restored or a setter runs. Setters change the same object in
     * place and then assign it again so that observers are notified.
     */
    val localData = MutableLiveData<InitInfoLocalData>()

    private val _changeStep = MutableLiveData<Int>()
    val changeStep: MutableLiveData<Int> = _changeStep

    private val _onCompleteClick = MutableLiveData<Boolean>()
    val onCompleteClick: MutableLiveData<Boolean> = _onCompleteClick

    internal val _randomNicknameSuccess = MutableLiveData<String>()
    val randomNicknameSuccess: MutableLiveData<String> = _randomNicknameSuccess

    /**
     * This carries STATE_* codes: STATE_START just before modifyUserInfo sends its request, and
     * STATE_SUCCESS or STATE_ERROR from fetchMyInfo.
     */
    internal val _confirmStateChange = MutableLiveData<Int>()
    val confirmStateChange: MutableLiveData<Int> = _confirmStateChange

    internal val _backToStep = MutableLiveData<Int>()
    val backToStep: MutableLiveData<Int> = _backToStep

    // 当前可用的随机昵称列表
    internal var nicknameList: List<String> = ArrayList()


    companion object {
        const val SF_NAME = "cf_user_init_temp"
        const val STATE_START = 1
        const val STATE_SUCCESS = 2
        const val STATE_ERROR_STEP_2 = 3
        const val STATE_ERROR = 4

        // 完成初始化
        const val STATE_FINISH = 1000
    }

    init {
        // 从本地获取数据
        val json = MmkvHelper.getDefaultMmkv().getString("init_info_" + UserInfoConfig.getInstance().id, null)
        if (!TextUtils.isEmpty(json)) {
            // Unparseable JSON is ignored and localData stays null, so the setup starts from an
            // empty draft.
            try {
                val initInfoLocalData =
                    GsonUtils.getInstance().fromJson(json, InitInfoLocalData::class.java)
                localData.value = initInfoLocalData
            } catch (e: Exception) {
            }
        }

        // 获取随机昵称
        val gender = localData.value?.gender ?: 1
        fetchRandomNicknames(gender)
    }

    private fun fetchRandomNicknames(gender: Int) {
        // Both callbacks post the first nickname and set the index to 1. onError uses the MMKV
        // copy, and onNext uses the server list.
        LoginRepository.getInstance().getRandomNickname(gender).doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<List<String>>() {
                override fun onError(e: Throwable) {
                    // 请求失败的时候 读本地数据
                    loadNicknameList(gender)
                    // loadNicknameList replaces nicknameList only when the cached JSON parses.
                    // Otherwise the previous list stays, and if it is empty nothing is posted.
                    if (nicknameList != null && nicknameList.isNotEmpty()) {
                        _randomNicknameSuccess.value = nicknameList[0]
                        currentNicknameIndex = 1
                    }
                }

                override fun onNext(list: List<String>) {
                    // 先把结果缓存一个
                    when (gender) {
                        2 -> {
                            nicknameListFemale = list
                        }
                        else -> {
                            nicknameListMale = list
                        }
                    }

                    nicknameList = list
                    // Only non-empty results are posted and saved, so an empty response never
                    // overwrites the offline copy.
                    if (nicknameList != null && nicknameList.isNotEmpty()) {
                        _randomNicknameSuccess.value = nicknameList[0]
                        currentNicknameIndex = 1

                        //把随机数据保存在本地
                        saveNicknameList(nicknameList, gender)
                    }
                }
            })
    }

    internal fun fetchMyInfo() {
        LoginRepository.getInstance().getMyInfo().doOnSubscribe { disposables.add(it) }
            .subscribe(object :
                ResponseObserver<UserInfoConfig>() {
                override fun onNext(config: UserInfoConfig) {
                    // The last-login nickname and avatar are refreshed from the server before
                    // success is signalled.
                    AppConfig.getInstance().updateLastLoginUserNickname(config.nickname)
                    AppConfig.getInstance().updateLastLoginUserAvatar(config.headPic)
                    _confirmStateChange.value = STATE_SUCCESS
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppUtils.showToastRes(R.string.my_info_error)
                    _confirmStateChange.value = STATE_ERROR
                }
            })
    }

    private fun saveLocalData() {
        try {
            MmkvHelper.getDefaultMmkv().putString(
                "init_info_" + UserInfoConfig.getInstance().id,
                GsonUtils.getInstance().toJson(localData.value)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun saveNicknameList(list: List<String>, gender: Int) {
        try {
            // The key is per gender, for example random_nickname_list_2 for gender 2.
            // loadNicknameList reads the same key back.
            MmkvHelper.getDefaultMmkv()
                .putString("random_nickname_list_$gender", GsonUtils.getInstance().toJson(list))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getLocalDataValue(): InitInfoLocalData? {
        return localData.value
    }

    /**
     * For example, currentStep 2 stores 3 as the draft's currentStep and emits 3. This is the only
     * method here that writes the draft to MMKV.
     */
    fun advanceStep(currentStep: Int) {
        val value = localData.value ?: InitInfoLocalData()
        val nextStep = currentStep + 1
        value.currentStep = nextStep
        changeStep.value = nextStep

        // 保存本地
        saveLocalData()
    }

    /**
     * This only emits currentStep - 1. The draft's currentStep and its MMKV copy are left
     * unchanged.
     */
    fun goBackStep(currentStep: Int) {
        changeStep.value = currentStep - 1
    }

    /**
     * Like the setters below, this updates the in-memory draft only. It reaches MMKV at the next
     * advanceStep.
     */
    fun setBirthday(birthday: String) {
        var value = localData.value
        if (value == null) {
            value = InitInfoLocalData()
        }
        value.birthday = birthday
        localData.value = value
    }

    fun setGender(gender: Int) {
        var value = localData.value
        if (value == null) {
            value = InitInfoLocalData()
        }

        // Lists are switched only when the gender actually changes: an empty cache triggers a
        // fetch, and a filled cache is swapped in directly. currentNicknameIndex is not reset
        // here, and nextNickname wraps to 0 if the index is past the new list's end.
        if (value.gender != gender) {
            // 重新抽取列表
            when (gender) {
                2 -> {
                    if (nicknameListFemale == null ||
                        nicknameListFemale!!.isEmpty()
                    ) {
                        // The fetch is asynchronous. nicknameList keeps the old gender's names
                        // until onNext or the onError fallback replaces it.
                        fetchRandomNicknames(gender)
                    } else {
                        nicknameList = nicknameListFemale!!
                    }
                }
                else -> {
                    if (nicknameListMale == null ||
                        nicknameListMale!!.isEmpty()
                    ) {
                        fetchRandomNicknames(gender)
                    } else {
                        nicknameList = nicknameListMale!!
                    }
                }
            }
        }

        value.gender = gender
        localData.value = value
    }

    fun setInviteCode(code: String) {
        var value = localData.value
        if (value == null) {
            value = InitInfoLocalData()
        }
        value.inviteCode = code
        localData.value = value
    }

    fun setNickName(nickname: String) {
        var value = localData.value
        if (value == null) {
            value = InitInfoLocalData()
        }
        value.nickName = nickname
        localData.value = value
    }

    fun setFilePath(absolutePath: String?) {
        var value = localData.value
        if (value == null) {
            value = InitInfoLocalData()
        }
        value.filePath = absolutePath
        localData.value = value
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun notifyCompleteClick() {
        _onCompleteClick.value = true
    }

    fun modifyUserInfo() {
        // Without a draft there is nothing to submit, so no state is emitted.
        val data = localData.value ?: return

        val metrics: DisplayMetrics = Constants.metrics
        // The longer screen side is used as the size bound for decoding the avatar.
        val maxSize = if (metrics.heightPixels > metrics.widthPixels)
            metrics.heightPixels
        else
            metrics.widthPixels

        // Only local paths are size-checked. A path starting with "http" is submitted without
        // decoding.
        if (!TextUtils.isEmpty(data.filePath) && !data.filePath.startsWith("http")) {
            // 校验头像尺寸
            val bitmap = BitmapUtils.decodeFile(data.filePath, maxSize)
            // A file that fails to decode counts as 0 by 0, so it always fails the check below.
            val h = bitmap?.height ?: 0
            val w = bitmap?.width ?: 0
            // headPicSize is read as "width,height". For "200,300", an image needs a width of at
            // least 200 and a height of at least 300.
            val headSize = AppConfig.getInstance().headPicSize
            val minWidth = headSize.split(",")[0].toInt()
            if (h < headSize.split(",")[1].toInt() || w < minWidth) {
                AppUtils.showToastRes(com.basemodule.resources.R.string.head_pic_too_small)
                return
            }
        }
        // STATE_START is emitted only after the avatar check passes. A too-small image returns
        // with a toast alone.
        _confirmStateChange.value = STATE_START
        // The response goes to CompleteUserCallback, which receives the submitted draft and this
        // ViewModel.
        LoginRepository.getInstance()
            .modifyUserInfo(
                data.nickName,
                data.gender,
                data.birthday,
                data.filePath,
                data.inviteCode
            )
            .doOnSubscribe { disposables.add(it) }.subscribe(CompleteUserCallback(data, this))
    }

    /**
     * The month and day are today's. The year is 1990 for gender 1 and 1995 otherwise, including
     * when there is no draft, so gender 1 yields "1990-MM-dd".
     */
    fun getDefaultBirthday(): String {
        val calendar: Calendar = Calendar.getInstance()
        if (null == localData.value) {
            calendar.set(Calendar.YEAR, 1995)
        } else {
            if (localData.value!!.gender == 1) {
                calendar.set(Calendar.YEAR, 1990)
            } else {
                calendar.set(Calendar.YEAR, 1995)
            }
        }
        return TimeUtils.formatTime(calendar.timeInMillis, "yyyy-MM-dd")
    }

    /**
     * This returns the item at the index and advances it. At the end, it resets the index to 0 and
     * recurses, which returns item 0 because the list is non-empty. With three names, after a list
     * arrives the calls return items 1 and 2, then item 0.
     */
    fun nextNickname(): String {
        if (nicknameList.isEmpty()) {
            return ""
        }

        if (nicknameList.size > currentNicknameIndex) {
            val s = nicknameList[currentNicknameIndex]
            currentNicknameIndex++
            return s
        } else {
            currentNicknameIndex = 0
            return nextNickname()
        }
    }

    /**
     * A null nickname or birthday is left out of the map. sex is sent as the gender's string form,
     * canEditSex is always "false", and headPic is always set.
     */
    internal fun updateUserConfig(
        nickname: String?,
        gender: Int,
        birthday: String?,
        avatar: String
    ) {
        val param: MutableMap<String, String> = HashMap()
        if (null != nickname) {
            param["nickname"] = nickname
        }
        if (null != birthday) {
            param["birthday"] = birthday
        }
        param["sex"] = gender.toString()
        param["canEditSex"] = "false"
        param["headPic"] = avatar
        UserInfoConfig.getInstance().updateFromMap(param)
    }

    /**
     * A null parse result keeps the previous nicknameList, and a parse exception leaves both the
     * cache and the list untouched.
     */
    internal fun loadNicknameList(gender: Int) {
        // 从本地取抽取result
        val json =
            MmkvHelper.getDefaultMmkv().getString("random_nickname_list_$gender", null)
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gender 2 is parsed with StringListTypeToken and fills the female cache. Every
                // other gender uses StringListTypeTokenAlt and fills the male cache.
                if (gender == 2) {
                    nicknameListFemale = GsonUtils.getInstance()
                        .fromJsonType(
                            json,
                            StringListTypeToken().type
                        ) as List<String>?
                    nicknameList = nicknameListFemale ?: nicknameList
                } else {
                    nicknameListMale =
                        GsonUtils.getInstance()
                            .fromJsonType(
                                json,
                                StringListTypeTokenAlt().type
                            ) as List<String>?
                    nicknameList = nicknameListMale ?: nicknameList
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }
}
