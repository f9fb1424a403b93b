package com.zenlemex.chatapp.mine.setting;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u0000*\u0004\b\u0000\u0010\u00012\u00020\u0002J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00028\u00002\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/zenlemex/chatapp/mine/setting/x;", "T", "", "item", "", "position", "Lkotlin/w1;", "a", "(Ljava/lang/Object;I)V", "chat_app_release"}, k = 1, mv = {1, 4, 0})
public interface PositionedItemHandler<T> {
    void handle(T item, int position);
}
