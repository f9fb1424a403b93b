/*
 * Adapts a Kotlin one-argument function so list item callbacks reach
 * RCLatestListFragment.onUserInfoSelected; the argument is cast to IMUserInfo and null is
 * returned.
 */
package com.gj.rong.fragment;

import com.gj.basemodule.db.model.IMUserInfo;

import kotlin.jvm.functions.Function1;

public final class LatestListUserConsumer implements Function1 {
   public final RCLatestListFragment fragment;

   public LatestListUserConsumer(RCLatestListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object userInfo) {
      fragment.onUserInfoSelected((IMUserInfo) userInfo);
      return null;
   }
}
