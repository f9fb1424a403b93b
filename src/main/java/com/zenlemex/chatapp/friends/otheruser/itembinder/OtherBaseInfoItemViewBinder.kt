package com.zenlemex.chatapp.friends.otheruser.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.friends.model.BaseInfoModel
import me.drakeet.multitype.ItemViewBinder

/**
 * 他人基本资料的一行：资料项名称与取值
 */
class OtherBaseInfoItemViewBinder : ItemViewBinder<BaseInfoModel, OtherBaseInfoItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(com.lormedex.calridex.R.layout.item_other_base_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BaseInfoModel) {
        holder.title.text = item.title
        holder.value.text = item.name
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(com.lormedex.calridex.R.id.tvBaseInfoTitle)
        val value: TextView = itemView.findViewById(com.lormedex.calridex.R.id.tvBaseInfoValue)
    }
}
