package com.lormedex.calridex.android.util

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.base.BaseMFragmentActivity
import com.lormedex.calridex.OpenLeaveMessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * H5 页面（AbsJavascriptInterface）要打开的页面
 */
object ActivityHelper {

    /** 任务中心的任务：回到首页去做任务 */
    @JvmStatic
    fun dispatchTask(taskType: Int, activity: BaseMFragmentActivity?, onDispatched: () -> Unit) {
        activity?.finish()
        onDispatched()
    }

    /** 去评论：首页切到动态（留言）页 */
    @JvmStatic
    fun finishComments() {
        EventBus.getDefault().post(OpenLeaveMessageEvent())
    }

    /** 审核未通过时先去完善资料 */
    @JvmStatic
    fun userEdit(activity: Activity) {
        ARouter.getInstance().build("/chat/EditUserInfoActivity").navigation(activity)
    }
}
