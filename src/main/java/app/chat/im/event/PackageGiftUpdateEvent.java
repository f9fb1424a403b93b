package app.chat.im.event;

/**
 * 包裹礼物送出后剩余数量变了（EventBus）
 */
public class PackageGiftUpdateEvent {
    public final String pkgItemsetId;
    public final int remainNum;

    public PackageGiftUpdateEvent(String pkgItemsetId, int remainNum) {
        this.pkgItemsetId = pkgItemsetId;
        this.remainNum = remainNum;
    }
}
