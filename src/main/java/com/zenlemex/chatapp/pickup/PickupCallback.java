/*
 * Extends FriendsPickupView with one completion callback carrying the post id, the picked ids, the
 * result messages and a total coin count.
 */
package com.zenlemex.chatapp.pickup;

import com.zenlemex.chatapp.friends.FriendsPickupView;
import com.zenlemex.chatapp.friends.model.PickupResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface PickupCallback<T> extends FriendsPickupView<T> {
    void onPickupCompleted(long dynamicId, @NotNull String[] ids, @NotNull List<PickupResult.MessageBean> message, long totalCoin);
}
