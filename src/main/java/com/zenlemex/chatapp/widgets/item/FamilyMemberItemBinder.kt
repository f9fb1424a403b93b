/*
 * Fills family member rows in a multitype RecyclerView list, where each FamilyMemberModel is shown
 * with avatar, medal, name, role badge, contribution, signature and a sex and age tag. The binder
 * passes its type string and block callback unchanged into every ViewHolder it creates, so one
 * binder sets the row behaviour for the whole list. When type is "transferPatriarch", a tap on the
 * row goes to block. In any other mode, block is reached only through the rlMore button, shown
 * when hostIdentity outranks identity, and a row tap opens the member's profile route.
 */
package com.zenlemex.chatapp.widgets.item

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.ui.widget.CornerImageView
import com.bumptech.glide.Glide
import com.zenlemex.chatapp.model.FamilyMemberModel
import image.loader.request.ImageLoader
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * type is only compared against "transferPatriarch"; block receives the member whose row or more
 * button was tapped, depending on that mode.
 */
class FamilyMemberItemBinder(val type: String, @NonNull val block: (FamilyMemberModel) -> Unit) : ItemViewBinder<FamilyMemberModel, FamilyMemberItemBinder.ViewHolder>() {

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, val type: String, val block: (FamilyMemberModel) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: FamilyMemberModel) {
            //被设置者和当前用户情况
            //hostIdentity == 1为族长
            var switchSealer: Boolean = data.hostIdentity == 1 && data.identity != 1
            // The flags compare hostIdentity with the member's identity: host 1 may act on anyone
            // but 1, host 4 on anyone but 1 or 4, host 5 on anyone but 1, 4 or 5. For example host
            // 4 with identity 5 sets switchViceBranch, while host 5 with identity 5, or any other
            // host value, leaves all three false.
            var switchViceBranch: Boolean = data.hostIdentity == 4 && data.identity != 1 && data.identity != 4
            var switchElder: Boolean = data.hostIdentity == 5 && data.identity != 1 && data.identity != 4 && data.identity != 5

            if ("transferPatriarch" == type) {  //转让族长的时候不需要更多
                containerView.findViewById<RelativeLayout>(R.id.rlMore).visibility = View.GONE
            } else {
                if (!(switchSealer || switchViceBranch || switchElder)) {
                    containerView.findViewById<RelativeLayout>(R.id.rlMore).visibility = View.GONE
                } else {
                    containerView.findViewById<RelativeLayout>(R.id.rlMore).visibility = View.VISIBLE
                    // The listener captures this bind's data, so a reused row reports the member
                    // it currently shows.
                    containerView.findViewById<RelativeLayout>(R.id.rlMore).setOnClickListener {
                        block.invoke(data)
                    }
                }
            }
            // The same drawable serves as placeholder and error image, so a missing or failing
            // headPic still fills the avatar.
            ImageLoader.getInstance().newBuilder()
                    .placeholder(R.drawable.tuhao_baview_tuhao_bgview)
                    .error(R.drawable.tuhao_baview_tuhao_bgview)
                    .load(data.headPic)
                    .into(containerView.context, containerView.findViewById<CornerImageView>(R.id.family_user_photo))
            // Glide is given the application context, so this request follows the application
            // lifecycle rather than this screen's.
            Glide.with(AppUtils.getApplicationContext()).load(data.familyMedal).into(containerView.findViewById<ImageView>(R.id.iv_family_user_medal))
            containerView.findViewById<TextView>(R.id.tvMemName).text = data.nickname
            // Each of identities 1, 3, 4 and 5 sets the role icon, the ivHostBorder visibility,
            // the label text and the frame. Any other value matches no branch, so these views keep
            // what the row's previous bind set.
            when (data.identity) {
                1 -> {//族长
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).setImageResource(R.drawable.icon_family_zz)
                    // The default ivHostBorder appears only when familyFrame is null or empty;
                    // otherwise it is hidden and the frame loads into iv_border instead.
                    if (data.familyFrame.isNullOrEmpty()) {
                        containerView.findViewById<ImageView>(R.id.ivHostBorder).visibility = View.VISIBLE
                    } else {
                        containerView.findViewById<ImageView>(R.id.ivHostBorder).visibility = View.GONE
                        ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), containerView.findViewById<ImageView>(R.id.iv_border), data.familyFrame)
                    }
                    containerView.findViewById<TextView>(R.id.tvType).text = "族长"
                }
                3 -> {//成员
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).visibility = View.GONE
                    containerView.findViewById<ImageView>(R.id.ivHostBorder).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tvType).text = "成员"
                    ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), containerView.findViewById<ImageView>(R.id.iv_border), data.familyFrame)

                }
                4 -> {//副族长
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).setImageResource(R.drawable.icon_family_sf_fzz)
                    containerView.findViewById<ImageView>(R.id.ivHostBorder).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tvType).text = "副族长"
                    ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), containerView.findViewById<ImageView>(R.id.iv_border), data.familyFrame)
                }
                5 -> {//长老
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.ivHostIcon).setImageResource(R.drawable.icon_family_sf_zl)
                    containerView.findViewById<ImageView>(R.id.ivHostBorder).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.tvType).text = "长老"
                    ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), containerView.findViewById<ImageView>(R.id.iv_border), data.familyFrame)
                }


            }
            // isShowLabel decides only whether tvType is seen; its text comes from the identity
            // branch above either way.
            if (data.isShowLabel) {
                containerView.findViewById<TextView>(R.id.tvType).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.tvType).visibility = View.GONE
            }
            // The wording comes from the family_user_contribute format string, with
            // data.contribute as its argument.
            containerView.findViewById<TextView>(R.id.tvContribute).text = AppUtils.getFormattedString(R.string.family_user_contribute, data.contribute)
            // This view shows the member's signature text.
            containerView.findViewById<TextView>(R.id.tvFamilyMemCount).text = data.signature
            // A sex of 1 picks the boy icon and male background; every other value, 0 included,
            // picks the girl icon and female background.
            val sex: Int = if (data.sex == 1) {
                R.drawable.icon_boy_social
            } else {
                R.drawable.icon_girl_social
            }
            val bg: Int = if (data.sex == 1) {
                R.drawable.bg_chat_male
            } else {
                R.drawable.bg_chat_female
            }
            val rightS: Drawable = containerView.context.resources.getDrawable(sex)
            val leftS: Drawable = containerView.context.resources.getDrawable(bg)
            // setCompoundDrawables draws a drawable within the bounds it already has, so the icon
            // is given its minimum size here. leftS is used as a background and needs no bounds.
            rightS.setBounds(0, 0, rightS.minimumWidth, rightS.minimumHeight)
            // The ?. calls skip the sex and age tag when the layout has no view with this id.
            containerView.findViewById<TextView>(R.id.home_all_list_controller_sex)?.setCompoundDrawables(rightS, null, null, null);
            containerView.findViewById<TextView>(R.id.home_all_list_controller_sex)?.setBackgroundDrawable(leftS);
            containerView.findViewById<TextView>(R.id.home_all_list_controller_sex)?.setText(data.age.toString())
            // A new listener is set on each bind. When AppUtils.isFastDoubleClick() returns true,
            // the tap is dropped.
            containerView.setOnClickListener {
                if (AppUtils.isFastDoubleClick())
                    return@setOnClickListener
                // rlMore is hidden in transfer mode, so the whole row is the selection target.
                if ("transferPatriarch" == type) {
                    block.invoke(data)
                } else {
                    // The member's uid is passed under the USER_ID key to the
                    // "/chat/OtherInfoActivity" route.
                    ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", data.uid).navigation()
                }

            }
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {

        // Passing false lets RecyclerView attach the row itself; the holder receives the binder's
        // type and block.
        return ViewHolder(inflater.inflate(R.layout.item_family_member, parent, false), type, block)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyMemberModel) {
        // All binding work is done by ViewHolder.bind.
        holder.bind(item)
    }
}
