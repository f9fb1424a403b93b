/*
 * Holds one tab's page index plus shared, mutable per-tab indices. Java callers see getTabIndex
 * and static setTab…Index setters because of the JvmName annotations.
 */
package com.lormedex.calridex

import kotlin.jvm.JvmStatic

class MainTab(@get:JvmName("getTabIndex") val page: Int) {
    companion object {
        /**
         * A value of -1 means this tab's index has not been assigned yet.
         */
        @JvmStatic @set:JvmName("setTabMeIndex")
        var TAB_ME: Int = -1
        @JvmStatic @set:JvmName("setTabMessageIndex")
        var TAB_MESSAGE: Int = -1
        @JvmStatic @set:JvmName("setTabDatingIndex")
        var TAB_DATING: Int = -1
        @JvmStatic @set:JvmName("setTabLiveIndex")
        var TAB_LIVE: Int = -1
        @JvmStatic @set:JvmName("setTabChatIndex")
        var TAB_CHAT:Int = -1
        @JvmStatic @set:JvmName("setTabDynamicIndex")
        var TAB_DYNAMIC : Int = -1

    }
}
