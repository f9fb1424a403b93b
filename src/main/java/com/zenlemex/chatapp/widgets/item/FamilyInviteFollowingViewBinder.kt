/*
 * Shows one family invite per row in a multitype list. onCreateViewHolder inflates the row and
 * gives a new ViewHolder the activity and the tap callback, and onBindViewHolder passes each model
 * to bind. bind fills the avatar, nickname and a gender-and-age badge, and keeps the model so that
 * a tap reports the row shown now.
 */
package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.model.FamilyInviteModel

import image.loader.request.ImageLoader

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_family_invite_focus.*

import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the model of a tapped row; context is only handed on to each ViewHolder.
 */
class FamilyInviteFollowingViewBinder(
    private val context: BaseMFragmentActivity,
    val block: (FamilyInviteModel) -> Unit
) :
    ItemViewBinder<FamilyInviteModel, FamilyInviteFollowingViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, user: FamilyInviteModel) {
        holder.bind(user)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_family_invite_focus, parent, false)
        return ViewHolder(view, context, block)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    inner class ViewHolder(
        override val containerView: View,
        val context: BaseMFragmentActivity,
        val block: (FamilyInviteModel) -> Unit
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        private var model: FamilyInviteModel? = null

        init {
            // The listener is set once per holder but reads model, which bind replaces on each
            // reuse, so a tap reports the current row; before the first bind, model is null and
            // taps do nothing.
            containerView.setOnClickListener {
                model?.let(block)
            }
        }

        fun bind(data: FamilyInviteModel) {
            model = data
            ImageLoader.getInstance().newBuilder().placeholder(R.drawable.tuhao_baview_tuhao_bgview).error(R.drawable.tuhao_baview_tuhao_bgview).load(data.headPic).into(containerView.context, ivHeadPic)
            tvNickName.text = data.nickname
            // A sex of 1 picks the boy icon and male background; any other value, such as 0, gets
            // the girl and female ones.
            val iconResId = if (data.sex == 1) R.drawable.icon_boy_social else R.drawable.icon_girl_social
            val bgResId = if (data.sex == 1) R.drawable.bg_user_male else R.drawable.bg_user_female
            val drawable = containerView.context.resources.getDrawable(iconResId)
            val drawables = containerView.context.resources.getDrawable(bgResId)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; with no bounds set, the icon would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvGender.setCompoundDrawables(drawable, null, null, null)
            tvGender.setBackgroundDrawable(drawables)
            tvGender.text = "${data.age}"
        }
    }
}
