package com.zenlemex.chatapp.widgets.item

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.zenlemex.chatapp.mine.others.SimpleRowBinder

/**
 * 谁喜欢我的一行：头像、昵称、时间，已打招呼时右侧注明；点一行打开对方主页并回调 onItemClick
 */
class WhoLikeMeItemViewBinder(activity: Activity, onItemClick: () -> Unit) : SimpleRowBinder<WhoLikeMeData>(
    image = { it.headPic },
    title = { it.nickname },
    subtitle = { if (it.isShowLabel) it.date + " " + it.time else it.time },
    extra = { if (it.isManualGreet == 1) activity.getString(R.string.who_like_me_greeted) else null },
    onClick = {
        ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.uid).navigation(activity)
        onItemClick()
    }
)
