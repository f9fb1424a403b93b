/*
 * Wraps a no-argument Kotlin function whose every call runs clearMoreInfoWrapper on the held
 * RongConversationFragment and returns null.
 */
package com.gj.rong.fragment;

import kotlin.jvm.functions.Function0;

public final class RongConversationAction implements Function0 {
   public final RongConversationFragment fragment;

   public RongConversationAction(RongConversationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      fragment.clearMoreInfoWrapper();
      return null;
   }
}
