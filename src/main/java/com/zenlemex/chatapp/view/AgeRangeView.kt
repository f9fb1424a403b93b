package com.zenlemex.chatapp.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.SHtianjai3v9jydjpl.bfsapp.R
import tv.zenlemex.core.util.AppUtils

/**
 * 一键找人筛选里的年龄区间（18～80）：拖动后回调选中的区间
 */
class AgeRangeView(context: Context) : LinearLayout(context) {

    private val ageText = TextView(context)
    private val rangeSeekBar = RangeSeekBar(context)
    private var resultCallback: ((Int, Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(ageText)
        addView(rangeSeekBar, LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(32)))
        rangeSeekBar.setRange(MIN_AGE.toFloat(), MAX_AGE.toFloat())
        rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                showRange(leftValue.toInt(), rightValue.toInt())
                resultCallback?.invoke(leftValue.toInt(), rightValue.toInt())
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
        })
    }

    /** 设置当前区间 */
    fun f(ageMin: Int, ageMax: Int) {
        rangeSeekBar.setProgress(ageMin.toFloat(), ageMax.toFloat())
        showRange(ageMin, ageMax)
    }

    private fun showRange(ageMin: Int, ageMax: Int) {
        ageText.text = AppUtils.getFormattedString(R.string.friend_filter_age_desc, ageMin, ageMax)
    }

    fun setResultCallback(callback: (Int, Int) -> Unit) {
        resultCallback = callback
    }

    companion object {
        const val MIN_AGE = 18
        const val MAX_AGE = 80
    }
}
