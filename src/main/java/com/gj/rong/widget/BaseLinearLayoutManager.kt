package com.gj.rong.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 列表用的纵向 LinearLayoutManager
 */
open class BaseLinearLayoutManager(context: Context) : LinearLayoutManager(context)
