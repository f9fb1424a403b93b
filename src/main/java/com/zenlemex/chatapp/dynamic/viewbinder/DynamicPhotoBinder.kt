package com.zenlemex.chatapp.dynamic.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import com.zenlemex.chatapp.friends.model.AlbumBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 发布页的图片格子：已选图片(点击浏览、右上角删除)，没有路径的一格是"添加"
 */
open class DynamicPhotoBinder(val type: String, private val listener: PhotoActionListener) :
    ItemViewBinder<AlbumBean, DynamicPhotoBinder.ViewHolder>() {

    interface PhotoActionListener {
        fun onPhotoClick(position: Int)
        fun onAddPhoto()
        fun onDeletePhoto(position: Int)
    }

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: ImageView = view.findViewById(R.id.ivPhoto)
        val deleteView: View = view.findViewById(R.id.ivPhotoDelete)
    }

    open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_dynamic_photo, parent, false))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return createViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AlbumBean) {
        val source = if (!TextUtils.isEmpty(item.url)) item.url else item.path
        if (TextUtils.isEmpty(source)) {
            holder.photoView.setImageResource(R.drawable.dynamic_photo_add)
            holder.deleteView.visibility = View.GONE
            holder.photoView.setOnClickListener { listener.onAddPhoto() }
        } else {
            ImageLoader2.getInstance().loadImage(holder.itemView.context, holder.photoView, source, R.drawable.default_image, R.drawable.default_image)
            holder.deleteView.visibility = View.VISIBLE
            holder.photoView.setOnClickListener { listener.onPhotoClick(getPosition(holder)) }
            holder.deleteView.setOnClickListener { listener.onDeletePhoto(getPosition(holder)) }
        }
    }
}
