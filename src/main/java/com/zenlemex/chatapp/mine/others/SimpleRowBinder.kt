package com.zenlemex.chatapp.mine.others

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.bfsapp.R
import com.gj.basemodule.image2.ImageLoader2
import me.drakeet.multitype.ItemViewBinder

/**
 * 列表页的通用一行：图片、标题、副标题、右侧文字（可点，回调所在位置）；各项内容由调用方从数据中取
 */
open class SimpleRowBinder<T : Any>(
    private val image: (T) -> String?,
    private val title: (T) -> String?,
    private val subtitle: (T) -> String?,
    private val extra: (T) -> String? = { null },
    private val onClick: ((T) -> Unit)? = null,
    private val onExtraClick: ((T, Int) -> Unit)? = null
) : ItemViewBinder<T, SimpleRowBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_simple_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: T) {
        ImageLoader2.getInstance().displayUrl(holder.itemView.context, holder.ivImage, image(item))
        holder.tvTitle.text = title(item)
        holder.tvSubtitle.text = subtitle(item)
        holder.tvExtra.text = extra(item)
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
        holder.tvExtra.setOnClickListener(onExtraClick?.let { click -> View.OnClickListener { click(item, holder.adapterPosition) } })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView = itemView.findViewById(R.id.ivRowImage)
        val tvTitle: TextView = itemView.findViewById(R.id.tvRowTitle)
        val tvSubtitle: TextView = itemView.findViewById(R.id.tvRowSubtitle)
        val tvExtra: TextView = itemView.findViewById(R.id.tvRowExtra)
    }
}
