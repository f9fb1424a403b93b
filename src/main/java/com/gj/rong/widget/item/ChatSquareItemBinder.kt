/*
 * Displays chat square rooms as rows in a MultiType list. The binder inflates item_chat_square and
 * gives every holder the callback passed to its constructor. Each bind loads the room cover with
 * the default image as placeholder and error fallback, fills in the room name and message, and
 * sets a status line. That status line reads either as an online label or as an online count, each
 * in its own color.
 */
package com.gj.rong.widget.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.R
import com.gj.rong.model.ChatSquareModel
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import image.loader.request.ImageLoader
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class ChatSquareItemBinder constructor(block: (box: ChatSquareModel) -> Unit) : ItemViewBinder<ChatSquareModel, ChatSquareItemBinder.ViewHolder>() {

    /**
     * Kept so that onCreateViewHolder can pass the same callback to every holder it creates.
     */
    val clickListener = block

    override fun onBindViewHolder(holder: ViewHolder, item: ChatSquareModel) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_chat_square, parent, false)
        return ViewHolder(view,clickListener)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val block: (box: ChatSquareModel) -> Unit) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(data: ChatSquareModel) {
            ImageLoader.getInstance().newBuilder()
                .setErrorResId(R.drawable.default_image)
                .setPlaceholderResId(R.drawable.default_image)
                .setUrl(data.picUrl).into(containerView.context, containerView.findViewById<CornerImageView>(R.id.ivRoomCover))
            containerView.findViewById<TextView>(R.id.tvRoomName).text = data.roomName
            containerView.findViewById<TextView>(R.id.tvRoomMsg).text = data.roomMsg
            // Both branches set the text and the color, so a recycled row never keeps the previous
            // room's status style.
            if (data.isOnline){
                containerView.findViewById<TextView>(R.id.tvOnLine).text = AppUtils.getFormattedString(R.string.chat_square_online)
                containerView.findViewById<TextView>(R.id.tvOnLine).setTextColor(AppUtils.getColor(R.color.chat_square_online))
            }else{
                // The count is passed as a format argument to the chat_square_online_count string.
                containerView.findViewById<TextView>(R.id.tvOnLine).text = AppUtils.getFormattedString(R.string.chat_square_online_count,data.onlineCount)
                containerView.findViewById<TextView>(R.id.tvOnLine).setTextColor(AppUtils.getColor(R.color.chat_square_count))
            }
            // Replaced on every bind, so the lambda always captures the room that the row
            // currently shows.
            containerView.setOnClickListener {
                block(data)
            }
        }
    }
}
