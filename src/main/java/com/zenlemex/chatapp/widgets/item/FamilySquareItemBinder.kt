package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import image.loader.request.ImageLoader
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * 家族广场 / 家族搜索的一行：排名、家族头像、名称、人数、排行值，以及“申请”按钮
 *
 * @param rankType 排行类型（day / week / all），为 null 时（搜索结果）不显示排名和排行值
 * @param onApplyClick 点击“申请”
 * @param onItemClick 点击整行
 */
class FamilySquareItemBinder(
    private val rankType: String? = null,
    private val onApplyClick: (FamilyCreateResponse) -> Unit,
    private val onItemClick: (FamilyCreateResponse) -> Unit
) : ItemViewBinder<FamilyCreateResponse, FamilySquareItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_family_square, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyCreateResponse) {
        val position = getPosition(holder)
        if (rankType == null) {
            holder.rankText.visibility = View.GONE
            holder.rankValueText.visibility = View.GONE
        } else {
            holder.rankText.visibility = View.VISIBLE
            holder.rankText.text = (position + 1).toString()
            holder.rankValueText.visibility = View.VISIBLE
            holder.rankValueText.text = if (rankType == "all") item.totalRank else item.weekRank
        }
        ImageLoader.getInstance().newBuilder()
            .placeholder(R.drawable.tuhao_baview_tuhao_bgview)
            .error(R.drawable.tuhao_baview_tuhao_bgview)
            .load(item.logo)
            .into(holder.itemView.context, holder.logoImage)
        holder.nameText.text = item.name
        holder.countText.text = AppUtils.getFormattedString(R.string.family_member_count, item.pNum)
        // 已在家族中或家族满员时不能申请
        holder.applyText.visibility = if (item.inFamily) View.GONE else View.VISIBLE
        holder.applyText.isEnabled = !item.isFull
        holder.applyText.setText(if (item.isFull) R.string.family_full else R.string.family_apply)
        holder.applyText.setOnClickListener { onApplyClick(item) }
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rankText: TextView = itemView.findViewById(R.id.tvRank)
        val logoImage: ImageView = itemView.findViewById(R.id.ivFamilyLogo)
        val nameText: TextView = itemView.findViewById(R.id.tvFamilyName)
        val countText: TextView = itemView.findViewById(R.id.tvFamilyMemCount)
        val rankValueText: TextView = itemView.findViewById(R.id.tvRankValue)
        val applyText: TextView = itemView.findViewById(R.id.tvApply)
    }
}
