package app.im.tim.callback;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

/**
 * IM 连接与会话事件，按需覆写
 */
public abstract class ImEventListener {

    public void onConnected() {
    }

    public void onError(int code, String desc) {
    }

    public void onSyncFinished() {
    }

    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }
}
