package com.zenlemex.chatapp.friends.fragments

import android.view.View
import android.widget.TextView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.shizhefei.view.indicator.d.a_2

class HomeMakeFriendTabAdapter : a_2() {
    override fun b(tabItemView: View?, position: Int): TextView {
        return tabItemView!!.findViewById(R.id.tvText)
    }
}
