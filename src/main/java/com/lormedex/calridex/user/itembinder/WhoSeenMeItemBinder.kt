package com.lormedex.calridex.user.itembinder

import com.alibaba.android.arouter.launcher.ARouter
import com.lormedex.calridex.user.model.WhoLikeMeData
import com.zenlemex.chatapp.mine.others.SimpleRowBinder

/**
 * 看过（喜欢）我的人的一行：头像、昵称、时间；点一行打开对方主页
 */
class WhoSeenMeItemBinder : SimpleRowBinder<WhoLikeMeData>(
    image = { it.headPic },
    title = { it.nickname },
    subtitle = { it.time },
    onClick = { ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", it.uid).navigation() }
)
