package com.zenlemex.chatapp.dynamic.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.gj.rong.emoji.EmojiParser
import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean

/**
 * 一条评论下的回复(DynamicCommentBinder)："昵称 回复 昵称：内容"，点击交给 listener
 */
class SecondCommentAdapter(private val context: Context, private val replies: List<DynamicCommentBean>,
                           private val listener: AdapterView.OnItemClickListener) : RecyclerView.Adapter<SecondCommentAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tvSecondComment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_second_comment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reply = replies[position]
        val to = if (reply.replyUser.isNullOrEmpty()) "" else " 回复 " + reply.replyUser
        holder.text.text = EmojiParser.parse(reply.nickname + to + "：" + reply.content)
        holder.itemView.setOnClickListener { listener.onItemClick(null, it, position, reply.id) }
    }

    override fun getItemCount(): Int = replies.size
}
