/*
 * Adapts a Kotlin one-argument function to the fragment: each call casts its argument to
 * ChatSquareModel, forwards it to onChatSquareModelSelected, and returns null.
 */
package com.gj.rong.fragment;

import com.gj.rong.model.ChatSquareModel;

import kotlin.jvm.functions.Function1;

public final class ChatSquareModelConsumer implements Function1 {
   public final ChatSquareFragment fragment;

   public ChatSquareModelConsumer(ChatSquareFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object model) {
      fragment.onChatSquareModelSelected((ChatSquareModel) model);
      return null;
   }
}
