/*
 * Binds a recommended-user row by filling in a signature, name, status icon, a base-info line, a
 * chat icon, an inline video view, an avatar and a live badge from one FriendsUserBean. The
 * base-info text depends on sex and on which of the label or height is present, and a shortened
 * city is appended to it. Whether the video view shows depends on shared state in
 * VideoPlayerManager, so the same bean can bind differently while another video plays.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.AutoDialEligibility
import com.gj.basemodule.utils.UserNameHelper
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.tencent.rtmp.ui.TXCloudVideoView
import tv.zenlemex.core.util.AppUtils

class FriendRecommendAdapter : FriendsListBaseAdapter() {
    override fun getLayoutId(): Int {
        return R.layout.item_user_recommend_list
    }

    override fun bindItem(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // A null or empty signature is replaced by a fixed prompt string from resources.
        holder.findCachedViewById<TextView>(R.id.tvSignature).text =
            if (userBean.signature.isNullOrEmpty())
                AppUtils.getApplicationContext().getString(R.string.make_friend_with_me)
            else userBean.signature
        holder.findCachedViewById<TextView>(R.id.tvNickname).text =
            UserNameHelper.chooseName(userBean.nickname, userBean.remark)

        holder.findCachedViewById<ImageView>(R.id.ivStatus).visibility =
            if (userBean.status == 0) View.GONE else View.VISIBLE

        val city = userBean.city
        // A null or empty city adds nothing. A city of three or fewer characters is appended whole
        // after a slash, as "Rio" becomes "/Rio". Longer names keep three characters plus an
        // ellipsis, as "Guangzhou" becomes "/Gua...".
        val cityFormat = if (city.isNullOrEmpty()) {
            ""
        } else if (city.length > 3) {
            "/${city.substring(0, 3)}..."
        } else {
            "/$city"
        }
        val count = userBean.baseInfoLabel
        val baseInfoTV = (holder.findCachedViewById<TextView>(R.id.tvGender))
        // For sex 1 with a non-empty label, the line shows age and label. For sex 2 with a
        // non-zero height, it shows age and height. Every other case, including sex 1 without a
        // label, shows age only, and each case ends with the city suffix.
        if (!count.isNullOrEmpty() && userBean.sex == 1) {
            val tmp = AppUtils.getFormattedString(
                R.string.friend_filter_age_desc_single_constellation, userBean.age, userBean.baseInfoLabel
            )
            baseInfoTV.text = tmp + cityFormat
        } else if (userBean.height != 0 && userBean.sex == 2) {
            baseInfoTV.text = AppUtils.getFormattedString(
                R.string.friend_filter_age_desc_single_constellation1,
                userBean.age,
                userBean.height
            ) + cityFormat
        } else {
            baseInfoTV.text = AppUtils.getFormattedString(
                R.string.friend_filter_age_desc_single,
                userBean.age
            ) + cityFormat
        }
        val liveId = R.id.tvLive
        val imageView = holder.findCachedViewById<ImageView>(R.id.ivChatWith)
        // When auto-dial is not allowed for this sex, the chat icon is hidden, and the live badge
        // drops its ABOVE layout rule and takes the selector background.
        if (AutoDialEligibility.isAutoDialAllowed(userBean.sex)) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
            (holder.findCachedViewById<TextView>(liveId)
                .layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ABOVE)
            (holder.findCachedViewById<TextView>(liveId)).setBackgroundResource(R.drawable.bg_live_status_selector)
        }

        val video = holder.findCachedViewById<TXCloudVideoView>(R.id.videoView)
        // The video view shows only when this row's URL equals the URL VideoPlayerManager reports
        // as playing. Rows without a video always hide it.
        if (!userBean.video.isNullOrEmpty()) {
            video.visibility =
                if (userBean.video == VideoPlayerManager.playingUrl) View.VISIBLE else View.GONE
        } else {
            holder.findCachedViewById<TXCloudVideoView>(R.id.videoView).visibility = View.GONE
        }
        // After the avatar loads, the live badge's text, selected state and visibility all follow
        // isPlaying. When isPlaying is false the badge is hidden, so its rest text is set but
        // never shown.
        ImageLoader2.getInstance().loadImage(
            holder.containerView.context,
            holder.findCachedViewById<ImageView>(R.id.ivAvatar),
            userBean.headPic,
            com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview,
            com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview
        )

        (holder.findCachedViewById<TextView>(liveId)).setText(if (userBean.isPlaying) R.string.playing else R.string.rest)
        (holder.findCachedViewById<TextView>(liveId)).isSelected = userBean.isPlaying
        (holder.findCachedViewById<TextView>(liveId)).visibility =
            if (!userBean.isPlaying) View.GONE else View.VISIBLE
    }
}
