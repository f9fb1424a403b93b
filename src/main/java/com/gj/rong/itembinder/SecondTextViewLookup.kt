package com.gj.rong.itembinder

import android.view.View
import android.widget.TextView
import app.resources3.ResourceIds

internal class SecondTextViewLookup(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        return itemView.findViewById(ResourceIds.ViewIds.secondText)
    }
}
