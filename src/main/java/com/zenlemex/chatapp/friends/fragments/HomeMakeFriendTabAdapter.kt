/*
 * Tab text-transition listener that finds each tab item's label by the tvText id. A null item view
 * throws instead of returning null.
 */
package com.zenlemex.chatapp.friends.fragments

import android.view.View
import android.widget.TextView

import com.SHtianjai3v9jydjpl.bfsapp.R
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class HomeMakeFriendTabAdapter : OnTransitionTextListener() {
    override fun getTextView(tabItemView: View?, position: Int): TextView {
        return tabItemView!!.findViewById(R.id.tvText)
    }
}
