package app.im.chat.event;

/**
 * 通话通知消息里点了“回拨”：按原通话类型再发起通话
 */
public class CallEvent {

    /**
     * 0 视频通话，1 语音通话
     */
    private final int callType;

    public CallEvent(int callType) {
        this.callType = callType;
    }

    public int getCallType() {
        return callType;
    }
}
