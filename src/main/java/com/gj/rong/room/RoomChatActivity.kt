package com.gj.rong.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.intimacy.localExtra
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.chat.ChatHttpHelper
import com.gj.rong.conversations.toRoomMessageContent
import com.gj.rong.message.CustomMessageWrapper
import com.gj.rong.model.WheatInfoBean
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.OnJump2ChatRoomRank
import android.widget.ImageView
import org.greenrobot.eventbus.EventBus
import com.gj.rong.room.model.UserRelation
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.network.EmptyObserver
import app.security.trust.response.ApiResponse
import com.gj.rong.widget.RoomUserActionDialog
import androidx.lifecycle.ViewModelProvider
import com.gj.rong.room.itembinder.RoomMeMsgHolder
import com.gj.rong.room.itembinder.RoomMessageHolderBase
import com.gj.rong.room.itembinder.RoomNotifyMessageBinder
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.gift.ChatRoomGiftPlayFragment
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomMessageInfo
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.room.model.RoomEnterInfo
import com.gj.rong.room.model.RoomMember
import com.gj.rong.room.span.RoomMentionSpans
import android.text.Spanned
import android.text.SpannableStringBuilder
import com.lormedex.calridex.R
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import image.loader.log.DebugLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.GsonUtils

/**
 * 家族聊天室：进入房间（ChatRoomManager），通知消息用 RoomNotifyMessageBinder、用户消息用 RoomMeMsgHolder / RoomMessageHolderBase 展示历史和新到的群消息，
 * 发送文字消息（/mf/chatRoom/sendMsg）
 */
