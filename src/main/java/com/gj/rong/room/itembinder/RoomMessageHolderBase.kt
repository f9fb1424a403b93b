package com.gj.rong.room.itembinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.gj.rong.conversations.toRoomMessageContent
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.lormedex.calridex.R
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.extensions.LayoutContainer

/**
 * 家族聊天室里一条用户消息（别人发的；自己发的见 RoomMeMsgHolder）：发送者的头像、昵称，消息文字，红包
 *
 * @param roomType 房间类型
 */
open class RoomMessageHolderBase(
    view: View,
    open val onMsgClickListener: MessageClickListener?,
    open val onMsgListener: MessageListener,
    val roomType: Int
) : RecyclerView.ViewHolder(view), LayoutContainer {

    /** 点击消息里的用户（头像） */
    interface MessageClickListener {
        fun onUserClick(user: SimpleUserInfo)
    }

    /** 消息展示出来 */
    interface MessageListener {
        fun onMessageShown(message: Any)
    }

    override val containerView: View? = view

    /** 正在展示的消息 */
    var currentMessage: Any? = null
        private set

    open fun bindMessage(message: Any, preMessage: Any?, linkAble: Boolean, mActivity: Activity) {
        currentMessage = message
        val content = (message as? V2TIMMessage)?.let { toRoomMessageContent(it) } as? RoomCustomerMessage ?: return
        val extra = content.extra
        bindSenderInfo(extra?.user, message.groupID)
        (getChildView(R.id.tvMessageText) as TextView).text = extra?.msgInfo?.toDisplayText() ?: content.content
        getChildView(R.id.rlRedPackage)?.visibility = if (content.isRedPackageMsg) View.VISIBLE else View.GONE
        if (content.isRedPackageMsg) bindRedPackage(extra.redPackage)
        onMsgListener.onMessageShown(message)
    }

    open fun bindSenderInfo(simpleUserInfo: SimpleUserInfo?, roomId: String) {
        (getChildView(R.id.tvNickname) as TextView).text = simpleUserInfo?.nickname ?: (currentMessage as? V2TIMMessage)?.sender
        val avatar = getChildView(R.id.ivAvatar) as ImageView
        ImageLoader2.getInstance().loadImage(avatar.context, avatar, simpleUserInfo?.headPic)
        avatar.setOnClickListener { simpleUserInfo?.let { onMsgClickListener?.onUserClick(it) } }
    }

    open fun bindRedPackage(redPackageData: RedPackageInfo) {
        (getChildView(R.id.tvMessageDesc) as TextView).text = redPackageData.title
    }

    open fun clearCache() = Unit

    open fun getChildView(resourceId: Int): View? = containerView?.findViewById(resourceId)
}
