/*
 * Renders room notification rows in a multi-type RecyclerView list: each item is converted from an
 * IM custom message into room message content, then shown as plain, jump-linked or clickable
 * welcome text, or collapsed. The binder creates holders from one layout, and each holder's bind
 * picks a rendering path from the content class and the extra's messageType. Clicks go outward
 * through the RoomNotifyActionListener supplied at construction, except user jumps, which are
 * posted on ClickEventBus. A fast-double-click guard on the spans drops repeated taps.
 */
package com.gj.rong.room.itembinder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bean.ClickMessage
import com.gj.rong.chat.R
import com.gj.rong.conversations.toRoomMessageContent
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.room.span.AtTagFormatter
import com.gj.rong.room.span.JumpHandler
import com.gj.rong.utils.ClickEventBus
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils
import java.util.ArrayList

class RoomNotifyMessageBinder(val onClickListener: RoomNotifyActionListener) : ItemViewBinder<Any, RoomNotifyMessageBinder.RoomNotifyMsgHolder>() {
    private var messages: List<Any>? = null

    fun setMessages(messages: List<Any>?) {
        this.messages = messages
    }

    /**
     * Formats content with its jump entries through AtTagFormatter and handles taps on them: a
     * "user" jump posts a ClickMessage carrying the jump's uid, a "userVoiceCard" jump hands the
     * whole extra to the listener, and any other key does nothing.
     */
    private fun bindJumpText(extra: RoomNotifyExtra, content: String, jumps: List<MessageJumpInfo>, tvContent: TextView) {
        tvContent.setText(AtTagFormatter.format(content, jumps, tvContent, 0, true, object : JumpHandler {
            override fun handleJump(jumpInfo: MessageJumpInfo) {
                var mClickMessage: ClickMessage? = null
                if (jumpInfo.jumpKey == "user") {
                    mClickMessage = ClickMessage("user", null, jumpInfo.uid, false)
                } else if (jumpInfo.jumpKey == "userVoiceCard") {
                    onClickListener.onVoiceCardClick(extra)
                }
                if (mClickMessage != null) {
                    ClickEventBus.getInstance().post(mClickMessage)
                }
            }
        }))
    }

    protected override fun onBindViewHolder(holder: RoomNotifyMsgHolder, item: Any) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomNotifyMsgHolder {
        val root: View = inflater.inflate(R.layout.item_room_message_notify, parent, false)
        return RoomNotifyMsgHolder(root)
    }

