/*
 * Renders users as rows of a family invite list, showing an avatar, a nickname and a gender badge
 * that carries the age. The click listener is installed once, when the holder is created. It reads
 * the userInfo field, and each bind overwrites that field. A recycled row therefore reports the
 * user it shows now, without attaching a new listener on every bind.
 */
package com.gj.rong.widget.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.rong.R
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import image.loader.request.ImageLoader
import me.drakeet.multitype.ItemViewBinder

class FamilyInviteChatViewBinder constructor(
        private val context: Context, block: (member: IMUserInfo) -> Unit) : ItemViewBinder<IMUserInfo, FamilyInviteChatViewBinder.ViewHolder>() {

    val clickListener = block

    override fun onBindViewHolder(holder: ViewHolder, user: IMUserInfo) {
        holder.bind(user)
}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_family_invite_chat, parent, false)
        // Hands the holder the binder's constructor context rather than the parent's context.
        return ViewHolder(view, context, clickListener)
    }

    /**
     * As an inner class, the holder also keeps a reference to its binder; its own context
     * parameter shadows the binder's field of the same name.
     */
    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(
        override val containerView: View,
        val context: Context,
        val block: (member: IMUserInfo) -> Unit) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        init {
            // Clicks before the first bind are ignored
            containerView.setOnClickListener {
                userInfo?.run {
                    block(this)
                }
            }
        }

        /**
         * This initializer runs after the init block. That is harmless, because the click lambda
         * reads the field only when a click happens.
         */
        private var userInfo: IMUserInfo? = null

        fun bind(data: IMUserInfo) {
            userInfo = data
            ImageLoader.getInstance().newBuilder()
                    .setErrorResId(R.drawable.default_image)
                    .setPlaceholderResId(R.drawable.default_image)
                    .setUrl(data.headPic).into(containerView.context, containerView.findViewById<CornerImageView>(R.id.ivAvatar))
            containerView.findViewById<TextView>(R.id.tvNickName).text = data.nickname
            // A sex value of 1 selects the ic_gender_male and bg_gender_male resources. Any other
            // value, including 0, selects the female pair.
            if (data.sex.toInt() == 1) {
                val drawableLeft = containerView.context.resources.getDrawable(R.drawable.ic_gender_male)
                val background = containerView.context.resources.getDrawable(R.drawable.bg_gender_male)
                // setCompoundDrawables draws only within the drawable's bounds, so they are set to
                // its minimum size here. Without them the icon would not appear.
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                containerView.findViewById<TextView>(R.id.tvGender).setCompoundDrawables(drawableLeft, null, null, null)
                containerView.findViewById<TextView>(R.id.tvGender).background = background
            } else {
                val drawableLeft = containerView.context.resources.getDrawable(R.drawable.ic_gender_female)
                val background = containerView.context.resources.getDrawable(R.drawable.bg_gender_female)
                drawableLeft.setBounds(0, 0, drawableLeft.minimumWidth, drawableLeft.minimumHeight)
                containerView.findViewById<TextView>(R.id.tvGender).setCompoundDrawables(drawableLeft, null, null, null)
                containerView.findViewById<TextView>(R.id.tvGender).background = background
            }
            // Interpolation turns the numeric age into text; for example, an age of 23 shows as
            // "23".
            containerView.findViewById<TextView>(R.id.tvGender).text = "${data.age}"
        }
    }
}
