/*
 * Binds one rich or charm leaderboard entry into a recycled row, showing the avatar, nickname, a
 * rank badge or number, a gender and age chip, a score label, and the family frame and medal
 * images. The binder inflates holders and passes each item to the holder with its layout position
 * and the nameType the binder was built with. The holder keeps the bound bean so that its click
 * listener, set once when the holder is created, can open that user's profile. A uid of "0" marks
 * an entry that hides its user-specific views and cannot be opened.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.model.RichCharmRankListBean
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_rcl_rank2_normal.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * desc  :排行榜常规条目
 */
class RichCharmRankNormalItemBinder(var nameType: String?) : ItemViewBinder<RichCharmRankListBean, RichCharmRankNormalItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val layout = R.layout.item_rcl_rank2_normal
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, data: RichCharmRankListBean) {
        holder.bind(data, holder.layoutPosition, nameType)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is replaced on every bind. The click listener reads it, and a tap can only happen
         * after bind has run at least once.
         */
        private lateinit var user: RichCharmRankListBean

        init {
            // The checks run in order. With no network, a toast is shown and the tap stops. A
            // rapid second tap is ignored. A "0" uid never opens a profile.
            containerView.setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(containerView.context)) {
                    AppUtils.showToastRes(R.string.net_err_not_force)
                    return@setOnClickListener
                }

                if (!Utils.isFastDoubleClick()) {
                    if (user.uid != "0") {
                        AppRouter.openUserProfile(containerView.context, user.uid.toString(), 0)
                    }
                }
            }
        }

        fun bind(data: RichCharmRankListBean, layoutPosition: Int, nameType: String?) {
            user = data
            // For a "0" uid, the gender chip and family images are hidden. The nickname and score
            // label keep whatever visibility the recycled row had before.
            if (user.uid == "0") {
                containerView.tvGender.visibility = View.GONE
                containerView.ivFamilyFrame.visibility = View.GONE
                containerView.ivFamilyMedal.visibility = View.GONE
            } else {
                containerView.tvNickname.visibility = View.VISIBLE
                containerView.tvGender.visibility = View.VISIBLE
                containerView.ivFamilyFrame.visibility = View.VISIBLE
                containerView.ivFamilyMedal.visibility = View.VISIBLE

                val score = user.score

                // A zero score hides the score label, and any other score shows it.
                if(user.score == 0){
                    containerView.tvDesc.visibility = View.GONE
                }else{
                    containerView.tvDesc.visibility = View.VISIBLE
                }
            }

            ImageLoader2.getInstance().loadImage(containerView.ivAvatar.context, containerView.ivAvatar, user.headPic, R.drawable.tuhao_baview_tuhao_bgview, R.drawable.tuhao_baview_tuhao_bgview)
            containerView.tvNickname.text = user.nickname

            // Text and background are reset first because each branch below sets only one of them.
            // Without this, a recycled row would keep the other from its previous entry.
            containerView.tvRankPosition.text = ""
            containerView.tvRankPosition.background = null
            // This uses the holder's own position property, not the layoutPosition parameter.
            // Positions 1 and 2 get badge drawables. Any other position shows the position plus
            // one, so position 5 reads "6".
            when (position) {
                1 -> {
                    containerView.tvRankPosition.setBackgroundResource(R.drawable.icon_family_leadeboard_no2)
                    containerView.ivAvatar.setBorderColor(Color.parseColor("#BBC3FF"))
                }
                2 -> {
                    containerView.tvRankPosition.setBackgroundResource(R.drawable.icon_family_leadeboard_no3)
                    containerView.ivAvatar.setBorderColor(Color.parseColor("#E7A57E"))
                }
                else -> {
                    containerView.tvRankPosition.text = (position + 1).toString()
                    containerView.ivAvatar.setBorderColor(Color.parseColor("#DBDBDB"))
                }
            }

            if (user.sex == "1") {
                val drawableMale = containerView.ivAvatar.context.resources.getDrawable(R.drawable.icon_boy_social)
                // Bounds are set here because these compound-drawable setters draw with the
                // drawable's existing bounds.
                drawableMale.setBounds(0, 0, drawableMale.minimumWidth, drawableMale.minimumHeight);
                containerView.tvGender.setCompoundDrawablesRelative(drawableMale, null, null, null)
                containerView.tvGender.setBackgroundResource(R.drawable.bg_user_male)
                containerView.tvGender.text = user.age.toString()
            } else {
                containerView.tvGender.setBackgroundResource(R.drawable.bg_user_female)
                val drawableFemale = containerView.ivAvatar.context.resources.getDrawable(R.drawable.icon_girl_social)
                drawableFemale.setBounds(0, 0, drawableFemale.minimumWidth, drawableFemale.minimumHeight);
                containerView.tvGender.setCompoundDrawables(drawableFemale, null, null, null)
                containerView.tvGender.text = user.age.toString()
            }

            //属性
            when (nameType) {
                "rich" -> {
                    // Only this branch and the "charm" branch set the label. Any other nameType,
                    // including null, leaves the text and colour from the previous bind.
                    containerView.tvDesc.text ="豪气值："+user.score
                    containerView.tvDesc.setTextColor(Color.parseColor("#C69050"))
                }
                "charm" -> {
                    containerView.tvDesc.text = "魅力值："+user.score
                    containerView.tvDesc.setTextColor(Color.parseColor("#B250E5"))
                }
            }

            // Only the row at layout position 1 gets the bg_rank4 background. Every other row is
            // set to white, so a recycled row loses that background.
            if(layoutPosition == 1){
                containerView.setBackgroundResource(R.drawable.bg_rank4)
            }else{
                containerView.setBackgroundColor(AppUtils.getColor(R.color.white))
            }

            // A null URL is replaced before loading. Each bind starts a new request into the view,
            // which replaces the request a recycled row had already started.
            Glide.with(itemView.context)
                    .load(user.familyFrame?:"")
                    .into(containerView.ivFamilyFrame)

            Glide.with(itemView.context)
                    .load(user.familyMedal?:"")
                    .into(containerView.ivFamilyMedal)
        }
    }


}
