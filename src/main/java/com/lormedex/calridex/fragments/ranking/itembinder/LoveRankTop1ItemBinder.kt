/*
 * Fills one RecyclerView row with the first-place couple of a love ranking, as a MultiType item
 * binder. onCreateViewHolder inflates item_love_rank_top1 into a ViewHolder, and onBindViewHolder
 * passes each LoveRankTop1 to bindTop1. bindTop1 shows or hides the rlTop1 block by whether no1 is
 * set, then bindCouple fills it. bindCouple runs the same steps twice: couple index 0 feeds the
 * male views and index 1 feeds the female views.
 */
package com.lormedex.calridex.fragments.ranking.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lormedex.calridex.R
import com.lormedex.calridex.android.util.AppRouter
import com.lormedex.calridex.model.LoveRankListBean
import com.lormedex.calridex.model.LoveRankTop1
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_love_rank_top1.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.NetworkUtils

/**
 * A MultiType adapter sends LoveRankTop1 items here, and each item becomes one row.
 */
class LoveRankTop1ItemBinder : ItemViewBinder<LoveRankTop1, LoveRankTop1ItemBinder.ViewHolder>() {
  override fun onBindViewHolder(holder: ViewHolder, item: LoveRankTop1) {
    holder.bindTop1(item)
  }

