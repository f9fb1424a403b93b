package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.R
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * 家族搜索框输入时的提示行：“搜索 xxx”，点击开始搜索
 */
class FamilySearchHintViewBinder(private val onSearchClick: (String) -> Unit) :
    ItemViewBinder<String, FamilySearchHintViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_family_search_hint, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.hintText.text = AppUtils.getFormattedString(R.string.family_search_hint_item, item)
        holder.itemView.setOnClickListener { onSearchClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hintText: TextView = itemView.findViewById(R.id.tvSearchHint)
    }
}
