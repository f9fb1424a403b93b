package com.lormedex.calridex.recharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import me.drakeet.multitype.ItemViewBinder
import org.greenrobot.eventbus.EventBus

/**
 * 充值金额项：金额（元）、说明、金币；点击后选择支付方式
 */
class RechargeViewBinder(private val context: Context) :
    ItemViewBinder<Triple<*, *, *>, RechargeViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_recharge, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Triple<*, *, *>) {
        val money = item.first as String
        holder.tvMoney.text = context.getString(R.string.price_format, money)
        holder.tvDesc.text = item.second as String? ?: ""
        holder.tvCoin.text = context.getString(R.string.recharge_coin_format, item.third as String)
        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(RechargeBottomEvent(money.toFloat()))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCoin: TextView = itemView.findViewById(R.id.tvRechargeCoin)
        val tvDesc: TextView = itemView.findViewById(R.id.tvRechargeDesc)
        val tvMoney: TextView = itemView.findViewById(R.id.tvRechargeMoney)
    }
}
