/*
 * RxJava Predicate that accepts an anchor list only when it holds elements.
 */
package com.zenlemex.chatapp.live.fragment

import com.zenlemex.chatapp.live.model.AnchorBean
import io.reactivex.functions.Predicate

object NonEmptyAnchorFilter : Predicate<List<AnchorBean>> {
    override fun test(it: List<AnchorBean>): Boolean {
        // An empty list yields false.
        return it.isNotEmpty()
    }
}
