/*
 * Declares the callbacks a screen implements to receive greeting results (the greeted ids,
 * returned messages and a coin total), removals, media URLs, refresh and load completion signals,
 * and failures with a numeric code.
 */
package com.zenlemex.chatapp.friends;

import com.gj.basemodule.base.MvpView;
import com.zenlemex.chatapp.friends.model.PickupResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface FriendsPickupView<T> extends MvpView<T> {
    void onPickupSuccess(@NotNull String[] ids, @NotNull List<PickupResult.MessageBean> message, long totalCoin);

    void onShowMessage(@NotNull String msg);

    void onRemoveSuccess(@NotNull String id);

    void onRefreshComplete();

    void onVideoUrl(@NotNull String url);

    void onImage(@NotNull String img);

    void onLoadComplete();

    void onLoadFinished();

    void onFail(int code, @Nullable String message);
}
