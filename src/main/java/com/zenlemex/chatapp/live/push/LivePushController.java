/*
 * Adds stream start, which also needs a FragmentManager, stream stop and beauty effects to the
 * pusher lifecycle.
 */
package com.zenlemex.chatapp.live.push;

import androidx.fragment.app.FragmentManager;

import com.zenlemex.chatapp.live.model.LiveBeautyEffect;
import com.tencent.rtmp.TXLivePusher;

import java.util.List;

public interface LivePushController extends LivePushLifecycle {

    void startPush(TXLivePusher pusher, FragmentManager fragmentManager);

    void stopPush();

    void setBeautyEffects(List<LiveBeautyEffect> effects);
}
