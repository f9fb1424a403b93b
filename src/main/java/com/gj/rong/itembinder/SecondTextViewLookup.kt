/*
 * Supplies the item view's secondText TextView, finding it again on every invocation rather than
 * caching it.
 */
package com.gj.rong.itembinder

import android.view.View
import android.widget.TextView
import com.lormedex.calridex.R

internal class SecondTextViewLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        return itemView.findViewById(R.id.secondText)
    }
}
