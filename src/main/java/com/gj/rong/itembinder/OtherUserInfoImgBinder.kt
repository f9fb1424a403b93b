/*
 * Shows a list of image strings on a user profile page, loading each one as a rounded image
 * through ImageLoader2.
 */
package com.gj.rong.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.R
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_image_others.*
import me.drakeet.multitype.ItemViewBinder

/**
 * Title:  朋友个人资料页item
 */
class OtherUserInfoImgBinder(val block: (() -> Unit)) : ItemViewBinder<String, OtherUserInfoImgBinder.OtherInfoHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OtherInfoHolder {
        return OtherInfoHolder(inflater.inflate(R.layout.item_image_others, parent, false), block)
    }

    override fun onBindViewHolder(holder: OtherInfoHolder, item: String) {
        // The corner radius passed to the loader is Utils.dip2px(5f).
        ImageLoader2.getInstance().loadRoundImage(holder.vImag.context, holder.vImag, item, Utils.dip2px(5f))
    }

    /**
     * The vImag view is looked up on containerView, which the holder exposes through
     * LayoutContainer.
     */
    class OtherInfoHolder(override val containerView: View, val block: (() -> Unit)) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The listener is set once, when the holder is created, not on each bind. Because block
         * receives no position or item, every image click runs the same action.
         */
        init {
            containerView.setOnClickListener { block() }
        }
    }

}