  /**
   * With attachToRoot false, RecyclerView attaches the row itself, while the parent still supplies
   * the layout params.
   */
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val root = inflater.inflate(R.layout.item_love_rank_top1, parent, false)
    return ViewHolder(root)
  }

  /**
   * LayoutContainer makes synthetic properties such as rlTop1 look up their views inside
   * containerView, so each holder reaches only its own row.
   */
  class ViewHolder(
    override val containerView: View
  ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var top1Data: LoveRankTop1? = null

    fun bindTop1(data: LoveRankTop1) {
      top1Data = data
      // 榜一
      if (data.no1 != null) {
        rlTop1.visibility = View.VISIBLE
        bindCouple(data.no1)
      } else {
        rlTop1.visibility = View.GONE
      }
    }

    // 第一名的一对 数据展示
    private fun bindCouple(data: LoveRankListBean?) {
      // 恩爱值
      tvHeroicValue.text = "恩爱值：${data?.score}"
      // 男用户数据
      ImageLoader2.getInstance().loadImage(ivMaleAvatar1.context, ivMaleAvatar1, data?.couple?.get(0)?.headPic, R.drawable.tuhao_baview_tuhao_bgview, R.drawable.tuhao_baview_tuhao_bgview)
      // The heart value above comes from a string template, so a score of 520 reads 恩爱值：520.
      tvMaleNickname1.text = data?.couple?.get(0)?.nickname
      // A uid of "0" hides gender, family frame and medal for this side, while the avatar and
      // nickname are still set.
      if (data?.couple?.get(0)?.uid == "0") {
        tvMaleGender1.visibility = View.GONE
        ivMaleFamilyFrame.visibility = View.GONE
        ivMaleFamilyMedal.visibility = View.GONE
      } else {
        tvMaleNickname1.visibility = View.VISIBLE
        tvMaleGender1.visibility = View.VISIBLE
        ivMaleFamilyFrame.visibility = View.VISIBLE
        ivMaleFamilyMedal.visibility = View.VISIBLE
      }
      // The listener captures this bind's data, and rebinding replaces it. Checks run in order:
      // with no network a toast shows and nothing else happens, fast repeated taps are dropped,
      // and a uid of "0" opens no profile.
      ivMaleAvatar1.setOnClickListener {
        if (!NetworkUtils.isNetworkAvailable(ivMaleAvatar1.context)) {
          AppUtils.showToastRes(R.string.net_err_not_force)
          return@setOnClickListener
        }
        if (!Utils.isFastDoubleClick()) {
          if (!data?.couple?.get(0)?.uid.equals("0")) {
            AppRouter.openUserProfile(ivMaleAvatar1.context, data?.couple?.get(0)?.uid.toString(), 0)
          }
        }
      }
      // Only sex "1" gets the boy icon and male background; any other value, null included, gets
      // the girl styling. For example, sex "1" with age 23 shows the boy icon with text "23".
      if (data?.couple?.get(0)?.sex == "1") {
        // 男
        val icon = ivMaleAvatar1.context.resources.getDrawable(R.drawable.icon_boy_social)
        // Compound drawables draw at their bounds, so the icon's minimum size is set before it is
        // attached.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        tvMaleGender1.setCompoundDrawablesRelative(icon, null, null, null)
        tvMaleGender1.setBackgroundResource(R.drawable.bg_user_male)
        tvMaleGender1.text = data?.couple?.get(0)?.age?.toString()
      } else {
        // 女
        val icon = ivMaleAvatar1.context.resources.getDrawable(R.drawable.icon_girl_social)
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        tvMaleGender1.setCompoundDrawables(icon, null, null, null)
        tvMaleGender1.setBackgroundResource(R.drawable.bg_user_female)
        tvMaleGender1.text = data?.couple?.get(0)?.age?.toString()
      }
      // A missing URL becomes an empty string, so Glide still gets a request that replaces any
      // earlier one on this view.
      Glide.with(itemView.context).load(data?.couple?.get(0)?.familyFrame ?: "").into(ivMaleFamilyFrame)
      Glide.with(itemView.context).load(data?.couple?.get(0)?.familyMedal ?: "").into(ivMaleFamilyMedal)

      // 女用户数据
      ImageLoader2.getInstance().loadImage(ivFemaleAvatar1.context, ivFemaleAvatar1, data?.couple?.get(1)?.headPic, R.drawable.tuhao_baview_tuhao_bgview, R.drawable.tuhao_baview_tuhao_bgview)
      // The female side repeats the male steps using couple index 1.
      tvFemaleNickname1.text = data?.couple?.get(1)?.nickname
      if (data?.couple?.get(1)?.uid == "0") {
        tvFemaleGender1.visibility = View.GONE
        ivFemaleFamilyFrame.visibility = View.GONE
        ivFemaleFamilyMedal.visibility = View.GONE
      } else {
        tvFemaleNickname1.visibility = View.VISIBLE
        tvFemaleGender1.visibility = View.VISIBLE
        ivFemaleFamilyFrame.visibility = View.VISIBLE
        ivFemaleFamilyMedal.visibility = View.VISIBLE
      }
      ivFemaleAvatar1.setOnClickListener {
        if (!NetworkUtils.isNetworkAvailable(ivFemaleAvatar1.context)) {
          AppUtils.showToastRes(R.string.net_err_not_force)
          return@setOnClickListener
        }
        if (!Utils.isFastDoubleClick()) {
          if (!data?.couple?.get(1)?.uid.equals("0")) {
            AppRouter.openUserProfile(ivFemaleAvatar1.context, data?.couple?.get(1)?.uid.toString(), 0)
          }
        }
      }
      if (data?.couple?.get(1)?.sex == "1") {
        // 男
        val icon = ivFemaleAvatar1.context.resources.getDrawable(R.drawable.icon_boy_social)
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        tvFemaleGender1.setCompoundDrawablesRelative(icon, null, null, null)
        tvFemaleGender1.setBackgroundResource(R.drawable.bg_user_male)
        tvFemaleGender1.text = data?.couple?.get(1)?.age?.toString()
      } else {
        // 女
        val icon = ivFemaleAvatar1.context.resources.getDrawable(R.drawable.icon_girl_social)
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        tvFemaleGender1.setCompoundDrawables(icon, null, null, null)
        tvFemaleGender1.setBackgroundResource(R.drawable.bg_user_female)
        tvFemaleGender1.text = data?.couple?.get(1)?.age?.toString()
      }
      // Frame and medal load after the visibility choice, so even hidden views get an image
      // request.
      Glide.with(itemView.context).load(data?.couple?.get(1)?.familyFrame ?: "").into(ivFemaleFamilyFrame)
      Glide.with(itemView.context).load(data?.couple?.get(1)?.familyMedal ?: "").into(ivFemaleFamilyMedal)
    }
  }
}
