/*
 * Shows each InterestItem as a title over its tags, drawn as colored chips inside a FlexboxLayout,
 * with a placeholder text when there are no tags. onBindViewHolder rebuilds all chips on every
 * bind and sends clicks to blok with the item and its adapter position. ViewHolder finds its three
 * views lazily on first use, after which the same references are reused.
 */
package com.zenlemex.chatapp.mine.edituser.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.google.android.flexbox.FlexboxLayout
import com.zenlemex.chatapp.mine.edituser.ui.TagConstants
import com.zenlemex.chatapp.mine.model.InterestItem
import com.scwang.smartrefresh.layout.util.DensityUtil

import me.drakeet.multitype.ItemViewBinder

class EditInterestViewBinder(val blok:(InterestItem,Int)->Unit) : ItemViewBinder<InterestItem, EditInterestViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: InterestItem) {
        holder.tvData.text = item.title
        // Holders are recycled, so the chips from the previous item must be cleared first, or new
        // ones would pile up after them.
        holder.flData.removeAllViews()
        if (item.tags.isNullOrEmpty()){
            holder.flDataUnset.visibility = View.VISIBLE
            holder.flData.visibility = View.GONE
        }else{
            item.tags.forEach {
                val textView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_recommend_tag, null) as TextView
                textView.text = it.name
                textView.run {
                    // The same colorIndex picks from both tagColors and tagBackgrounds, so it has
                    // to be a valid index in each array.
                    setTextColor(resources.getColor(TagConstants.tagColors[item.colorIndex]))
                    setBackgroundResource(TagConstants.tagBackgrounds[item.colorIndex])
                }
                // Each chip wraps its width but is fixed at 30dp high; the 4dp margin on every
                // side leaves 8dp between neighbouring chips.
                val nameParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dp2px(30f)
                )
                val mm = DensityUtil.dp2px(4f)
                nameParams.setMargins(mm, mm, mm, mm)
                holder.flData.addView(textView, nameParams)
            }
            holder.flDataUnset.visibility = View.GONE
            holder.flData.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the row is clicked, not when it is bound, so it
            // reflects where the row is at that moment.
            blok.invoke(item,holder.adapterPosition)
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = View.inflate(parent.context, R.layout.item_edit_interest, null)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
            val tvData:TextView by lazy {
                itemView.findViewById<TextView>(R.id.tv_base_data)
            }
        val flData:FlexboxLayout by lazy {
            itemView.findViewById<FlexboxLayout>(R.id.fl_base_data)
        }

        val flDataUnset:TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_unset_base_data)
        }
    }
}
