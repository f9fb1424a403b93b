package com.gj.basemodule.ui.gifdrawable;

import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005",
   d2 = {"Lcom/gj/basemodule/ui/gifdrawable/l;", "", "Lcom/gj/basemodule/ui/gifdrawable/h;", "a", "()Lcom/gj/basemodule/ui/gifdrawable/h;", "basemodule_release"},
   k = 1,
   mv = {1, 4, 0}
)
public interface RefreshHostProvider {
   @Nullable
   RefreshListenerHost getRefreshHost();
}
