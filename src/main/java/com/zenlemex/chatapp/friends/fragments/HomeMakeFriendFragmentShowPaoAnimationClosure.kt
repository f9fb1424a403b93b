package com.zenlemex.chatapp.friends.fragments

import android.view.View

import e.h.a.a.b_2
import e.h.a.a.e_2

import tv.zenlemex.core.util.AppUtils

class HomeMakeFriendFragmentShowPaoAnimationClosure(private val view: View) : Runnable {

    override fun run() {
        view.visibility = View.VISIBLE

        // Pop in, then wobble around the view's center
        e_2.h(view)
                .S(0.5f, 1f)
                .c(0f, 1f)
                .m(500L)
                .E(AppUtils.dpToPx(20f))
                .G(0f)
                .C(object : b_2.b_3 {
                    override fun onStop() {
                        e_2.h(view)
                                .E(view.measuredWidth / 2f)
                                .G(view.measuredHeight / 2f)
                                .O(5f)
                                .m(170L)
                                .i0(view)
                                .O(-5f)
                                .m(170L)
                                .i0(view)
                                .O(2f)
                                .m(170L)
                                .i0(view)
                                .O(-2f)
                                .m(170L)
                                .i0(view)
                                .O(0f)
                                .m(170L)
                                .d0()
                    }
                }).d0()
    }
}
