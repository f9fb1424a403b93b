/*
 * Searches a one-to-one chat's Tencent IM history for the message whose custom extra carries a
 * given msgId, and reports it through OnResultCallback. Pages come from getC2CHistoryMessageList
 * starting at the newest message. Each page is scanned from its end; if there is no match, the
 * next page is requested from that page's last message. The search ends with the matching
 * V2TIMMessage, or with null on an error or an empty page.
 */
package im.repository;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ImMessageUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

public class IMRepositoryManager {
    private static final String TAG = "IMRepositoryManager";
    private static final IMRepositoryManager INSTANCE = new IMRepositoryManager();

    private IMRepositoryManager() {
    }

    public static IMRepositoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * lastMsgID is not passed on; the search always starts from the newest page, with pageCount as
     * the page size.
     */
    public void findHistoryMessage(String targetId, int lastMsgID, String msgID, int pageCount, OnResultCallback callback) {
        fetchHistoryMessages(targetId, pageCount, null, msgID, result -> callback.onResult(result));
    }

    private void fetchHistoryMessages(String userID, int count, V2TIMMessage lastMsg, String msgID,
                                      OnResultCallback callback) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID,
                count, lastMsg,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> msgList) {
                        // true means the page was empty (null already reported) or a match was
                        // reported; false triggers the next page.
                        boolean finished = findMatchingMessage(msgList, callback, msgID);
                        if (finished) {
                            return;
                        }
                        // 本页未找到，从本页最后一条继续向前拉取
                        fetchHistoryMessages(userID, count, msgList.get(msgList.size() - 1), msgID,
                                callback);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Errors report null, the same as "not found".
                        callback.onResult(null);
                    }
                });
    }

    private <T> boolean findMatchingMessage(List<T> messageList, OnResultCallback callback,
                                            String msgID) {
        if (messageList == null || messageList.size() == 0) {
            callback.onResult(null);
            return true;
        }

        // A null msgID throws at the equals call below. Messages that are not CustomerMessage, or
        // that lack extra or msgInfo, are skipped.
        for (int index = messageList.size() - 1; index >= 0; index--) {
            MessageContent msg = ImMessageUtils.toMessageContent(messageList.get(index));
            if (!(msg instanceof CustomerMessage)) {
                continue;
            }
            CustomerMessage customerMessage = (CustomerMessage) msg;
            if (customerMessage.getExtra() == null || customerMessage.getExtra().msgInfo == null) {
                continue;
            }
            String origMsgID = customerMessage.getExtra().msgInfo.msgId;
            if (msgID.equals(origMsgID)) {
                if (callback != null) {
                    callback.onResult(messageList.get(index));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * msg is the matching V2TIMMessage, or null when nothing was found or the fetch failed.
     */
    public interface OnResultCallback {
        void onResult(Object msg);
    }
}
