package com.gj.basemodule.ui.gifdrawable;

import java.util.Collection;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u001f\n\u0002\b\u0006\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\u0007\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0007\u0010\u0006J\u000f\u0010\b\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\b\u0010\tR\"\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00020\n8&@&X\u00a6\u000e\u00a2\u0006\f\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0010",
   d2 = {"Lcom/gj/basemodule/ui/gifdrawable/h;", "", "Lcom/gj/basemodule/ui/gifdrawable/k;", "callback", "Lkotlin/w1;", "d", "(Lcom/gj/basemodule/ui/gifdrawable/k;)V", "b", "refresh", "()V", "", "a", "()Ljava/util/Collection;", "c", "(Ljava/util/Collection;)V", "mRefreshListeners", "basemodule_release"},
   k = 1,
   mv = {1, 4, 0}
)
public interface RefreshListenerHost {
   @NotNull
   Collection<RefreshListener> getRefreshListeners();

   void setRefreshListeners(@NotNull Collection<RefreshListener> listeners);

   void addRefreshListener(@NotNull RefreshListener callback);

   void removeRefreshListener(@NotNull RefreshListener callback);

   void refresh();
}
