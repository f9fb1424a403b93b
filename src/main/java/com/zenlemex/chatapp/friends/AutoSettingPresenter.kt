/*
 * Sends the auto-call and auto-pickup switch requests through FriendsRepository and reports the
 * result to the user. Each request's subscription is bound to the view's lifecycle, so it is
 * disposed at ON_DESTROY. A response with code 0 shows a confirmation toast and saves the new
 * value in UserInfoConfig; any other code shows the server's message.
 */
package com.zenlemex.chatapp.friends

import androidx.lifecycle.Lifecycle
import app.security.trust.response.ApiResponse
import com.lormedex.calridex.R
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.model.UserInfoConfig
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import tv.zenlemex.core.util.AppUtils

class AutoSettingPresenter(view: FriendsContract.FriendsContractView) : FriendsContract.FriendsContractPresenter {

    private val mView: FriendsContract.FriendsContractView = view

    override fun start() {

    }

    override fun setAutoCall(open: Boolean) {

        // If mRepository is null, the safe-call chain sends nothing and shows no toast.
        mRepository?.switchVideoRecommend(open)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mView.getLifecycle(), Lifecycle.Event.ON_DESTROY)))?.subscribe(object : ResponseObserver<ApiResponse>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                AppUtils.showTextToast(e.message)
            }

            override fun onNext(t: ApiResponse) {

                // Code 0 means success. Only then is UserInfoConfig changed, so a failed request
                // leaves the saved setting as it was.
                if (t.code == 0) {
                    AppUtils.showToastRes(if (open) R.string.video_setting_open_auto_call else R.string.video_setting_close_auto_call)
                    UserInfoConfig.getInstance().autoCallStatus = open
                } else {
                    AppUtils.showTextToast(t.msg)
                }
            }

        })
    }

    override fun setAutoPickup(open: Boolean) {

        mRepository?.switchAutoPickup(open)?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mView.getLifecycle(), Lifecycle.Event.ON_DESTROY)))?.subscribe(object : ResponseObserver<ApiResponse>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                AppUtils.showTextToast(e.message)
            }

            override fun onNext(t: ApiResponse) {

                if (t.code == 0) {
                    AppUtils.showToastRes(if (open) com.SHtianjai3v9jydjpl.bfsapp.R.string.auto_pickup_is_open else com.SHtianjai3v9jydjpl.bfsapp.R.string.auto_pickup_is_close)
                    UserInfoConfig.getInstance().updateAutoPickupSwitch(open)
                    // Only the pickup switch pushes its new state back to the view; setAutoCall
                    // only saves it in config.
                    mView.setAutoPickupStatus(open)
                } else {
                    AppUtils.showTextToast(t.msg)
                }
            }

        })


    }

    /**
     * This must stay above the init block. Kotlin runs property initializers and init blocks in
     * source order, so this `= null` would otherwise overwrite the repository that init assigns.
     */
    var mRepository: FriendsRepository? = null

    /**
     * Registers this presenter with the view and fetches the repository instance before any switch
     * call can run.
     */
    init {
        view.setPresenter(this)
        mRepository = FriendsRepository.getInstance()
    }
}
