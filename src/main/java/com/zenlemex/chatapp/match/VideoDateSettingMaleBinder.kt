package com.zenlemex.chatapp.match

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表头部卡片（男性）：视频约会的说明
 */
class VideoDateSettingMaleBinder : ItemViewBinder<VideoDateSettingMaleBinder.Item, VideoDateSettingMaleBinder.ViewHolder>() {

    object Item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date_setting_male, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
