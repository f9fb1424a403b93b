/*
 * Receives taps from a comment list: a comment, a reply to a post, a reply to a specific user, or
 * a topic.
 */
package com.zenlemex.chatapp.pickup;

import com.zenlemex.chatapp.dynamic.model.DynamicCommentBean;

public interface DynamicCommentCallback {
    void onCommentClicked(DynamicCommentBean bean);

    void onReplyClicked(long dId, String uid, String nickname);

    void onReplyToUser(long dId, String uid, String nickname, Long replyId);

    void onTopicClicked(String itemView);
}
