/*
 * Binds one RankUserBean into a ranking row for a multitype RecyclerView list. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder passes the bean to the ViewHolder. The ViewHolder
 * stores the bean and fills the avatar, nickname, rank number, gender/age badge, real-person icon
 * and signature. The row's click listener later reads that stored bean to open the user's profile.
 * When giftHide is set, the personal details are hidden and clicks do nothing.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.model.RankUserBean
import com.gj.basemodule.utils.Utils
import com.gj.basemodule.image2.ImageLoader2

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_gr_rank4_normal.*

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

class GRTotalRankNormalItemBinder : ItemViewBinder<RankUserBean, GRTotalRankNormalItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: RankUserBean) {
        holder.bindData(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_gr_rank4_normal, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Written by bindData and read by the click listener, so bindData must run before the row
         * can be clicked.
         */
        private lateinit var user: RankUserBean

        init {
            // Registered once per holder, but it reads the current user, so a recycled row opens
            // whoever was bound last.
            containerView.setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(containerView.context)) {
                    AppUtils.showToastRes(R.string.net_err_not_force)
                } else if (!Utils.isFastDoubleClick() && !user.giftHide) {
                    AppRouter.openUserProfile(
                        containerView.context,
                        user.userId.toString(),
                        0
                    )
                }
            }
        }

        fun bindData(data: RankUserBean) {
            this.user = data

            // Hidden users lose the signature, gender badge and real-person icon, while the
            // nickname and avatar still show.
            if (user.giftHide) {
                tvDesc.visibility = View.GONE
                tvGender.visibility = View.GONE
                ivRealPeople.visibility = View.GONE
            } else {
                tvNickname.visibility = View.VISIBLE
                tvGender.visibility = View.VISIBLE

                // A null or empty signature hides the description line.
                tvDesc.visibility = if (user.signature != null && !TextUtils.isEmpty(user.signature)) View.VISIBLE else View.GONE
            }

            ImageLoader2.getInstance().loadImage(
                ivAvatar.context,
                ivAvatar,
                user.headPic,
                R.drawable.tuhao_baview_tuhao_bgview,
                R.drawable.tuhao_baview_tuhao_bgview
            )
            tvNickname.text = user.nickname
            // The shown rank is the holder's position plus three, so position 0 shows "3".
            tvRankPosition.text =  "" + (position + 3)
            // This runs after the giftHide block and decides the icon's final state: it is visible
            // only for a real person who is not hidden.
            if (user.isRealPerson) {
                if (!user.giftHide) {
                    ivRealPeople.visibility = View.VISIBLE
                } else {
                    ivRealPeople.visibility = View.GONE
                }
            } else {
                ivRealPeople.visibility = View.GONE
            }

            // Only sex == 1 gets the male icon and background; any other value, including 0, gets
            // the female style.
            if (user.sex == 1) {
                val drawable =
                    ivAvatar.context.resources.getDrawable(R.drawable.icon_boy_social)
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvGender.setCompoundDrawablesRelative(drawable, null, null, null);
                tvGender.setBackgroundResource(R.drawable.bg_user_male)
                tvGender.text = user.age.toString()
            } else {
                val drawable =
                    ivAvatar.context.resources.getDrawable(R.drawable.icon_girl_social)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvGender.setCompoundDrawables(drawable, null, null, null);
                tvGender.setBackgroundResource(R.drawable.bg_user_female)
                tvGender.text = user.age.toString()
            }

            tvDesc.text = user.signature
        }

    }

}
