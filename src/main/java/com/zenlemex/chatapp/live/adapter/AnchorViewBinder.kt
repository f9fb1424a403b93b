/*
 * Binds AnchorBean items into rows of a multitype list, inflating item_friend_live_list for each
 * row and filling its status, picture, name, city and online-count views. Each ViewHolder keeps
 * the bean it was last bound to. Its click listener is set once in init and reads that bean to
 * build a string map for AppRouter. The type passed to the binder decides which entry-source tag
 * goes into that map.
 */
package com.zenlemex.chatapp.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.lormedex.calridex.android.util.AppRouter
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.live.model.AnchorBean
import com.zenlemex.chatapp.live.event.EntrySource
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_friend_live_list.*
import me.drakeet.multitype.ItemViewBinder

class AnchorViewBinder(
    val context: Context,
    val type: Int = 0, private val isFollowingPager: Boolean = false
) :
    ItemViewBinder<AnchorBean, AnchorViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: AnchorBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v = inflater.inflate(R.layout.item_friend_live_list, parent, false)
        return ViewHolder(v, context, type, isFollowingPager)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(
        override val containerView: View,
        context: Context,
        type: Int,
        followingPager: Boolean
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Reassigned on every bind because holders are recycled, so a click always uses the row's
         * current bean rather than the one present when init ran.
         */
        private lateinit var user: AnchorBean

        init {
            containerView.setOnClickListener {
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                val map = hashMapOf<String, String>()
                map["rid"] = user.rid.toString()
                val preview = user.videoPlayUrl
                // When the bean has no preview URL, the videoPlayUrl key is left out of the map
                // entirely instead of being given an empty value.
                if (preview != null) {
                    map["videoPlayUrl"] = preview
                }
                // Tag the entry source for reporting
                if (type == 4) {
                    // Only types 4 and 3 add a via entry; the default 0 and any other value open
                    // the player without one.
                    map["via"] = EntrySource.normalizeSource(EntrySource.SOURCE_HOT)
                } else if (type == 3) {
                    map["via"] = EntrySource.normalizeSource(EntrySource.SOURCE_ATTENTION)
                }
                AppRouter.openLiveMediaPlayerByItem(context, map)
            }
        }

        fun bind(user: AnchorBean) {
            this.user = user
            // isPlaying drives both the label text and the selected state, so the two always
            // agree.
            tvLive.setText(if (user.isPlaying) R.string.playing else R.string.rest)
            tvLive.isSelected = user.isPlaying
            ImageLoader2.getInstance().loadImage(
                containerView.context,
                ivpicture,
                user.headPic,
                R.drawable.tuhao_baview_tuhao_bgview,
                R.drawable.tuhao_baview_tuhao_bgview
            )
            // The announcement replaces the nickname whenever it has text; a null or empty
            // announcement falls back to the nickname.
            tvNickname.text =
                (if (user.announcement.isNullOrEmpty()) user.nickname else user.announcement)
            tvLocation.text = user.city
            // Caps the displayed count: 1000 shows "999+", while 999 shows "999".
            tvGender.text = if (user.onlineNum > 999) "999+" else user.onlineNum.toString()
            // The count is hidden when nobody is online or the anchor is not playing, whatever
            // text was set above.
            tvGender.visibility =
                if (user.onlineNum == 0 || !user.isPlaying) View.GONE else View.VISIBLE
        }
    }
}
