package com.zenlemex.chatapp.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.SHtianjai3v9jydjpl.bfsapp.R

/**
 * 一键找人筛选里的单项选择：不限 / 只看真人认证，点选后回调选中的位置
 */
class SingleSelectionView(context: Context) : LinearLayout(context) {

    private var resultCallback: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        for (text in intArrayOf(R.string.all, R.string.friend_filter_only_real)) {
            val option = TextView(context)
            option.setText(text)
            option.setPadding(0, 24, 0, 24)
            option.setOnClickListener {
                d(indexOfChild(option))
                resultCallback?.invoke(indexOfChild(option))
            }
            addView(option)
        }
    }

    /** 选中第 position 项 */
    fun d(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == position
        }
    }

    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }
}
