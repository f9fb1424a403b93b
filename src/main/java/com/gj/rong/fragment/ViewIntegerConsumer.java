/*
 * Kotlin one-argument function holding a View; each call casts its argument to Integer and hands
 * both to a static RongConversationFragment helper, returning null.
 */
package com.gj.rong.fragment;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewIntegerConsumer implements Function1 {
   public final View view;

   public ViewIntegerConsumer(View view) {
      this.view = view;
   }

   @Override
   public final Object invoke(Object value) {
      RongConversationFragment.access$23000(view, (Integer) value);
      return null;
   }
}
