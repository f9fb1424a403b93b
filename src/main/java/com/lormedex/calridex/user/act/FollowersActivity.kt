package com.lormedex.calridex.user.act

import android.app.Activity
import com.zenlemex.chatapp.mine.others.FollowingActivity

/**
 * 粉丝（自己的或他人的）：关注 / 粉丝页，从粉丝页打开
 */
class FollowersActivity : FollowingActivity() {

    override val startPosition = 1

    companion object {
        @JvmStatic
        fun start(activity: Activity, uid: String, isSelf: Boolean, requestCode: Int) {
            FollowingActivity.launch(activity, FollowersActivity::class.java, uid, isSelf, requestCode)
        }
    }
}
