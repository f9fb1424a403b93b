package com.zenlemex.chatapp.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.zenlemex.chatapp.live.model.UserWealthBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 直播间排行榜第四名起的一行（列表第一项是前三名）
 */
class RankNormalItemBinder : ItemViewBinder<UserWealthBean, RankNormalItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_live_rank_normal, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: UserWealthBean) {
        holder.itemView.findViewById<TextView>(R.id.tvRankNum).text = (getPosition(holder) + 3).toString()
        bindRankItem(
            item, holder.itemView.findViewById<ImageView>(R.id.ivAvatar), holder.itemView.findViewById<TextView>(R.id.tvNickname),
            holder.itemView.findViewById<TextView>(R.id.tvCost), holder.itemView.findViewById<ImageView>(R.id.ivLevel), false
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
