package com.zenlemex.chatapp.match

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表头部卡片（女性）：视频速配入口
 */
class VideoSpeedDatingBinder(private val onClick: () -> Unit) : ItemViewBinder<VideoSpeedDatingBinder.Item, VideoSpeedDatingBinder.ViewHolder>() {

    object Item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_speed_dating, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.itemView.setOnClickListener { onClick() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
