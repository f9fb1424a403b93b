package com.gj.rong.gift;

import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u0005\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016¢\u0006\u0004\b\u0003\u0010\u0004¨\u0006\u0006"},
   d2 = {"Lcom/gj/rong/gift/ChatGiftBottomSheetFragment;", "Lcom/gj/rong/gift/GiftBottomSheetFragment;", "Lkotlin/w1;", "open", "()V", "<init>", "rong-cloud-chat_release"},
   k = 1,
   mv = {1, 4, 0}
)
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
