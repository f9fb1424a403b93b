package com.zenlemex.chatapp.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import com.zenlemex.chatapp.mine.ranking.AngelItem
import me.drakeet.multitype.ItemViewBinder

/**
 * 守护天使列表的一行：头像、昵称、亲密值、守护天数；点击打开对方主页
 */
class AngelListBinder(private val context: Context) : ItemViewBinder<AngelItem, AngelListBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_angel_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AngelItem) {
        ImageLoader2.getInstance().displayUrl(context, holder.ivAvatar, item.headPic)
        holder.tvName.text = item.nickname
        holder.tvValue.text = context.getString(R.string.angel_intimacy_value, item.value)
        holder.tvDays.text = context.getString(R.string.angel_days, item.days)
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", item.uid).navigation(context)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAngelAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvAngelName)
        val tvValue: TextView = itemView.findViewById(R.id.tvAngelValue)
        val tvDays: TextView = itemView.findViewById(R.id.tvAngelDays)
    }
}
