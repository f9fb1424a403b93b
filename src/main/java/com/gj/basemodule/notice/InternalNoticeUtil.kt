package com.gj.basemodule.notice

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.basemodule.resources.BaseApp
import com.basemodule.resources.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.util.AppUtils

/**
 * Shows an in-app notice (a push or a new chat message while the app is in front) as a banner at the top of the
 * current activity, unless that activity turned in-app notices off (BaseMFragmentActivity.isInAppNoticeEnabled):
 * the icon, "remark or name or title" and the content, for SHOW_MS. A tap on a notice about a user posts
 * NoticeComeEvent (the main screen opens the chat with that user).
 */
class InternalNoticeUtil {
    companion object {
        const val SHOW_MS = 4000L

        @JvmStatic
        fun show(message: InternalNoticeMessage) {
            val who = when {
                !TextUtils.isEmpty(message.remark) -> message.remark
                !TextUtils.isEmpty(message.name) -> message.name
                else -> message.title
            }
            if (TextUtils.isEmpty(who) && TextUtils.isEmpty(message.content)) return
            AppUtils.runOnMainThread {
                val activity = BaseApp.getCurrentActivity().get()
                if (activity == null || activity.isFinishing
                    || (activity is BaseMFragmentActivity && !activity.isInAppNoticeEnabled)) {
                    return@runOnMainThread
                }
                val parent = activity.findViewById<ViewGroup>(android.R.id.content)
                val banner = LayoutInflater.from(activity).inflate(R.layout.layout_internal_notice, parent, false)
                banner.findViewById<TextView>(R.id.tvNoticeTitle).text = who
                banner.findViewById<TextView>(R.id.tvNoticeContent).text = message.content
                val icon = if (TextUtils.isEmpty(message.icon)) message.headPic else message.icon
                ImageLoader2.getInstance().displayUrl(activity, banner.findViewById<ImageView>(R.id.ivNoticeIcon), icon)
                if (!TextUtils.isEmpty(message.id)) {
                    banner.setOnClickListener {
                        parent.removeView(banner)
                        EventBus.getDefault().post(NoticeComeEvent(NoticeComeEvent.Notice().apply {
                            uid = message.id
                            headPic = icon
                            nickname = message.name
                        }))
                    }
                }
                parent.addView(banner)
                Handler(Looper.getMainLooper()).postDelayed({ parent.removeView(banner) }, SHOW_MS)
            }
        }
    }
}
