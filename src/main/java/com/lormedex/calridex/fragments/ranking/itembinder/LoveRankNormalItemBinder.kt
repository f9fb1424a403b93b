/*
 * Binds one couple-ranking entry into a MultiType RecyclerView row: the binder inflates
 * item_love_rank_normal and passes each LoveRankListBean, with the holder's layout position, to
 * ViewHolder.bind. A row shows two members, couple[0] on the male side and couple[1] on the female
 * side. Each side has an avatar, nickname, age badge, family frame and medal, and the row also has
 * a shared rank badge and a score line. bind stores the bean in the holder, and the avatar click
 * listeners created once in init read that stored bean, so a click acts on the most recently bound
 * entry. A uid of "0" marks an empty slot whose extra views are hidden and whose avatar opens
 * nothing.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.model.LoveRankListBean
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_love_rank_normal.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

class LoveRankNormalItemBinder : ItemViewBinder<LoveRankListBean, LoveRankNormalItemBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: LoveRankListBean) {
        holder.bind(data, holder.layoutPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself, while passing parent
        // keeps the layout params declared in the XML.
        val root = inflater.inflate(R.layout.item_love_rank_normal, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Only bind assigns this, and the listeners read it when tapped, so a tap before the first
         * bind would throw because the lateinit field is still unset.
         */
        private lateinit var user: LoveRankListBean

        init {
            // Listeners are attached once per holder and survive recycling. A tap first needs a
            // network connection, otherwise it only shows a toast. It then filters rapid repeat
            // taps, and opens couple[0]'s profile only when that uid is not "0".
            rlMaleAvatar.setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(containerView.context)) {
                    AppUtils.showToastRes(R.string.net_err_not_force)
                    return@setOnClickListener
                }
                if (!Utils.isFastDoubleClick()) {
                    if (user.couple[0].uid != "0") {
                        AppRouter.openUserProfile(
                            containerView.context,
                            user.couple[0].uid.toString(), 0
                        )
                    }

                }
            }
            // Same flow for the female slot; both listeners index couple directly, so the list
            // must hold at least two entries.
            rlFemaleAvatar.setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(containerView.context)) {
                    AppUtils.showToastRes(R.string.net_err_not_force)
                    return@setOnClickListener
                }
                if (!Utils.isFastDoubleClick()) {
                    if (user.couple[1].uid != "0") {
                        AppRouter.openUserProfile(
                            containerView.context,
                            user.couple[1].uid.toString(), 0
                        )
                    }
                }
            }
        }

        // position (the holder's own position) picks the rank style; layoutPosition only picks the item background
        fun bind(data: LoveRankListBean, layoutPosition: Int) {
            user = data
            // Holders are reused, so each visibility change has a matching reset in the other
            // branch; the "0" branch leaves tvMaleNickname untouched, keeping whatever visibility
            // it already had.
            if (user.couple[0].uid == "0") {
                tvDesc.visibility = View.GONE
                tvMaleGender.visibility = View.GONE
                ivMaleFamilyFrame.visibility = View.GONE
                ivMaleFamilyMedal.visibility = View.GONE
            } else {
                tvMaleNickname.visibility = View.VISIBLE
                tvMaleGender.visibility = View.VISIBLE
                ivMaleFamilyFrame.visibility = View.VISIBLE
                ivMaleFamilyMedal.visibility = View.VISIBLE
                // The female branch below runs later and overrides this when couple[1] is present;
                // e.g. male uid "0", female present, score 5 gives GONE here, then VISIBLE there.
                tvDesc.visibility =
                    if (user.score == 0) View.GONE else View.VISIBLE
            }

            ImageLoader2.getInstance().loadImage(
                ivMaleAvatar.context,
                ivMaleAvatar,
                user.couple[0].headPic,
                R.drawable.tuhao_baview_tuhao_bgview,
                R.drawable.tuhao_baview_tuhao_bgview
            )
            tvMaleNickname.text = user.couple[0].nickname
            // Position 0 falls to else and shows "1", position 7 shows "8", while 1 and 2 replace
            // the number with a medal drawable; the text is cleared because a recycled holder may
            // still carry a number.
            when (position) {
                1 -> {
                    tvRankPosition.setBackgroundResource(com.lormedex.calridex.R.drawable.icon_family_leadeboard_no2)
                    tvRankPosition.text = ""
                    ivMaleAvatar.setBorderColor(Color.parseColor("#BBC3FF"))
                }
                2 -> {
                    tvRankPosition.setBackgroundResource(com.lormedex.calridex.R.drawable.icon_family_leadeboard_no3)
                    tvRankPosition.text = ""
                    ivMaleAvatar.setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    // Resource 0 removes a medal background left on the badge by an earlier bind.
                    tvRankPosition.setBackgroundResource(0)
                    tvRankPosition.text = (position + 1).toString()
                    ivMaleAvatar.setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }
            // 设置性别icon
            val maleGenderDrawable =
                ivMaleAvatar.context.resources.getDrawable(R.drawable.icon_boy_social)
            // setCompoundDrawablesRelative draws with the drawable's current bounds, not its
            // intrinsic size, so without this call the icon would have empty bounds.
            maleGenderDrawable.setBounds(
                0, 0, maleGenderDrawable.minimumWidth,
                maleGenderDrawable.minimumHeight
            )
            tvMaleGender.setCompoundDrawablesRelative(
                maleGenderDrawable,
                null,
                null,
                null
            )
            tvMaleGender.setBackgroundResource(R.drawable.bg_user_male)
            tvMaleGender.text = user.couple[0].age.toString()
            // Glide ties the request to the row's context and replaces any earlier load on the
            // same ImageView, so a recycled row does not keep the previous frame; the Elvis keeps
            // the model non-null when couple or the field is null.
            Glide.with(itemView.context).load(data.couple?.get(0)?.familyFrame ?: "")
                .into(ivMaleFamilyFrame)
            Glide.with(itemView.context).load(data.couple?.get(0)?.familyMedal ?: "")
                .into(ivMaleFamilyMedal)

            // Unlike the male side, an empty female slot leaves tvDesc alone, so the male branch's
            // decision stands.
            if (user.couple[1].uid == "0") {
                tvFemaleGender.visibility = View.GONE
                ivFemaleFamilyFrame.visibility = View.GONE
                ivFemaleFamilyMedal.visibility = View.GONE
            } else {
                tvFemaleNickname.visibility = View.VISIBLE
                tvFemaleGender.visibility = View.VISIBLE
                ivFemaleFamilyFrame.visibility = View.VISIBLE
                ivFemaleFamilyMedal.visibility = View.VISIBLE
                tvDesc.visibility =
                    if (user.score == 0) View.GONE else View.VISIBLE
            }
            ImageLoader2.getInstance().loadImage(
                ivFemaleAvatar.context,
                ivFemaleAvatar,
                user.couple[1].headPic,
                R.drawable.tuhao_baview_tuhao_bgview,
                R.drawable.tuhao_baview_tuhao_bgview
            )
            tvFemaleNickname.text = user.couple[1].nickname
            // Sets the badge again with the same results; for positions 1 and 2 the text was
            // already cleared in the male block.
            when (position) {
                1 -> {
                    tvRankPosition.setBackgroundResource(com.lormedex.calridex.R.drawable.icon_family_leadeboard_no2)
                    ivFemaleAvatar.setBorderColor(Color.parseColor("#BBC3FF"))
                }
                2 -> {
                    tvRankPosition.setBackgroundResource(com.lormedex.calridex.R.drawable.icon_family_leadeboard_no3)
                    ivFemaleAvatar.setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    tvRankPosition.text = (position + 1).toString()
                    ivFemaleAvatar.setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }
            // 设置性别icon
            val femaleGenderDrawable =
                ivMaleAvatar.context.resources.getDrawable(R.drawable.icon_girl_social)
            femaleGenderDrawable.setBounds(
                0, 0, femaleGenderDrawable.minimumWidth,
                maleGenderDrawable.minimumHeight
            )
            // Non-relative variant: this icon goes on the left whatever the layout direction,
            // while the male icon uses the start side.
            tvFemaleGender.setCompoundDrawables(femaleGenderDrawable, null, null, null)
            tvFemaleGender.setBackgroundResource(R.drawable.bg_user_female)
            tvFemaleGender.text = user.couple[1].age.toString()
            Glide.with(itemView.context).load(data.couple?.get(1)?.familyFrame ?: "")
                .into(ivFemaleFamilyFrame)
            Glide.with(itemView.context).load(data.couple?.get(1)?.familyMedal ?: "")
                .into(ivFemaleFamilyMedal)

            // Text is always written, but rows with a score of 0 keep it hidden through the
            // visibility rules above.
            tvDesc.text = "恩爱值：${user.score}"
            tvDesc.setTextColor(Color.parseColor("#FF6E6A"))

            // Only the second adapter row, layoutPosition 1, gets the bg_rank4 drawable; every
            // other row resets to plain white so a recycled holder drops that drawable.
            if (layoutPosition==1){
                containerView.setBackgroundResource(R.drawable.bg_rank4)
            }else{
                containerView.setBackgroundColor(AppUtils.getColor(com.lormedex.calridex.R.color.white))
            }
        }
    }
}
