/*
 * Binds the single top-ranked entry of a rich or charm ranking into one RecyclerView row for a
 * MultiType adapter. onCreateViewHolder inflates the row, and onBindViewHolder hands the item and
 * the binder's nameType to ViewHolder.bindTop1. bindTop1 shows or hides the whole top-one block
 * depending on whether no1 is present, then bindUserViews fills the avatar, nickname, gender
 * badge, family frame and medal, and the score label. Tapping the avatar checks the network and
 * the double-click guard before it opens the user's profile.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.model.RichCharmRankListBean
import com.lormedex.calridex.model.RichCharmRankTop1
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.Utils
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

/**
 * nameType is shared by every row this binder binds; "rich" and "charm" choose the score label,
 * and any other value, null included, leaves the score text as it was before.
 */
class RichCharmRankTop1ItemBinder(var nameType: String?) :
    ItemViewBinder<RichCharmRankTop1, RichCharmRankTop1ItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: RichCharmRankTop1) {
        holder.bindTop1(item, nameType)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params are resolved.
        val view = inflater.inflate(R.layout.item_rcl_rank_top1, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Set again on every bind, so it always holds the item shown most recently.
         */
        private lateinit var top1: RichCharmRankTop1
        fun bindTop1(item: RichCharmRankTop1, nameType: String?) {
            top1 = item
            val no1 = item.no1
            // When no1 is null only rlTop1 is hidden, and the child views keep whatever the
            // previous bind put in them until a later item shows the block again.
            if (no1 != null) {
                val rlTop1 = containerView.findViewById<RelativeLayout>(R.id.rlTop1)
                rlTop1.visibility = View.VISIBLE
                val ivAvatar1 = containerView.findViewById<CornerImageView>(R.id.ivAvatar1)
                //用户昵称
                val tvNickName = containerView.findViewById<TextView>(R.id.tvNickname1)
                val ivRealPeople = containerView.findViewById<ImageView>(R.id.ivRealPeople1)
                val tvGender = containerView.findViewById<TextView>(R.id.tvGender1)
                bindUserViews(
                    no1,
                    ivAvatar = ivAvatar1,
                    tvNickname = tvNickName,
                    ivRealPeople = ivRealPeople,
                    tvGender = tvGender, nameType = nameType
                )
            } else {
                val rlTop1 = containerView.findViewById<RelativeLayout>(R.id.rlTop1)
                rlTop1.visibility = View.GONE
            }
        }

        private fun bindUserViews(
            item: RichCharmRankListBean?,
            ivAvatar: ImageView, tvNickname: TextView, ivRealPeople: ImageView,
            tvGender: TextView,
            nameType: String?
        ) {
            // The listener is replaced on every bind, so it always captures the current item
            // rather than one from a recycled row.
            containerView.findViewById<CornerImageView>(R.id.ivAvatar1).setOnClickListener {
                val view = containerView.findViewById<ImageView>(R.id.ivAvatar1)
                // The network check comes first, so an offline tap shows a toast and never counts
                // toward the double-click throttle.
                if (!NetworkUtils.isNetworkAvailable(view.context)) {
                    AppUtils.showToastRes(R.string.net_err_not_force)
                    return@setOnClickListener
                }
                // A uid of "0" never opens a profile; the same value hides the gender and family
                // views further down.
                if (!Utils.isFastDoubleClick() && !item?.uid?.equals("0")!!) {
                    val ivAvatar1 = containerView.findViewById<ImageView>(R.id.ivAvatar1)
                    AppRouter.openUserProfile(ivAvatar1.context, item?.uid.toString(), 0)
                }
            }
            // The same drawable serves as both the placeholder and the error image.
            ImageLoader2.getInstance().loadImage(
                ivAvatar.context,
                ivAvatar,
                item?.headPic,
                R.drawable.tuhao_baview_tuhao_bgview,
                R.drawable.tuhao_baview_tuhao_bgview
            )
            tvNickname.text = item?.nickname
            // For uid "0" the nickname stays visible but the gender, real-people badge and family
            // views are hidden. The else branch turns gender and family back on but leaves
            // ivRealPeople as it was.
            if (item?.uid?.isNotEmpty() == true && item?.uid == "0") {
                tvGender.visibility = View.GONE
                ivRealPeople.visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFamilyFrame).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivFamilyMedal).visibility = View.GONE
            } else {
                tvNickname.visibility = View.VISIBLE
                tvGender.visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFamilyFrame).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.ivFamilyMedal).visibility = View.VISIBLE
            }
            // Only sex "1" gets the male icon and background; every other value, null included,
            // falls to the female branch.
            if (item?.sex == "1") {
                val drawable = ivAvatar.context.resources.getDrawable(
                    R.drawable.icon_boy_social
                )
                // Compound drawables draw with the bounds they already have, so without setBounds
                // the icon would have zero size.
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                tvGender.setCompoundDrawablesRelative(drawable, null, null, null)
                tvGender.setBackgroundResource(
                    R.drawable.bg_user_male
                )
                // The age is shown as plain text, so an age of 23 becomes "23".
                tvGender.text = item!!.age.toString()
            } else {
                val drawable = ivAvatar.context.resources.getDrawable(
                    R.drawable.icon_girl_social
                )
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                tvGender.setCompoundDrawables(drawable, null, null, null)
                tvGender.setBackgroundResource(
                    R.drawable.bg_user_female
                )
                tvGender.text = item?.age?.toString()
            }
            // The family images are loaded even for uid "0", although in that case their views are
            // hidden.
            Glide.with(itemView.context).load(item?.familyFrame)
                .into(containerView.findViewById<ImageView>(R.id.ivFamilyFrame))
            Glide.with(itemView.context).load(item?.familyMedal)
                .into(containerView.findViewById<ImageView>(R.id.ivFamilyMedal))
            // With "rich" and a score of 1500 the text is the label followed by "1500"; a null
            // score gives the text "null", because toString on a null value returns that word.
            when (nameType) {
                "rich" -> {
                    val tvHeroicValue = containerView.findViewById<TextView>(R.id.tvHeroicValue)
                    tvHeroicValue.text = "豪气值：" + item?.score.toString()
                }
                "charm" -> {
                    val tvHeroicValue = containerView.findViewById<TextView>(R.id.tvHeroicValue)
                    tvHeroicValue.text = "魅力值：" + item?.score.toString()
                }
            }
        }
    }
}