class RoomChatActivity : BaseMFragmentActivity(), ChatRoomManager.OnRoomMessageListener,
    RoomNotifyMessageBinder.RoomNotifyActionListener, RoomMessageHolderBase.MessageListener,
    RoomMessageHolderBase.MessageClickListener, RoomVoiceFragment.OnRoomVoiceClickListener {

    private lateinit var roomId: String

    /** 以游客身份从广场进入，离开时退出房间 */
    private var asGuest = false

    private lateinit var titleView: TextView
    private lateinit var inputView: EditText
    private lateinit var messageList: RecyclerView
    private val messages = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(messages)
    private lateinit var viewModel: RoomViewModel
    private var voiceFragment: RoomVoiceFragment? = null

    override fun getLayoutRes(): Int = R.layout.activity_room_chat

    override fun initMembers() {
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        asGuest = intent.getBooleanExtra(EXTRA_AS_GUEST, false)
    }

    override fun initWidgets() {
        viewModel = ViewModelProvider(this).get(RoomViewModel::class.java)
        titleView = findViewById(R.id.tvRoomTitle)
        inputView = findViewById(R.id.etRoomInput)
        messageList = findViewById(R.id.rvRoomMessages)
        RoomMentionSpans.attachTo(inputView)
        @Suppress("UNCHECKED_CAST")
        adapter.register(V2TIMMessage::class.java)
            .to(RoomNotifyMessageBinder(this) as ItemViewBinder<V2TIMMessage, *>, RoomMsgBinder(true), RoomMsgBinder(false))
            .withLinker { _, message ->
                when {
                    toRoomMessageContent(message).let { it is RoomNotifyMessage || it is RoomHideMessage } -> 0
                    message.isSelf -> 1
                    else -> 2
                }
            }
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.adapter = adapter
    }

    override fun setEventsListeners() {
        findViewById<android.view.View>(R.id.ivRoomBack).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.tvRoomSend).setOnClickListener { sendText(inputView.text) }
        // 游客申请加入家族
        findViewById<android.view.View>(R.id.tvRoomApply).setOnClickListener {
            RoomRepository.getInstance().applyFamily(roomId, "").subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(response: ApiResponse) = AppUtils.showToastRes(R.string.room_apply_sent)
            })
        }
        // 房间排行榜（富豪榜 / 魅力榜 / 恩爱榜），由主界面打开
        findViewById<android.view.View>(R.id.ivRoomRank).setOnClickListener { EventBus.getDefault().post(OnJump2ChatRoomRank(roomId)) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(roomId)) {
            finish()
            return
        }
        ChatRoomManager.getInstance().addRoomMessageListener(this)
        ChatRoomManager.getInstance().joinRoom(roomId, object : V2TIMCallback {
            override fun onSuccess() {
                titleView.text = RoomMsgManager.instance.getRoomData()?.name ?: roomId
                findViewById<android.view.View>(R.id.tvRoomApply).visibility =
                    if (RoomMsgManager.instance.getIdentity() == GUEST) android.view.View.VISIBLE else android.view.View.GONE
                val rank = findViewById<ImageView>(R.id.ivRoomRank)
                ImageLoader2.getInstance().loadImage(rank.context, rank, RoomMsgManager.instance.getRoomData()?.richestHeadPic)
                viewModel.setRoomId(roomId)
                showVoice()
                loadHistory()
            }

            override fun onError(code: Int, desc: String?) {
                AppUtils.showToastRes(R.string.room_chat_join_failed)
            }
        })
    }

    /** 语音房（麦位） */
    private fun showVoice() {
        val fragment = RoomVoiceFragment()
        fragment.setOnRoomVoiceClickListener(this)
        fragment.setAnnouncement(RoomMsgManager.instance.getRoomData()?.announcement.orEmpty())
        supportFragmentManager.beginTransaction().replace(R.id.flRoomVoice, fragment)
            .replace(R.id.flRoomGift, ChatRoomGiftPlayFragment.create()).commitAllowingStateLoss()
        voiceFragment = fragment
    }

    /** 点了麦位：空麦位上麦；有人的麦位弹出操作（自己下麦，房主/管理员抱别人下麦） */
    override fun onWheatSelected(wheatInfoBean: WheatInfoBean) {
        val uid = wheatInfoBean.uid
        if (uid.isNullOrEmpty()) {
            viewModel.onWheatSelected(wheatInfoBean)
            return
        }
        val isMe = uid == UserInfoConfig.getInstance().id
        if (!isMe && !RoomMsgManager.instance.isRoomManager(roomId)) return
        val dialog = RoomUserActionDialog(this).build()
            .setUserInfo(uid, wheatInfoBean.nickname, wheatInfoBean.avatar)
            .addItemRes(if (isMe) R.string.gift_user_card_mic_off else R.string.gift_user_card_mic_other, null) {
                if (isMe) viewModel.leaveRoom() else voiceFragment?.kickWheat(uid, wheatInfoBean.nickname.orEmpty())
            }
        if (!isMe) {
            // 房管封麦：状态 2、3
            val muted = wheatInfoBean.status >= 2
            dialog.addItemRes(if (muted) R.string.room_seat_unmute else R.string.room_seat_mute, null) {
                viewModel.muteWheat(wheatInfoBean, !muted)
            }
        }
        dialog.show()
    }

    private fun loadHistory() {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomId, HISTORY_COUNT, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(history: List<V2TIMMessage>?) {
                    // 历史消息按时间倒序返回
                    runOnUiThread {
                        messages.clear()
                        messages.addAll(history.orEmpty().reversed())
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    DebugLog.error(TAG, "加载聊天室历史失败 code:$code msg:$desc", true)
                }
            })
    }

    override fun onRoomMessage(message: V2TIMMessage) {
        runOnUiThread {
            append(message)
            val content = toRoomMessageContent(message)
            if (content is RoomCustomerMessage && content.isGiftMsg) viewModel.onGiftSent(content.extra)
        }
    }

    /** 发送文字：先作为自己的消息（发送中）放进房间，服务器收下后标记为已发送；输入里的 @ 带上被 @ 的用户 */
    private fun sendText(input: Spanned) {
        val text = RoomMentionSpans.toContent(input)
        if (text.isEmpty()) return
        val atUid = RoomMentionSpans.atUid(input)
        val extra = RoomCustomExtra()
        extra.atUid = atUid
        extra.user = SimpleUserInfo.createFull(UserInfoConfig.getInstance(), RoomMsgManager.instance.isRoomOwner(roomId),
            RoomMsgManager.instance.getIdentity(), RoomMsgManager.instance.vipLevel, RoomMsgManager.instance.mbId,
            RoomMsgManager.instance.getRoomData())
        extra.msgInfo = RoomMessageInfo().apply {
            content = text
            contentType = "TxtMsg"
        }
        val data = GsonUtils.getInstance().toJson(mapOf("content" to text, "extra" to extra)).toByteArray()
        val timMessage = V2TIMManager.getMessageManager().createCustomMessage(data)
        timMessage.localExtra = CustomMessageWrapper(1, extra, text)
        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(timMessage, roomId, UserInfoConfig.getInstance().id,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage) = append(message)

                override fun onError(code: Int, desc: String?) = Unit
            })
        inputView.setText("")
        ChatHttpHelper.getInstance().sendRoomMessage(this, timMessage, roomId, "TxtMsg", atUid, 0, text, null, "", "",
            object : Observer<RoomEnterInfo> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(info: RoomEnterInfo) {
                    adapter.notifyItemChanged(messages.indexOf(timMessage))
                }

                override fun onError(e: Throwable) {
                    DebugLog.warn(TAG, "聊天室消息发送失败 ${e.message}")
                    adapter.notifyItemChanged(messages.indexOf(timMessage))
                }

                override fun onComplete() {}
            })
    }

    private fun append(message: V2TIMMessage) {
        messages.add(message)
        adapter.notifyItemInserted(messages.size - 1)
        messageList.scrollToPosition(messages.size - 1)
    }

    override fun onVoiceCardClick(extra: RoomNotifyExtra) = Unit

    override fun onEnterRoom(roomId: String?) = Unit

    /** 点击欢迎新成员：@ TA 发一条欢迎的话 */
    override fun sendWelcome(uid: String, userName: String, message: MutableList<V2TIMMessage>, welcome: String) {
        inputView.setText(SpannableStringBuilder(RoomMentionSpans.createMentionSpan(RoomMember(uid, userName, null))).append(welcome))
        sendText(inputView.text)
    }

    override fun onMessageShown(message: Any) = Unit

    /** 点了消息里的用户：按和 TA 的关系弹出操作（关注、拉黑；房主/管理员还可禁言、踢出家族） */
    override fun onUserClick(user: SimpleUserInfo) {
        val uid = user.uid
        if (uid.isNullOrEmpty() || uid == UserInfoConfig.getInstance().id) return
        RoomRepository.getInstance().getUserRelation(roomId, uid).subscribe(object : ResponseObserver<UserRelation>() {
            override fun onNext(relation: UserRelation) {
                val dialog = RoomUserActionDialog(this@RoomChatActivity).build()
                    .setUserInfo(uid, user.nickname, user.headPic)
                    .addItemRes(if (relation.isAttention) R.string.room_user_unfollow else R.string.attention_follow, null) {
                        RoomRepository.getInstance().attention(uid, !relation.isAttention).subscribe(done())
                    }
                    .addItemRes(if (relation.inMyBlackList) R.string.room_user_unblack else R.string.gift_user_card_black, null) {
                        RoomRepository.getInstance().blackList(uid, !relation.inMyBlackList).subscribe(done())
                    }
                if (RoomMsgManager.instance.isRoomManager(roomId)) {
                    dialog.addItemRes(if (relation.isBan) R.string.room_user_unban else R.string.room_user_ban, null) {
                        RoomRepository.getInstance().forbiddenWords(roomId, !relation.isBan, uid).subscribe(done())
                    }.addItemRes(R.string.room_user_kick, RoomUserActionDialog.SheetItemColor.Red) {
                        RoomRepository.getInstance().kickMember(uid).subscribe(done())
                    }
                }
                dialog.show()
            }
        })
    }

    private fun done() = object : ResponseObserver<ApiResponse>() {
        override fun onNext(response: ApiResponse) = AppUtils.showToastRes(R.string.room_user_done)
    }

    override fun onDestroy() {
        ChatRoomManager.getInstance().removeRoomMessageListener(this)
        viewModel.release()
        if (RoomMsgManager.instance.getRoomData()?.roomId == roomId && RoomMsgManager.instance.getIdentity() == GUEST) {
            RoomRepository.getInstance().guestExit(roomId).subscribe(EmptyObserver())
        }
        if (asGuest && roomId.isNotEmpty()) {
            ChatRoomManager.getInstance().exitRoom(roomId, null)
        }
        super.onDestroy()
    }

    /** 用户消息：自己发的用 RoomMeMsgHolder，别人发的用 RoomMessageHolderBase */
    private inner class RoomMsgBinder(private val isMe: Boolean) : ItemViewBinder<V2TIMMessage, RoomMessageHolderBase>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomMessageHolderBase {
            val view = inflater.inflate(R.layout.item_room_message, parent, false)
            return if (isMe) RoomMeMsgHolder(view, null, this@RoomChatActivity, this@RoomChatActivity, ROOM_TYPE)
            else RoomMessageHolderBase(view, this@RoomChatActivity, this@RoomChatActivity, ROOM_TYPE)
        }

        override fun onBindViewHolder(holder: RoomMessageHolderBase, item: V2TIMMessage) {
            val position = getPosition(holder)
            holder.bindMessage(item, messages.getOrNull(position - 1), true, this@RoomChatActivity)
        }
    }

    companion object {
        private const val TAG = "RoomChatActivity"
        private const val EXTRA_ROOM_ID = "extra_room_id"
        private const val EXTRA_AS_GUEST = "extra_as_guest"
        private const val HISTORY_COUNT = 50
        /** 游客身份 */
        private const val GUEST = 6
        /** 家族房 */
        private const val ROOM_TYPE = 0

        /**
         * @param asGuest 以游客身份从广场进入
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, roomId: String, asGuest: Boolean = false) {
            val intent = Intent(context, RoomChatActivity::class.java)
                .putExtra(EXTRA_ROOM_ID, roomId)
                .putExtra(EXTRA_AS_GUEST, asGuest)
            context.startActivity(intent)
        }
    }
}
