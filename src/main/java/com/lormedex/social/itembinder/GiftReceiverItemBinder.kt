/*
 * Binds a RoomMember to a list row showing its nickname, an avatar and a visitor label, and passes
 * tapped members to the block given to the binder. The binder hands that block to each ViewHolder
 * it creates. The holder sets its single click listener once, in init, and each tap reports the
 * member stored by the latest bind, which keeps taps correct when rows are recycled.
 */
package com.lormedex.social.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.gj.rong.R
import com.gj.rong.room.model.RoomMember
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_gift_receiver.*
import me.drakeet.multitype.ItemViewBinder

class GiftReceiverItemBinder(private val clickBlock: (RoomMember) -> Unit) :
    ItemViewBinder<RoomMember, GiftReceiverItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: RoomMember) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_gift_receiver, parent, false), clickBlock)
    }

    class ViewHolder(
        override val containerView: View,
        block: (RoomMember) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is written by bind and read by the click listener, so the listener always sees the
         * member currently shown in the row.
         */
        private lateinit var data: RoomMember
        init {
            containerView.setOnClickListener {
                block(data)
            }
        }

        fun bind(data: RoomMember) {
            this.data = data
            tvNickname.text = data.nickname
            // Members with isAll set show a fixed drawable rather than a loaded picture. All other
            // members load headPic, with the default avatar passed for both fallback drawables.
            if (data.isAll) {
                ImageLoader2.getInstance().loadImage(containerView.context,
                    ivAvatar, R.drawable.ic_gift_receiver_all)
            } else {
                ImageLoader2.getInstance().loadImage(containerView.context,
                    ivAvatar, data.headPic, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar)
            }

            // Only identity 6 shows the label. Every other value hides it, which also clears a
            // label left on a recycled row.
            if (data.identity == 6) {
                ivVisitorLabel.visibility = View.VISIBLE
            } else {
                ivVisitorLabel.visibility = View.GONE
            }
        }
    }
}
