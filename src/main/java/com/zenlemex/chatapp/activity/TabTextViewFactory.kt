package com.zenlemex.chatapp.activity

import android.view.View
import android.widget.TextView
import com.app.bfsapp.R
import com.shizhefei.view.indicator.d.a_2

class TabTextViewFactory : a_2() {

    override fun b(tabItemView: View, position: Int): TextView {
        return tabItemView.findViewById<TextView>(R.id.tvText)
    }
}
