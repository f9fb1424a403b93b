package app.rong.chat.event;

import com.gj.rong.gift.GiftItem;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 会话页还没播放的礼物，交给通话页继续播放（EventBus）
 */
public class GiftQueueEvent {
    public final LinkedBlockingQueue<GiftItem> gifts;
    public final String uid;

    public GiftQueueEvent(LinkedBlockingQueue<GiftItem> gifts, String uid) {
        this.gifts = gifts;
        this.uid = uid;
    }
}
