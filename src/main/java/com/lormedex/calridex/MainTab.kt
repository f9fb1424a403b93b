package com.lormedex.calridex

import kotlin.jvm.JvmStatic

class MainTab(val page: Int) {
    companion object {
        @JvmStatic
        var TAB_ME: Int = -1
        @JvmStatic
        var TAB_MESSAGE: Int = -1
        @JvmStatic
        var TAB_DATING: Int = -1
        @JvmStatic
        var TAB_LIVE: Int = -1
        @JvmStatic
        var TAB_CHAT:Int = -1
        @JvmStatic
        var TAB_DYNAMIC : Int = -1

    }
}
