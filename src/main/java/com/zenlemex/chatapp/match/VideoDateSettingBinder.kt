package com.zenlemex.chatapp.match

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表头部卡片（女性）：自己的视频约会是否开启（item），点击打开约会设置
 */
class VideoDateSettingBinder(private val onClick: () -> Unit) : ItemViewBinder<Boolean, VideoDateSettingBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date_setting, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Boolean) {
        holder.itemView.findViewById<TextView>(R.id.tvDateState).setText(
                if (item) R.string.video_date_state_open else R.string.video_date_state_closed)
        holder.itemView.setOnClickListener {
            onClick()
            VideoDateSettingActivity.start(it.context)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
