/*
 * Binds live-room audience rows in a multitype RecyclerView list. The binder inflates each row and
 * gives every holder the same click callback. The holder fills in the avatar, the avatar frame, a
 * rank marker, the nickname and a line of image badges. Clicks report the row stored by the latest
 * bind, so bind must run before a row can be tapped.
 */
package com.zenlemex.chatapp.live.adapter

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lormedex.calridex.R
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.ui.gifdrawable.GifTextView
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import com.gj.rong.utils.dpToPx
import com.zenlemex.chatapp.live.model.LiveAudience
import com.lormedex.calridex.R as AppR

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppUtils

/**
 * Item binder for LiveAudience rows; block is called with the tapped audience entry.
 */
class LiveAudienceViewBinder(
    private val block: ((LiveAudience) -> Unit)
) : ItemViewBinder<LiveAudience, LiveAudienceViewBinder.ViewHolder>() {
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(
        override val containerView: View,
        private val block: ((LiveAudience) -> Unit)
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        init {
            // The data field is read at click time, so a recycled holder reports the row it
            // currently shows rather than the one it first held.
            containerView.setOnClickListener {
                block(data)
            }
        }
        /**
         * Appends the badges in a fixed order, each after a space: wealth level, user type "6"
         * icon, frame image, user type "3" icon, guard icon, then each medal. A badge is added
         * only when its field is set, so an entry with none of them gives an empty text.
         */
        private fun buildBadges(data: LiveAudience, textView:TextView): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            val height = AppUtils.getDimension(R.dimen.icon_level_height).toInt()
            run {
                val width = AppUtils.getDimension(R.dimen.icon_level_width).toInt()
                val height = AppUtils.getDimension(R.dimen.icon_level_height).toInt()
                // A wealth level of -1 adds no badge, and a null level is drawn as level 1.
                if (data.wealthLevel != -1) {
                    val spanText = Utils.getImageToSpannableString(textView, Utils.getWealthLevelUrl(data.wealthLevel?:1), width, height)
                    spannableStringBuilder.append(" ").append(spanText)
                }
            }

            // Only user type "6" gets its icon here, ahead of the frame. Type "3" is added after
            // the frame below, and any other type adds no icon.
            if (!TextUtils.isEmpty(data.userType)&&"6"== data.userType) {
                spannableStringBuilder.append(" ")
                    .append(Utils.getImageToSpannableString( Utils.getFiledDrawable("usertype_", data.userType),dpToPx(17)))

            }

            if (!TextUtils.isEmpty(data.frameUrl)) {
                // frameUrl is appended to the configured model base URL and drawn at 60 by 19 dp.
                val spanText=Utils.getImageToSpannableString(textView, AppConfig.getInstance().usermodel_base + data.frameUrl, dpToPx(60), dpToPx(19))
                spannableStringBuilder.append(" ").append(spanText)
            }


            if (!TextUtils.isEmpty(data.userType)&&"3"== data.userType) {
                spannableStringBuilder.append(" ")
                    .append(Utils.getImageToSpannableString( Utils.getFiledDrawable("usertype_", data.userType),dpToPx(17)))
            }

            //守护
            if (data.isGuard) {
                // The guard icon drawable is picked by appending guardLevel to the
                // user_guard_level_ prefix.
                spannableStringBuilder.append(" ")
                        .append(Utils.getImageToSpannableString( Utils.getFiledDrawable("user_guard_level_", data.guardLevel.toString()),Utils.dip2px(17f)))
            }
            //勋章
            data.medals?.forEach {
                // 以17为基础计算出来
                val dpToPxDef = Utils.getModelUri(it)
                var rate = 17
                var dpToPx = AppUtils.dpToPx(rate).toInt()
                // Each medal is 17 dp tall, and its width is scaled by the medal's rate, so a rate
                // of 2 gives a badge 34 dp wide.
                var mWidth = (dpToPx * dpToPxDef.rate).toInt()
                var mHeight = dpToPx
                spannableStringBuilder.append(" ")
                        .append(Utils.getImageToSpannableString( textView,dpToPxDef.url,mWidth,mHeight))
            }
            return spannableStringBuilder
        }
        private lateinit var data:LiveAudience

        fun bind(data: LiveAudience) {
            this.data = data
            val options = RequestOptions()
                    .placeholder(R.drawable.bg_user_default)
            Glide.with(containerView)
                    .load(data.avatarUrl)
                    .apply(options)
                    .listener(object : RequestListener<Drawable>{
                        // Returning true tells Glide the failure is handled, so the default avatar
                        // is set here directly rather than by Glide.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            containerView.findViewById<CornerImageView>(R.id.ivAvatar).setImageResource(R.drawable.bg_user_default)
                            return true
                        }

                        // Returning false lets Glide put the loaded image into the view as usual.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                    })
                    .into(containerView.findViewById(R.id.ivAvatar))
            // The frame view is hidden when there is no frame URL, so a row without a frame does
            // not keep one left over from a recycled holder.
            if (data.avatarBoxUrl.isNullOrEmpty()) {
                containerView.findViewById<ImageView>(R.id.iv_avatar_box).visibility = View.GONE
            } else {
                containerView.findViewById<ImageView>(R.id.iv_avatar_box).visibility = View.VISIBLE
                Glide.with(containerView)
                        .load(data.avatarBoxUrl)
                        .into(containerView.findViewById(R.id.iv_avatar_box))
            }

            // The marker is reset first because holders are reused: an earlier bind may have
            // hidden the icon or set a colored background.
            containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.ivOnlineNoBg).background = null
            // Only entries with a nonzero onlineStatus at the first three positions get a numbered
            // icon on a colored circle. At later positions, or with a zero status, the icon is
            // hidden and the background stays cleared.
            if (data.onlineStatus != 0) {
                when(position) {
                    0 -> {
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).setImageResource(AppR.drawable.icon_live_voice_no1)
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoBg).setBackgroundResource(AppR.drawable.bg_circle_ffc73e)
                    }
                    1 -> {
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).setImageResource(AppR.drawable.icon_live_voice_no2)
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoBg).setBackgroundResource(AppR.drawable.bg_circle_bbbdf3)
                    }
                    2 -> {
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).setImageResource(AppR.drawable.icon_live_voice_no3)
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoBg).setBackgroundResource(AppR.drawable.bg_circle_fea36a)
                    }
                    else -> {
                        containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).visibility = View.GONE
                    }
                }
            } else {
                containerView.findViewById<ImageView>(R.id.ivOnlineNoIc).visibility = View.GONE
            }

            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            // The badges view itself is passed to buildBadges, which hands it to the span helpers
            // for the wealth, frame and medal images.
            containerView.findViewById<GifTextView>(R.id.tvBadges).text = buildBadges(data, containerView.findViewById(R.id.tvBadges))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, data: LiveAudience) {
        holder.bind(data)
    }

    /**
     * Each row is inflated from item_live_audience without being attached to the parent, and it
     * gets the binder's click callback.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(AppR.layout.item_live_audience, parent, false)
        return ViewHolder(root, block)
    }
}
