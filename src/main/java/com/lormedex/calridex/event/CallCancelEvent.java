package com.lormedex.calridex.event;

/**
 * 通话取消事件（EventBus）：推送的通话已取消/未接时发出，首页收到后跳转到与对方的私信页，
 * 有通话时间时在私信页提示“于 xx 的语音/视频通话已取消”
 */
public class CallCancelEvent {

    private final boolean showTip;   // 是否在私信页展示提示
    private final String uid;        // 拨打用户的 uid
    private final String time;       // 通话时间
    private final int callType;      // 通话类型：1 语音，其余视频

    public CallCancelEvent(boolean showTip, String uid, String time, int callType) {
        this.showTip = showTip;
        this.uid = uid;
        this.time = time;
        this.callType = callType;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public String getUid() {
        return uid;
    }

    public String getTime() {
        return time;
    }

    public int getCallType() {
        return callType;
    }
}
