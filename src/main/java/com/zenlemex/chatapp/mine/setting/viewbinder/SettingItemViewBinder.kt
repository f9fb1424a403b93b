package com.zenlemex.chatapp.mine.setting.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lormedex.calridex.R
import tv.zenlemex.core.util.UIUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * 消息接收设置的一行：已开启的权限显示「已开启」，否则显示 [SettingItem.subTitle]，点击执行 [SettingItem.action]
 */
class SettingItemViewBinder : ItemViewBinder<SettingItem, SettingItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_msg_receive_setting, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SettingItem) {
        holder.tvTitle.text = item.title
        holder.tvTips.text = item.tips
        holder.tvAction.text = if (item.switchEnabled) UIUtils.getString(R.string.set_opened) else item.subTitle
        holder.itemView.setOnClickListener {
            item.action?.invoke()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvSettingTitle)
        val tvTips: TextView = itemView.findViewById(R.id.tvSettingTips)
        val tvAction: TextView = itemView.findViewById(R.id.tvSettingAction)
    }
}
