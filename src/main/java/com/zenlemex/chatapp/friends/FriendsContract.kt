package com.zenlemex.chatapp.friends

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.zenlemex.chatapp.model.FriendGiftModel

/**
 * 交友页与它的打招呼、自动设置 presenter 之间的约定（[PickupPresenter2]、[AutoSettingPresenter]）
 */
interface FriendsContract {

    /** 打招呼的页面：打招呼结果的各个分支（[FriendsPickupView]），最近收到的礼物，自动打招呼开关 */
    interface View : FriendsPickupView<Presenter> {
        fun getActivity(): FragmentActivity

        fun onFriendGift(model: FriendGiftModel)

        fun setAutoPickup(open: Boolean)
    }

    interface Presenter {
        fun start()

        fun onStop()

        fun startPickup(ids: Array<String>)

        fun loadFriendGift()

        fun setAutoPickup(open: Boolean)
    }

    /** 自动视频推荐、自动打招呼开关的页面 */
    interface FriendsContractView {
        fun setPresenter(presenter: FriendsContractPresenter)

        fun getLifecycle(): Lifecycle

        fun setAutoPickupStatus(open: Boolean)
    }

    interface FriendsContractPresenter {
        fun start()

        fun setAutoCall(open: Boolean)

        fun setAutoPickup(open: Boolean)
    }
}
