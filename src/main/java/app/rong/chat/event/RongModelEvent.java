package app.rong.chat.event;

import com.gj.rong.bean.RongModel;

/**
 * 离开会话页时带出最新的会话数据（EventBus），会话列表据此更新该项
 */
public class RongModelEvent {
    public final RongModel model;

    public RongModelEvent(RongModel model) {
        this.model = model;
    }
}
