/*
 * Gift bottom sheet that shows the treat warning after opening and caches views by id, emptying
 * the cache when the view is destroyed.
 */
package com.gj.rong.gift;

import android.view.View;

import java.util.HashMap;

public final class ChatGiftBottomSheetFragment extends GiftBottomSheetFragment {
   private HashMap viewCache;

   @Override
   public void open() {
      super.open();
      this.showTreatWarning();
   }

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   /**
    * A miss searches the root view and stores the result, so an absent id caches null and is
    * searched again next time; before the view exists it returns null.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
