/*
 * Wraps one live-room chat message as an int type plus an untyped payload, with content equality
 * defined for one type only.
 */
package com.zenlemex.chatapp.live.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveChatMsgBean implements Serializable {

    public int msgType;

    public Object msgContent;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LiveChatMsgBean that = (LiveChatMsgBean) obj;
        // Only type 123 compares by content. Its payload must be an OnSendGifBean with non-null
        // fromUid and pId, and two messages match when fromUid, pId and num agree. Any other type
        // is equal only to the same instance.
        if (msgType == that.msgType && msgType == 123){
            OnSendGifBean bean = (OnSendGifBean) msgContent;
            OnSendGifBean thatBean = (OnSendGifBean) that.msgContent;
            return bean.fromUid.equals(thatBean.fromUid) && bean.pId.equals(thatBean.pId) && bean.num == thatBean.num;
        }

        return false;
    }

    @Override
    public String toString() {
        return "LiveChatMsgBean{" +
                "msgType=" + msgType +
                ", msgContent=" + msgContent +
                '}';
    }
}
