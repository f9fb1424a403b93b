package com.zenlemex.chatapp.live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.zenlemex.chatapp.live.model.RankTop3
import com.zenlemex.chatapp.live.model.UserWealthBean
import me.drakeet.multitype.ItemViewBinder

/**
 * 直播间排行榜的前三名
 */
class RankTop3ItemBinder(private val isFans: Boolean) : ItemViewBinder<RankTop3, RankTop3ItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_live_rank_top3, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RankTop3) {
        holder.bind(R.id.llRankTop1, item.one, isFans)
        holder.bind(R.id.llRankTop2, item.two, isFans)
        holder.bind(R.id.llRankTop3, item.three, isFans)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(slotId: Int, data: UserWealthBean?, isFans: Boolean) {
            val slot = itemView.findViewById<View>(slotId)
            slot.visibility = if (data == null) View.INVISIBLE else View.VISIBLE
            if (data != null) {
                bindRankItem(
                    data, slot.findViewById<ImageView>(R.id.ivAvatar), slot.findViewById<TextView>(R.id.tvNickname),
                    slot.findViewById<TextView>(R.id.tvCost), slot.findViewById<ImageView>(R.id.ivLevel), isFans, true
                )
            }
        }
    }
}
