/*
 * Backs a live-room chat list with an in-memory list of message beans capped at 200 entries.
 * Callers add through insertData or overwrite through replaceItem, and each change is reported
 * with a targeted notify call. Binding picks the row text and background from the message type.
 * Gift rows get their text from the owning LiveChatFragment, whose drawable callback asks for the
 * row to be rebound once an image is ready.
 */
package com.zenlemex.chatapp.live.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.gj.basemodule.image2.DrawableCallback
import com.zenlemex.chatapp.live.fragment.LiveChatFragment
import com.zenlemex.chatapp.live.model.LiveChatMsgBean
import com.zenlemex.chatapp.live.model.OnSendGifBean
import image.loader.log.DebugLog
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_chat_general.*
import tv.zenlemex.core.util.UIUtils

/**
 * block runs when any row's action view is tapped; liveChatFragment builds the text for gift
 * messages.
 */
class ChatRecyclerViewAdapter(private val block: () -> Unit, private var liveChatFragment: LiveChatFragment) :
    RecyclerView.Adapter<ChatRecyclerViewAdapter.TextHolder>() {

    /**
     * Oldest first: new messages are appended at the end, so an adapter position equals a list
     * index.
     */
    private val mlData = mutableListOf<LiveChatMsgBean>()

    /**待移除的连击礼物旧消息索引*/
    private var comboIndex = -1

    class TextHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * LinkMovementMethod lets clickable spans in the text take taps, and the transparent
         * highlight stops a tapped link from leaving a tinted box.
         */
        init {
            tvContent.let {
                it.movementMethod = LinkMovementMethod.getInstance()
                it.isLongClickable = false
                it.setHighlightColor(Color.TRANSPARENT)
            }
        }
    }

    /**清空聊天数据*/
    fun clearData() {
        mlData.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing when position is at or past the end, e.g. position 5 in a
     * list of 5.
     */
    fun getItem(position: Int): LiveChatMsgBean? {
        return if (mlData.size > position) {
            mlData[position]
        } else {
            null
        }
    }

    fun insertData(pmData: LiveChatMsgBean) {
        DebugLog.e("insertData", "pmData:$pmData")
        pmData.let {
            // For type 123, msgContent must be an OnSendGifBean, or the cast throws.
            if (it.msgType == 123) {
                val onSendGifBean: OnSendGifBean = it.msgContent as OnSendGifBean
                if (onSendGifBean.comboNum > 1) {
                    // lastIndexOf compares with the bean's equals; with no earlier match it gives
                    // -1 and nothing is removed.
                    comboIndex = mlData.lastIndexOf(it)
                }
            }
            mlData.add(it)
            notifyItemInserted(mlData.size - 1)
            // The older entry sits before the new one, which was appended at the end, so
            // comboIndex still points at it after the add.
            if (comboIndex > -1) {
                mlData.removeAt(comboIndex)
                notifyItemRemoved(comboIndex)
                comboIndex = -1
            }
            // With 200 stored, adding the 201st drops index 0, leaving 200.
            if (mlData.size > 200) {
                mlData.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        // The !! relies on RecyclerView binding only positions below getItemCount.
        val bean: LiveChatMsgBean = getItem(position)!!
        var drawable: Drawable?
        when (bean.msgType) {
            100 -> {
                holder.tvContent.text = bean.msgContent as CharSequence?
                drawable = UIUtils.getResources().getDrawable(R.drawable.bg_live_room_chat)
            }
            // 送礼物
            123 -> {
                val sendMessage = liveChatFragment.getGiftMessage(
                    bean.msgContent as OnSendGifBean?,
                    object : DrawableCallback() {
                        override fun onDrawableReady(drawable: Drawable?) {
                            super.onDrawableReady(drawable)
                            // Rebinds the row once the gift image is loaded, so the message is
                            // rebuilt with it.
                            notifyItemChanged(holder.adapterPosition)
                        }
                    }
                )
                holder.tvContent.text = sendMessage
                drawable = ColorDrawable(Color.TRANSPARENT)
            }
            else -> {
                holder.tvContent.text = bean.msgContent as CharSequence?
                drawable = ColorDrawable(Color.TRANSPARENT)
            }
        }
        // Each branch sets a drawable, so a reused holder never keeps an earlier row's background.
        holder.groupChatContent.background = drawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        val view = LayoutInflater.from(UIUtils.getContext())
            .inflate(com.lormedex.calridex.R.layout.item_chat_general, parent, false)
        val holder = TextHolder(view)
        // The listener is set once per holder, at creation rather than at each bind.
        holder.tvAction.setOnClickListener {
            block.invoke()
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mlData.size
    }

    /**
     * index must lie in 0 until size, or the assignment throws.
     */
    fun replaceItem(index: Int, pmData: LiveChatMsgBean) {
        mlData[index] = pmData
        if (mlData.size > 200) {
            mlData.removeAt(0)
            notifyItemRemoved(0)
        }
        notifyItemChanged(index)
    }
}
