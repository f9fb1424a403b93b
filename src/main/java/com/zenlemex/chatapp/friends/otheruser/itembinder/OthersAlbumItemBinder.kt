package com.zenlemex.chatapp.friends.otheruser.itembinder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.zenlemex.chatapp.friends.model.AlbumBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 他人相册的一格：图片（视频显示播放标记），点击回调所在位置
 *
 * @param onImageClick 点击图片，参数为位置
 */
class OthersAlbumItemBinder(
    private val activity: Activity,
    private val onImageClick: (Int) -> Unit
) : ItemViewBinder<AlbumBean, OthersAlbumItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(com.lormedex.calridex.R.layout.item_others_album, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AlbumBean) {
        ImageLoader2.getInstance().displayUrlDefault(activity, holder.image, item.url)
        holder.videoMark.visibility = if (item.videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onImageClick(getPosition(holder)) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(com.lormedex.calridex.R.id.ivAlbumImage)
        val videoMark: ImageView = itemView.findViewById(com.lormedex.calridex.R.id.ivAlbumVideo)
    }
}
