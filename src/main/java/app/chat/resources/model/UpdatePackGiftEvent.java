package app.chat.resources.model;

/**
 * 背包礼物数量变化事件（EventBus）：送出背包礼物后，礼物面板按剩余数量刷新该礼物
 */
public class UpdatePackGiftEvent {

    /** 背包礼物的 pkgItemsetId */
    private final String giftId;
    /** 剩余数量，不大于 0 时从背包里移除 */
    private final int count;

    public UpdatePackGiftEvent(String giftId, int count) {
        this.giftId = giftId;
        this.count = count;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }
}
