package com.gj.rong.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.chat.ChatHttpHelper
import com.gj.rong.conversations.toMessageContent
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.room.model.RoomEnterInfo
import com.lormedex.calridex.R
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import image.loader.log.DebugLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import tv.zenlemex.core.util.AppUtils

/**
 * 家族聊天室：进入房间（TIM 群），展示历史和新到的群消息，发送文字消息（/mf/chatRoom/sendMsg）
 */
class RoomChatActivity : BaseMFragmentActivity(), ChatRoomManager.OnRoomMessageListener {

    private lateinit var roomId: String

    /** 以游客身份从广场进入，离开时退出房间 */
    private var asGuest = false

    private lateinit var titleView: TextView
    private lateinit var inputView: EditText
    private lateinit var sendView: TextView
    private lateinit var messageList: RecyclerView
    private val adapter = RoomMessageAdapter()

    override fun getLayoutRes(): Int = R.layout.activity_room_chat

    override fun initMembers() {
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        asGuest = intent.getBooleanExtra(EXTRA_AS_GUEST, false)
    }

    override fun initWidgets() {
        titleView = findViewById(R.id.tvRoomTitle)
        inputView = findViewById(R.id.etRoomInput)
        sendView = findViewById(R.id.tvRoomSend)
        messageList = findViewById(R.id.rvRoomMessages)
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.adapter = adapter
        titleView.text = RoomMsgManager.instance.getRoomData()?.takeIf { it.roomId == roomId }?.name ?: roomId
    }

    override fun setEventsListeners() {
        findViewById<View>(R.id.ivRoomBack).setOnClickListener { finish() }
        sendView.setOnClickListener { sendText() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(roomId)) {
            finish()
            return
        }
        ChatRoomManager.getInstance().addRoomMessageListener(this)
        ChatRoomManager.getInstance().joinRoom(roomId, object : V2TIMCallback {
            override fun onSuccess() {
                loadHistory()
            }

            override fun onError(code: Int, desc: String?) {
                AppUtils.showToast(R.string.room_chat_join_failed)
            }
        })
    }

    private fun loadHistory() {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomId, HISTORY_COUNT, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    // 历史消息按时间倒序返回
                    val lines = messages.orEmpty().reversed().mapNotNull { describe(it) }
                    runOnUiThread { adapter.setLines(lines) }
                }

                override fun onError(code: Int, desc: String?) {
                    DebugLog.error(TAG, "加载聊天室历史失败 code:$code msg:$desc", true)
                }
            })
    }

    override fun onRoomMessage(message: V2TIMMessage) {
        val line = describe(message) ?: return
        runOnUiThread { appendLine(line) }
    }

    private fun sendText() {
        val text = inputView.text.toString().trim()
        if (text.isEmpty()) return
        val timMessage = V2TIMManager.getMessageManager().createCustomMessage(text.toByteArray())
        ChatHttpHelper.getInstance().sendRoomMessage(this, timMessage, roomId, "TxtMsg", "", 0, text, null, "", "",
            object : Observer<RoomEnterInfo> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(info: RoomEnterInfo) {
                    inputView.setText("")
                    appendLine(UserInfoConfig.getInstance().nickname.orEmpty() + "：" + text)
                }

                override fun onError(e: Throwable) {
                    DebugLog.warn(TAG, "聊天室消息发送失败 ${e.message}")
                }

                override fun onComplete() {}
            })
    }

    private fun appendLine(line: String) {
        adapter.addLine(line)
        messageList.scrollToPosition(adapter.itemCount - 1)
    }

    /** 一条群消息的展示文字，不展示的消息返回 null */
    private fun describe(message: V2TIMMessage): String? {
        return when (val content = message.toMessageContent()) {
            is RoomHideMessage -> null
            is RoomNotifyMessage -> content.extra?.msg
            is RoomCustomerMessage -> {
                val name = message.nickName.takeUnless { it.isNullOrEmpty() } ?: message.sender.orEmpty()
                name + "：" + content.content.orEmpty()
            }
            else -> null
        }
    }

    override fun onDestroy() {
        ChatRoomManager.getInstance().removeRoomMessageListener(this)
        if (asGuest && roomId.isNotEmpty()) {
            ChatRoomManager.getInstance().exitRoom(roomId, null)
        }
        super.onDestroy()
    }

    private class RoomMessageAdapter : RecyclerView.Adapter<RoomMessageAdapter.Holder>() {
        private val lines = ArrayList<String>()

        fun setLines(newLines: List<String>) {
            lines.clear()
            lines.addAll(newLines)
            notifyDataSetChanged()
        }

        fun addLine(line: String) {
            lines.add(line)
            notifyItemInserted(lines.size - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_room_chat_message, parent, false) as TextView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.textView.text = lines[position]
        }

        override fun getItemCount(): Int = lines.size

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    companion object {
        private const val TAG = "RoomChatActivity"
        private const val EXTRA_ROOM_ID = "extra_room_id"
        private const val EXTRA_AS_GUEST = "extra_as_guest"
        private const val HISTORY_COUNT = 50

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