    /**
     * Hides a row by also shrinking its layout size to 0x0, so a GONE item takes no space in the
     * list; showing restores WRAP_CONTENT height and MATCH_PARENT width. The cast holds because
     * the view was inflated with the RecyclerView as parent, so it carries
     * RecyclerView.LayoutParams.
     */
    fun setItemVisible(visible: Boolean, itemView: View) {
        val params: RecyclerView.LayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            params.height = 0
            params.width = 0
        }
        // Reassigning the params makes the view pick up the changed width and height.
        itemView.layoutParams = params
    }


    inner class RoomNotifyMsgHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Only a V2TIMMessage with a custom element is converted; for any other item
         * messageContent stays null and the holder's views are not changed.
         */
        fun bind(message: Any) {
            val messageContent: MessageContent? = if (message is V2TIMMessage && message.customElem != null) {
                toRoomMessageContent(message)
            } else {
                null
            }
            if (messageContent != null) {
                if (messageContent is RoomNotifyMessage) {
                    val extra: RoomNotifyExtra? = messageContent.extra
                    // Without an extra, the notify message falls back to its plain content, which
                    // also hides the row when that content is empty.
                    if (extra == null) {
                        bindContent(messageContent.content)
                        return
                    }
                    setItemVisible(true, containerView)
                    val messageType: Int = extra.messageType
                    // 1: new member welcome, 7: guest welcome
                    if ((messageType == 1 || messageType == 7) && !TextUtils.isEmpty(extra.nickname)) {
                        val isMe: Boolean = extra.uid == UserInfoConfig.getInstance().id
                        val sb: StringBuilder = StringBuilder()
                        if (extra.messageType == 7) {
                            sb.append("欢迎游客")
                                    .append(extra.nickname)
                                    .append("进入家族！")
                        } else {
                            sb.append("欢迎家族新成员")
                                    .append(extra.nickname)
                                    .append("的加入！")
                        }
                        var text: String = sb.toString()
                        // The tap-to-welcome suffix is added only to member welcomes about someone
                        // other than the current user.
                        if (!isMe && extra.messageType != 7) {
                            text += "点击欢迎"
                        }
                        val ss: SpannableString = SpannableString(text)
                        val nickLen: Int = extra.nickname!!.length
                        // nickname follows the fixed greeting prefix
                        var nickStart: Int = 7
                        if (messageType == 7) {
                            nickStart = 4
                        }
                        ss.setSpan(NicknameClickSpan(extra), nickStart, nickStart + nickLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        if (!isMe && extra.messageType != 7) {
                            // The appended suffix is exactly 4 characters, so the welcome span
                            // covers the last 4 characters of the text.
                            ss.setSpan(WelcomeClickSpan(extra, this, message), ss.length - 4, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        val tvContent: TextView = containerView.findViewById(R.id.tvContent)
                        tvContent.setText(ss)
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance())
                    } else if (messageType == 3) {
                        val tvContent: TextView = containerView.findViewById(R.id.tvContent)
                        tvContent.setText(extra.content)
                    } else if (messageType == 6) {
                        // Clearing the click listener first keeps a listener from a previous
                        // binding from handling taps on the jump text.
                        containerView.findViewById<TextView>(R.id.tvContent).setOnClickListener(null)
                        bindJumpText(extra, extra.rpContent, extra.jumps, containerView.findViewById(R.id.tvContent))
                    } else {
                        val tvContent: TextView = containerView.findViewById(R.id.tvContent)
                        tvContent.setText(extra.content)
                    }
                } else if (messageContent is RoomHideMessage) {
                    val extra: RoomNotifyExtra? = messageContent.extra
                    extra?.let {
                        var content = extra.msg
                        // For mic-seat actions the text depends on the viewer: the user named by
                        // uid sees fromMsg, the user named by toUid sees toMsg, and everyone else
                        // sees msg.
                        if ("kickMicSeat" == extra.action || "muteMicSeat" == extra.action || "unmuteMicSeat" == extra.action) {
                            if (extra.uid == UserInfoConfig.getInstance().id) {
                                content = extra.fromMsg
                            } else if (extra.toUid == UserInfoConfig.getInstance().id) {
                                content = extra.toMsg
                            }
                        }
                        // Jump links are rendered only when jumps exist and messageType is 3; all
                        // other hide messages show plain text, and a hide message without an extra
                        // leaves the row unchanged.
                        if (extra.jumps == null) {
                            bindContent(content)
                        } else if (extra.messageType == 3) {
                            setItemVisible(true, containerView)
                            containerView.findViewById<TextView>(R.id.tvContent).setOnClickListener(null)
                            bindJumpText(extra, content, extra.jumps,
                                    containerView.findViewById(R.id.tvContent))
                        } else {
                            bindContent(content)
                        }
                    }
                } else {
                    // Content of any other class is collapsed.
                    setItemVisible(false, containerView)
                }
            }
        }

        /**
         * Empty or null text hides the row instead of showing a blank line.
         */
        private fun bindContent(content: String?) {
            if (TextUtils.isEmpty(content)) {
                setItemVisible(false, containerView)
            } else {
                setItemVisible(true, containerView)
                val tvContent: TextView = containerView.findViewById(R.id.tvContent)
                tvContent.setText(content)
            }
        }

        /**
         * Colours and underlines the nickname, and on a tap passes the extra's uid to onEnterRoom.
         */
        internal inner class NicknameClickSpan(private val extra: RoomNotifyExtra?) : ClickableSpan() {
            override fun onClick(widget: View) {
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                onClickListener.onEnterRoom(extra!!.uid)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(AppUtils.getColor(R.color.color0C8CC4))
                ds.setUnderlineText(true)
            }
        }

        /**
         * On a tap, sends a welcome reply through the listener: the source message is wrapped in a
         * one-element list and passed with the extra's uid, nickname and a reply text chosen by
         * messageType. Items that are not a V2TIMMessage send nothing.
         */
        internal inner class WelcomeClickSpan(private val extra: RoomNotifyExtra?, private val holder: RoomNotifyMsgHolder, private val message: Any?) : ClickableSpan() {
            override fun onClick(widget: View) {
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                val welcome: String = if (extra!!.messageType == 7) "欢迎进入家族！" else "欢迎加入！"
                if (message is V2TIMMessage) {
                    val newList: MutableList<V2TIMMessage> = ArrayList()
                    newList.clear()
                    newList.add(message)
                    onClickListener.sendWelcome(extra.uid, extra.nickname, newList, welcome)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(AppUtils.getColor(R.color.color0C8CC4))
                ds.setUnderlineText(true)
            }

        }
    }

    /**
     * Callbacks the host supplies for actions started from notification rows.
     */
    interface RoomNotifyActionListener {
        fun onVoiceCardClick(extra: RoomNotifyExtra)
        fun onEnterRoom(roomId: String?)
        fun sendWelcome(uid: String, userName: String, message: MutableList<V2TIMMessage>, welcome: String)
    }
}
