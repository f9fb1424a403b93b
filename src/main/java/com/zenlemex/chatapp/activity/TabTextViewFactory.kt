/*
 * Tells the indicator's text transition which TextView to act on in each tab: the view with id
 * tvText, whatever the position.
 */
package com.zenlemex.chatapp.activity

import android.view.View
import android.widget.TextView
import com.app.bfsapp.R
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class TabTextViewFactory : OnTransitionTextListener() {

    override fun getTextView(tabItemView: View, position: Int): TextView {
        return tabItemView.findViewById<TextView>(R.id.tvText)
    }
}
