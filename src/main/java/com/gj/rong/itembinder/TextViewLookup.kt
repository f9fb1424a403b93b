package com.gj.rong.itembinder

import android.view.View
import android.widget.TextView
import com.lormedex.calridex.R

/**
 * Looks up the first text view of the item view.
 */

internal class TextViewLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        // The view is looked up again on every call; nothing is cached.
        return itemView.findViewById(R.id.firstText)
    }
}
