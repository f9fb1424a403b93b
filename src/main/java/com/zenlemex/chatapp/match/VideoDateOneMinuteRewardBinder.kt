package com.zenlemex.chatapp.match

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * 列表头部卡片：视频通话满一分钟有奖励（MFConfig.vdReward）
 */
class VideoDateOneMinuteRewardBinder : ItemViewBinder<VideoDateOneMinuteRewardBinder.Item, VideoDateOneMinuteRewardBinder.ViewHolder>() {

    object Item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date_reward, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        val tip = AppUtils.getFormattedString(R.string.video_one_minute_tips)
        holder.itemView.findViewById<TextView>(R.id.tvRewardTips).text =
                Html.fromHtml(String.format(tip, AppUtils.getColorString(R.color.a_text_color_fffb71)))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
