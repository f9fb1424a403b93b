/*
 * Kotlin one-argument function that casts its argument to String, passes it to sendTextWrapper on
 * the held conversation fragment, and returns null.
 */
package com.gj.rong.fragment;

import kotlin.jvm.functions.Function1;

public final class RongStringConsumer implements Function1 {
   public final RongConversationFragment fragment;

   public RongStringConsumer(RongConversationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object text) {
      fragment.sendTextWrapper((String) text);
      return null;
   }
}
