/*
 * Binds AnchorBean items to recommendation rows that show an avatar, a nickname, a verified badge
 * and a follow toggle. The binder inflates item_recommend_following and hands each item to its
 * ViewHolder. The ViewHolder keeps the bound bean, so a tap on the row root flips both the toggle
 * and the bean's isSelected flag. Because selection lives on the bean, rebinding restores the
 * toggle from the data.
 */
package com.lormedex.calridex.user.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.utils.Utils
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder

/**
 *  推荐列表 viewbinder
 */

class RecommendFollowingViewBinder : ItemViewBinder<AnchorBean, RecommendFollowingViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: AnchorBean) {
        holder.bindData(item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val tar = inflater.inflate(R.layout.item_recommend_following, parent, false)
        return ViewHolder(tar)
    }


    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {
        /**
         * Assigned in bindData and read by the root click listener, which writes the selection
         * back to the current item.
         */
        private lateinit var data: AnchorBean


        init {
            containerView.findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
                // itemView的选择状态 和 ToggleButton的选择状态
                val currentViewState: Boolean = containerView.findViewById<ToggleButton>(R.id.tbFollow).isChecked
                containerView.findViewById<ToggleButton>(R.id.tbFollow).isChecked = !currentViewState
                // Mirrors the new toggle state onto the bean so it survives view recycling.
                data.isSelected = !currentViewState
            }
        }


        fun bindData(data: AnchorBean) {
            this.data = data

            ImageLoader2.getInstance().loadImage(containerView.context, containerView.findViewById<ImageView>(R.id.ivAvatar), data.headPic)
            containerView.findViewById<TextView>(R.id.tvNickname).text = data.nickname
            // Utils.getBooleanFlag on verified decides the badge; GONE also drops it from the
            // layout.
            containerView.findViewById<ImageView>(R.id.ivPlusV).visibility = if (Utils.getBooleanFlag(data.verified)) View.VISIBLE else View.GONE


            // Restores the toggle from the bean, since a recycled holder may still show another
            // item's state.
            containerView.findViewById<ToggleButton>(R.id.tbFollow).isChecked = data.isSelected

        }
    }


}
