package com.zenlemex.chatapp.mine.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calridex.audiochat.onevone.models.Person
import com.chat.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import me.drakeet.multitype.ItemViewBinder

/**
 * 黑名单的一行：头像、昵称和「移出黑名单」按钮（回调 uid 与位置）
 */
class BlackListViewBinder(private val context: Context, private val onRemove: (String, Int) -> Unit) :
    ItemViewBinder<Person, BlackListViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_black_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Person) {
        ImageLoader2.getInstance().displayUrl(context, holder.ivAvatar, item.headPic)
        holder.tvName.text = item.nickname
        holder.tvRemove.setOnClickListener {
            onRemove.invoke(item.uid, holder.adapterPosition)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivBlackAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvBlackName)
        val tvRemove: TextView = itemView.findViewById(R.id.tvBlackRemove)
    }
}
