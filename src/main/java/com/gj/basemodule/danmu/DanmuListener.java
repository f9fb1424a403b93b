/*
 * Callbacks for chat pool events, plus the user span click callback inherited from
 * ClickableUserSpan.SpanClickListener.
 */
package com.gj.basemodule.danmu;

import com.gj.rong.utils.ClickableUserSpan;

/**
 * 聊天池事件回调
 */
public interface DanmuListener extends ClickableUserSpan.SpanClickListener {
    void onMessage(String message);

    void onMessageDetailed(String userId, String nickName, String level, String message);

    void onWarning(String message);

    void onClear();

    void onError(String type);
}
