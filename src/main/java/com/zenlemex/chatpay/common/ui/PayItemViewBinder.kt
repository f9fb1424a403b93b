/*
 * Shows recharge options (RechargeData) as rows of a multitype list. onCreateViewHolder inflates
 * item_pay and passes the constructor's click callback to each ViewHolder. onBindViewHolder
 * forwards the item to ViewHolder.bind, which fills the price, coin, struck-through original
 * price, icon and tag. A tap on the row background reports the holder's adapter position to that
 * callback.
 */
package com.zenlemex.chatpay.common.ui

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.image2.ImageLoader2
import com.zenlemex.chatpay.common.R
import com.zenlemex.chatpay.common.pay.RechargeData
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

/**
 * 这里我们用ViewHolder继承于LayoutContainer,需要实例化
 * containerView是onCreateViewHolder中的baseview
 */
class PayItemViewBinder(private val itemClickListener: (Int) -> Unit) : ItemViewBinder<RechargeData, PayItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: RechargeData) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val view = inflater.inflate(R.layout.item_pay, parent, false)
        return ViewHolder(view, itemClickListener)
    }

    class ViewHolder(override val containerView: View,
                     private val block: (adapterPosition: Int) -> Unit)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The listener is set once per holder, not in bind, and reads adapterPosition at click
         * time so it reports where the row currently sits.
         */
        init {
            containerView.findViewById<View>(R.id.vBackground).apply {
                setOnClickListener {
                    block(adapterPosition)
                }
            }
        }

        fun bind(data: RechargeData) {
            val vBackground = containerView.findViewById<View>(R.id.vBackground)
            // Selection is read from the data on every bind, so a recycled row never keeps the
            // previous item's selected state.
            vBackground.isSelected = data.isSelected

            val tvRMB = containerView.findViewById<TextView>(R.id.tvRMB)
            // A null price becomes an empty string before formatting, so price_format never
            // receives null.
            tvRMB.text = AppUtils.getFormattedString(R.string.price_format, data.price ?: "")

            containerView.findViewById<TextView>(R.id.tvCoin).text = data.coin ?: ""
            // Both branches touch tvNormalRMB, because a recycled row may still show the last
            // item's original price.
            if (data.isDiscount) {
                val tvNormalRMB = containerView.findViewById<TextView>(R.id.tvNormalRMB)
                tvNormalRMB.visibility = View.VISIBLE
                tvNormalRMB.text = AppUtils.getFormattedString(R.string.price_format, data.originalPrice ?: "")
                tvNormalRMB.paint.isAntiAlias = true
                tvNormalRMB.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                val tvNormalCNY = containerView.findViewById<TextView>(R.id.tvNormalRMB)
                tvNormalCNY.visibility = View.GONE
            }
            // Icon and tag are reloaded on every bind, so a recycled ImageView is given this
            // item's URL.
            ImageLoader2.getInstance().loadImage(containerView.context, containerView.findViewById<ImageView>(R.id.ivIcon), data.iconUrl)
            ImageLoader2.getInstance().loadImage(containerView.context, containerView.findViewById<ImageView>(R.id.ivTag), data.tagUrl)
        }
    }
}
