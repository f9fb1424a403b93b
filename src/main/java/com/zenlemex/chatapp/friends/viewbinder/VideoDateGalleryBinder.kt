/*
 * Shows each GalleryBean as a row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row and passes the click callback to a new ViewHolder, and onBindViewHolder passes each item
 * to ViewHolder.bind. bind stores the item, loads its image, sets the selection stroke and play
 * icon, and pads the row by its position.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.ui.widget.RoundCornerLayout
import com.zenlemex.chatapp.friends.model.GalleryBean

import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions
import kotlinx.android.extensions.LayoutContainer

import me.drakeet.multitype.ItemViewBinder

import tv.zenlemex.core.util.AppUtils

class VideoDateGalleryBinder(val onItemClick: (Int, GalleryBean) -> Unit) : ItemViewBinder<GalleryBean, VideoDateGalleryBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: GalleryBean) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date_gallery, parent, false), onItemClick)
    }

    @ContainerOptions(cache = CacheImplementation.SPARSE_ARRAY)
    class ViewHolder(override val containerView: View, onItemClick: (Int, GalleryBean) -> Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Written by bind. A click before the first bind would throw, since the lateinit is still
         * unset.
         */
        lateinit var item : GalleryBean

        init {
            containerView.setOnClickListener {
                // The listener is set once per holder, so position and item are read when the
                // click happens and follow recycling.
                onItemClick.invoke(adapterPosition, item)
            }
        }

        fun bind(item : GalleryBean) {
            this.item = item
            // The same drawable serves as both the placeholder and the error image.
            ImageLoader2.getInstance().loadImage(containerView.findViewById<AppCompatImageView>(R.id.vPicture).context, containerView.findViewById<AppCompatImageView>(R.id.vPicture), item.imgUrl, R.drawable.tuhao_baview_tuhao_bgview, R.drawable.tuhao_baview_tuhao_bgview)
            containerView.findViewById<RoundCornerLayout>(R.id.vRoundCorner).setShowStroke(item.isSelected)
            containerView.findViewById<AppCompatImageView>(R.id.vPlay).visibility = if(item.isVideo) View.VISIBLE else View.GONE
            // Only items after the first get a left gap
            if (adapterPosition == 0) {
                // The padding is reset explicitly because a recycled holder may still carry the
                // 6dp gap from an earlier position.
                containerView.setPadding(0,0,0,0)
            } else {
                containerView.setPadding(AppUtils.dpToPx(6),0,0,0)
            }
        }

    }
}
