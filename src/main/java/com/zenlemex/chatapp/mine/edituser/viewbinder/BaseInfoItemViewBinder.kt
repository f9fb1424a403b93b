/*
 * Shows each BaseInfoModel.BaseInfo as one list row of a title and its chosen value, for a
 * MultiType adapter. onCreateViewHolder inflates item_base_info and passes the click callback into
 * every ViewHolder. onBindViewHolder then hands the item to bindData, which fills both texts and
 * sets the row's click handler.
 */
package com.zenlemex.chatapp.mine.edituser.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.zenlemex.chatapp.model.BaseInfoModel
import tv.zenlemex.core.util.AppUtils

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_base_info.view.*

import me.drakeet.multitype.ItemViewBinder

class BaseInfoItemViewBinder(private val block:((BaseInfoModel.BaseInfo) -> Unit)) : ItemViewBinder<BaseInfoModel.BaseInfo, BaseInfoItemViewBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: BaseInfoModel.BaseInfo) {
        holder.bindData(item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_base_info, parent, false)
        return ViewHolder(root,block)
    }

    class ViewHolder(override val containerView: View,val block: (BaseInfoModel.BaseInfo)->Unit) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Both views are looked up once when the holder is created and reused on every later bind.
         */
        private val leftTextView: TextView = containerView.findViewById(R.id.tvLeft)
        private val centerTextView: TextView = containerView.findViewById(R.id.tvCenter)

        fun bindData(data: BaseInfoModel.BaseInfo) {
            leftTextView.text = data.title
            // A null selectOptions means no value has been chosen, so the row shows the unset
            // string in the lighter 999999 color; otherwise it shows the option in 333333.
            if (data.selectOptions == null) {
                centerTextView.text = AppUtils.getFormattedString(R.string.me_un_setting)
                centerTextView.setTextColor(AppUtils.getColor(R.color.a_text_color_999999))
            } else {
                centerTextView.text = data.selectOptions!!.option
                centerTextView.setTextColor(AppUtils.getColor(R.color.a_text_color_333333))
            }
            // The listener is set again on each bind, so a recycled row passes its current item to
            // block rather than the one it first showed.
            containerView.rlCon.setOnClickListener {
                block(data)
            }
        }
    }
}
