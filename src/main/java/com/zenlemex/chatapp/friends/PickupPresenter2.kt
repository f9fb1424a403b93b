/*
 * Implements FriendsContract.Presenter for greeting, the friend gift and the auto-greet switch. On
 * the first startPickup it builds a PickupPresenter that forwards every callback to the view. It
 * also subscribes to the shared GreetSubjectHolder stream, handing each result to
 * PickupHandler.dispatchPickupResult tagged with this presenter's hashCode. loadFriendGift and
 * setAutoPickup call FriendsRepository. Their streams are bound with AutoDispose to the view's
 * lifecycle owner and disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.friends

import androidx.lifecycle.Lifecycle
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.network.EmptyObserver
import com.gj.basemodule.observer.ResponseObserver
import com.gj.rong.bean.Banner
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.GreetSubjectHolder
import com.zenlemex.chatapp.friends.model.PickupResult
import com.zenlemex.chatapp.model.FriendGiftModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import image.loader.log.DebugLog
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.util.AppUtils
import java.util.concurrent.atomic.AtomicBoolean

class PickupPresenter2(view: FriendsContract.View) : FriendsContract.Presenter {

    /**
     * Set once in init. While it is null, loadFriendGift and setAutoPickup send no request.
     */
    var mRepository: FriendsRepository? = null
    private var mBannerList: List<Banner>? = null
    private var isLoadingBanner = AtomicBoolean(false)
    /**
     * Created on the first startPickup. Its being non-null also marks that the greet stream
     * subscription already exists.
     */
    var pickupView: PickupPresenter<PickupPresenter2>? = null
    private val mView: FriendsContract.View = view

    /**
     * Hands this presenter to the view before the repository is fetched.
     */
    init {
        mView.onDataReceived(this)
        mRepository = FriendsRepository.getInstance()
    }

    override fun start() {

    }

    override fun onStop() {
    }

    override fun startPickup(ids: Array<String>) {
        // This guard keeps one adapter and one stream subscription per presenter. Later calls only
        // send a new request.
        if (pickupView == null) {
            pickupView = object : PickupPresenter<PickupPresenter2>(mView.getActivity() as BaseMFragmentActivity) {
                override fun onPickupSuccess(
                    ids: Array<String>,
                    message: MutableList<PickupResult.MessageBean>,
                    totalMfCoin: Long
                ) {
                    // A success also starts the reward queue for the returned messages and shows a
                    // confirmation toast.
                    this@PickupPresenter2.mView.onPickupSuccess(ids, message, totalMfCoin)
                    playRewardQueue(activity, message)
                    AppUtils.showTextToast("打招呼成功")
                }

                override fun onShowMessage(msg: String) {
                    this@PickupPresenter2.mView.onShowMessage(msg)
                }

                override fun onRemoveSuccess(id: String) {
                    this@PickupPresenter2.mView.onRemoveSuccess(id)
                }

                override fun onRefreshComplete() {
                    this@PickupPresenter2.mView.onRefreshComplete()
                }

                override fun onVideoUrl(url: String) {
                    this@PickupPresenter2.mView.onVideoUrl(url)
                }

                override fun onImage(img: String) {
                    this@PickupPresenter2.mView.onImage(img)
                }

                override fun onLoadComplete() {
                    this@PickupPresenter2.mView.onLoadComplete()
                }

                override fun onLoadFinished() {
                    this@PickupPresenter2.mView.onLoadFinished()
                }

                override fun onFail(code: Int, msg: String?) {
                    this@PickupPresenter2.mView.onFail(code, msg)
                }
            }
            // The greet stream subscription is bound to the view's lifecycle owner and disposed at
            // ON_DESTROY.
            GreetSubjectHolder.getInstance().observe().let {
                (if (Lifecycle.Event.ON_DESTROY == null)
                    it.`as`(AutoDispose.autoDisposable<GreetObserverModel>(AndroidLifecycleScopeProvider.from(mView.getLifecycleOwner())))
                else
                    it.`as`(
                        AutoDispose.autoDisposable<GreetObserverModel>(
                            AndroidLifecycleScopeProvider.from(
                                mView.getLifecycleOwner(),
                                Lifecycle.Event.ON_DESTROY
                            )
                        )
                    )) as ObservableSubscribeProxy<GreetObserverModel>
            }
                .subscribe(object : EmptyObserver<GreetObserverModel>() {
                    override fun onNext(greetObserverModel: GreetObserverModel) {
                        DebugLog.e("mmmm", "RxGreet onNext")
                        // This passes the presenter's own hashCode, so only results for its own
                        // requests reach the UI. Because the dynamic callback is null, even a
                        // result with a positive dynamicId goes to pickupView.
                        PickupHandler.dispatchPickupResult(
                            mView.getActivity(), greetObserverModel,
                            pickupView!!,
                            null, this@PickupPresenter2.hashCode()
                        )
                    }
                })
        }
        // Runs on every call. On the first call it comes after the subscription above is in place.
        PickupHandler.pickUp(ids, this.hashCode())
    }

    override fun loadFriendGift() {
        mRepository?.getFriendGift()?.`as`(
            AutoDispose.autoDisposable<FriendGiftModel>(
                AndroidLifecycleScopeProvider.from(
                    mView.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY
                )
            )
        )
            ?.subscribe(object : ResponseObserver<FriendGiftModel>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onNext(friendGiftModel: FriendGiftModel) {
                    // A gift with a null or empty name is not shown.
                    if (!friendGiftModel.giftName.isNullOrEmpty()) {
                        mView.onFriendGift(friendGiftModel)
                    }
                }
            })
    }

    override fun setAutoPickup(open: Boolean) {
        mRepository?.switchAutoPickup(open)
            ?.`as`(
            AutoDispose.autoDisposable<ApiResponse>(
                AndroidLifecycleScopeProvider.from(
                    mView.getLifecycleOwner(),
                    Lifecycle.Event.ON_DESTROY
                )
            )
        )
            ?.subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(apiResponse: ApiResponse) {
                    // Only code 0 shows the on/off toast, saves the switch in UserInfoConfig and
                    // updates the view. Any other code shows the server's message, and the saved
                    // state stays unchanged.
                    if (apiResponse.code == 0) {
                        AppUtils.showToastRes(if (open) R.string.auto_pickup_is_open else R.string.auto_pickup_is_close)
                        UserInfoConfig.getInstance().updateAutoPickupSwitch(open)
                        mView.setAutoPickup(open)
                    } else {
                        AppUtils.showTextToast(apiResponse.msg)
                    }
                }

                // Network or parse errors run the base handling first, then show the exception
                // message as a toast.
                override fun onError(th: Throwable) {
                    super.onError(th)
                    AppUtils.showTextToast(th.message)
                }
            })
    }
}
