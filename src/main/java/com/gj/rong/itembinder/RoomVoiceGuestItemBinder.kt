/*
 * Renders each WheatInfoBean as a voice-room seat cell in a MultiType RecyclerView list.
 * onCreateViewHolder inflates the seat layout and gives the optional click callback to a
 * ViewHolder. onBindViewHolder forwards each item to ViewHolder.bind, which fills the level badge,
 * name, avatar, frame, charm and mute icon, or shows an empty-seat placeholder when uid is empty.
 * For a speaking seat it decodes an SVGA asset asynchronously, and a per-holder bind counter stops
 * a late decode from animating a holder that has since been rebound.
 */
package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R

import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.model.WheatInfoBean
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import image.loader.log.DebugLog

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppUtils

/**
 * The optional block receives the bound item each time its seat cell is clicked; when it is null,
 * clicks do nothing.
 */
class RoomVoiceGuestItemBinder(val block: ((WheatInfoBean) -> Unit)? = null) :
    ItemViewBinder<WheatInfoBean, RoomVoiceGuestItemBinder.ViewHolder>() {

    private val TAG = "RoomVoiceGuestItemBinder"

    // Level badge for each seat, indexed by adapter position
    val lvs: Array<Int> = arrayOf(
            R.drawable.ic_voice_guest_lv1, R.drawable.ic_voice_guest_lv2,
            R.drawable.ic_voice_guest_lv3, R.drawable.ic_voice_guest_lv4,
            R.drawable.ic_voice_guest_lv5, R.drawable.ic_voice_guest_lv6,
            R.drawable.ic_voice_guest_lv7, R.drawable.ic_voice_guest_lv8
    )

    override fun onBindViewHolder(holder: ViewHolder, item: WheatInfoBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder {
        val view: View = inflater.inflate(R.layout.item_room_voice_guest, viewGroup, false)
        return ViewHolder(view, block)
    }

    /**
     * Inner, so it can read the outer lvs array; each view is looked up by id on first access and
     * then cached for the holder's lifetime.
     */
    inner class ViewHolder(itemView: View, val block: ((WheatInfoBean) -> Unit)? = null) :
        RecyclerView.ViewHolder(itemView) {

        val ivAvatar: CornerImageView by lazy {
            itemView.findViewById(R.id.iv_avatar)
        }

        val ivLv: ImageView by lazy {
            itemView.findViewById(R.id.iv_lv)
        }

        val ivMute: ImageView by lazy {
            itemView.findViewById(R.id.iv_mute)
        }

        val ivFamilyFrame: ImageView by lazy {
            itemView.findViewById(R.id.iv_family_frame)
        }

        val tvCharm: TextView by lazy {
            itemView.findViewById(R.id.tv_charm)
        }

        val tvName: TextView by lazy {
            itemView.findViewById(R.id.tv_name)
        }

        val ivSonic: SVGAImageView by lazy {
            itemView.findViewById(R.id.iv_sonic)
        }

        val parser: SVGAParser by lazy {
            SVGAParser(itemView.context)
        }

        /**
         * The counter goes up on each bind. A decode callback compares the value captured at
         * request time with the current one, e.g. bind sets 3, decoding starts, a rebind sets 4,
         * and the callback sees 3 != 4 and drops its result.
         */
        private var bindVersion = 0

        fun bind(item: WheatInfoBean) {
            bindVersion++
            if (lvs.size > adapterPosition) {
                ivLv.setImageResource(
                        if (item.uid.isNotEmpty() && item.type == 6)
                            R.drawable.ic_voice_guest_lv_special
                        else lvs[adapterPosition]
                )
            }
            // The listener is set again on each bind so that a click passes the current item
            // rather than one from an earlier binding.
            itemView.setOnClickListener { block?.invoke(item) }

            // Every occupied-seat visual is cleared here because a recycled view may still show a
            // previous occupant's frame, wave or mute icon.
            if (item.uid.isEmpty()) {
                tvCharm.visibility = View.GONE
                tvName.setText(R.string.voice_seat_empty)
                ivAvatar.setImageResource(R.drawable.ic_voice_seat_empty)
                ivFamilyFrame.setImageDrawable(null)
                ivSonic.stopAnimation(true)
                ivMute.visibility = View.GONE
            } else {
                tvName.text = item.nickname
                ImageLoader2.getInstance().loadRoundImage(ivAvatar.context, ivAvatar, item.avatar, AppUtils.dpToPx(5))
                ImageLoader2.getInstance().loadImage(ivFamilyFrame.context, ivFamilyFrame, item.familyFrame)
                tvCharm.text = item.charm.toString()
                tvCharm.visibility = View.VISIBLE
                // Only status 0 can show the sound wave; any other status stops it and shows the
                // mute icon instead.
                if (item.status == 0) {
                    ivMute.visibility = View.GONE
                    if (item.isSpeaking) {
                        // Captured before the asynchronous decode so the callback can tell whether
                        // this holder was rebound meanwhile.
                        val version = bindVersion
                        parser.decodeFromAssets("voice_room.svga", object : SVGAParser.ParseCompletion {
                            override fun onError() {
                                DebugLog.error(TAG, "语音房声波播放失败")
                            }

                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                if (ivSonic != null && version == bindVersion) {
                                    val drawable = SVGADrawable(videoItem)
                                    ivSonic.setImageDrawable(drawable)
                                    ivSonic.startAnimation()
                                }
                            }
                        })
                    } else {
                        // Passing true asks the player to clear its content as well as stop, so no
                        // frozen wave frame stays visible.
                        ivSonic.stopAnimation(true)
                    }
                } else {
                    ivSonic.stopAnimation(true)
                    ivMute.visibility = View.VISIBLE
                }
            }
        }
    }

}
