package com.zenlemex.chatapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lormedex.calridex.R
import com.zenlemex.chatapp.event.EmptyMarkerE
import com.zenlemex.chatapp.family.FilterConfig
import org.greenrobot.eventbus.EventBus

/**
 * 列表顶部的当前筛选条件（认证、年龄、地区），点“重置”恢复默认条件并通知筛选已变化
 */
class TopFilterConditionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var pageTab = 0
    private var resetListener: (() -> Unit)? = null
    private val tvConditions: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_top_filter_condition, this, true)
        tvConditions = findViewById(R.id.tvFilterConditions)
        findViewById<TextView>(R.id.tvFilterReset).setOnClickListener {
            resetListener?.invoke()
            EventBus.getDefault().post(EmptyMarkerE())
        }
    }

    /** 所在页面的 tab（筛选条件按页面分开保存） */
    fun setPageTab(tab: Int) {
        pageTab = tab
    }

    fun setResetListener(listener: () -> Unit) {
        resetListener = listener
    }

    fun updateFilter(config: FilterConfig) {
        val conditions = mutableListOf<String>()
        if (config.isAuth) {
            conditions.add(context.getString(R.string.filter_condition_auth))
        }
        if (config.ageMin != 18 || config.ageMax != 80) {
            conditions.add(context.getString(R.string.filter_condition_age, config.ageMin, config.ageMax))
        }
        if (config.pid != 0) {
            conditions.add(if (config.city.isNullOrEmpty()) config.province ?: "" else config.city)
        }
        tvConditions.text = conditions.joinToString(" · ")
    }
}
