/*
 * Receives taps on a post in a list: the post itself, a long press, an image, a user, share,
 * follow, like, avatar and tag; share and avatar also pass the tapped view.
 */
package com.zenlemex.chatapp.pickup;

import android.view.View;
import android.widget.ImageView;

import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean;

public interface DynamicItemListener {
    void onDynamicClicked(DynamicBean bean);

    void onDynamicLongClicked(DynamicBean bean);

    void onImageClicked(DynamicBean bean, DynamicImageBean image);

    void onUserClicked(String v, long l);

    void onShareClicked(DynamicBean bean, View view);

    void onFollowClicked(String v, boolean l);

    void onLikeClicked(DynamicBean lookupData);

    void onAvatarClicked(DynamicBean bean, ImageView ivAvatar);

    void onTagClicked(String tagLiveRoom);
}
