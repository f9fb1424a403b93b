package com.lormedex.social.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.rong.R
import me.drakeet.multitype.ItemViewBinder

/** A section title (a plain string) in the gift receiver list. */
class GiftReceiverTitleViewBinder : ItemViewBinder<String, GiftReceiverTitleViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_gift_receiver_title, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.tvTitle.text = item
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
