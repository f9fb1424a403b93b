package com.zenlemex.chatapp.match

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表头部卡片：通知未开启时提示开启，点击打开系统的通知设置
 */
class NotificationTipsBinder : ItemViewBinder<NotificationTipsBinder.Item, NotificationTipsBinder.ViewHolder>() {

    object Item

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_video_date_notification, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.itemView.setOnClickListener {
            val context = it.context
            context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
